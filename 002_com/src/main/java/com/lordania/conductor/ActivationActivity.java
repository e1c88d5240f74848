/*
 * Activity that activates a player against its server. The server address, serial number, timezone
 * and optional proxy settings come from the user, from an XML auto-configuration file, from saved
 * settings, or from an automatic hardware lookup. onCreate wires the views, applies
 * auto-configuration and saved values, and starts Configurator.fullInstall on a timer thread. On
 * two device models with no server address, it also starts the automatic path that asks a remote
 * lookup for the server and then asks that server for the serial. attemptActivation validates each
 * step and starts PlayerActivationTask, which sends device data through Server.CheckSerial,
 * follows one redirect, waits for the configurator flag, persists the npk, the encrypted serial,
 * the timezone and the proxy settings through SharedData, and restarts MainService. mServerName,
 * mSerial, Server.URL and the result fields are written from the UI thread, AsyncTasks and timer
 * threads alike.
 */
package com.lordania.conductor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.ProxyManager;
import com.lordania.common.SystemUtils;
import com.lordania.management.Configurator;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.CheckSerialResult;
import com.lordania.server.ErrorType;
import com.lordania.server.GetPlayerForInstallResult;
import com.lordania.server.GetSerialByHardwareResult;
import com.lordania.server.PlayerPerformance;
import com.lordania.server.Server;
import com.lordania.timer.WatchDog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Screen used to activate the player.
 */
public class ActivationActivity extends Activity
{

    /**
     * Request code for the date settings screen; onActivityResult matches on it to refresh the
     * timezone label and mark the timezone step as checked.
     */
    public final static int SYSTEM_TIMEZONE_REQUEST = 1;
    /**
     * Full length of a formatted serial: seven groups of five characters joined by six " - "
     * separators, so 7×5 + 6×3 = 53. SerialTextWatcher walks exactly this many mask positions, and
     * validateSerialNumber rejects anything shorter.
     */
    public final static int VALID_SERIAL_LENGTH = 53;
    /**
     * Text colours for the Check buttons; markButtonChecked and markButtonUnchecked apply them
     * together with the label change that isButtonChecked reads.
     */
    public final static String COLOR_BUTTON_CHECKED = "#1B84E0";
    public final static String COLOR_BUTTON_UNCHECKED = "#FFFFFF";
    /**
     * Appended to the external storage root to form the default "dataPath" that
     * processPlayerActivation stores when none is saved yet.
     */
    public static final String PLAYER_DATA_PATH = "/Lordania/";
    /**
     * Passed straight to Toast.makeText as the duration; 1 is the value of Toast.LENGTH_LONG.
     */
    public final static int DEFAULT_TOAST_DURATION = 1;
    /**
     * Set to true by ConfiguratorTask on its timer thread and polled by validateActivationResult
     * on the activation thread; onCreate resets it before each new configurator run.
     */
    private static boolean configDone = false;
    /**
     * Static so the static ConfiguratorTask can reach an activity; also used for adapters and
     * dialogs. It always holds the most recently created instance.
     */
    public static Context context;
    /**
     * When true, onCreate hides the server step and fixes the server address, the Check-server
     * handler does nothing, and attemptActivation skips the server check.
     */
    public static boolean isSaas = false;
    /**
     * Base of the lookup request; getExtranetURL appends the encrypted, URL-encoded hardware
     * serial as the query value.
     */
    private static String EXTRANET_URL = "https://extranet.vendor.example/ng/web-api/api/Web/getServerUrl?hwSerial=";

    private static final String REGEX_ALPHANUMERIC_STRICT = "^[a-zA-Z0-9]*$";

    /**
     * Serial sent to the server. Depending on the path it comes from the typed field, the selected
     * list row, or the automatic hardware lookup.
     */
    private String mSerial;
    private String mServerName;
    private String mLogin;
    private String mPassword;
    // UI references.
    private Button mButtonActivate;
    private Button mButtonCheckServer;
    private Button mButtonCheckSerial;
    private Button mButtonCheckTimezone;
    private Button mButtonSelectTimezone;
    private Button loginButton;
    private EditText mServerPathView, loginTxt, passwordTxt;
    private ListView mSerialView;
    private Spinner spinnerProtocol;

    private EditText mPlayerSerial;
    private TextView mSysTimezoneCurrentView;
    private TextView mTimezoneErrorView;
    private View mActivationStatusView;
    private View mActivationFormView;
    private TextView mActivationStatusMessageView;
    private EditText mPlayerName;

    /**
     * Non-null while an activation runs; attemptActivation returns early in that case, and the
     * task clears it in onPostExecute or onCancelled.
     */
    private PlayerActivationTask mAuthTask = null;
    /**
     * Written by processPlayerActivation and read by validateActivationResult, both on the same
     * background thread of PlayerActivationTask.
     */
    private CheckSerialResult activationResult = null;
    /**
     * Result of the login lookup. Its SerialNumber, Name and IsExpress lists share one index,
     * which is also the row position in mSerialView.
     */
    private GetPlayerForInstallResult serialResult = null, serialResultExtranet = null;

    private RadioGroup mRadioGroupProxy;
    private RadioButton mRadioCECTrue;
    private RadioButton mRadioProxyTrue;
    private EditText proxyAddressTxt;
    private EditText proxyPortTxt;
    private EditText proxyUserTxt;
    private EditText proxyPasswordTxt;

    private RadioGroup mRadioGroupActivationMode;
    private RadioButton mRadioActivationModeSimple;

    BroadcastReceiver mBroadcastReceiver;
    /**
     * Outcome of the format check made by the last Check-server click; attemptActivation reuses it
     * through validateServerAddress(false). It records only that the address was well formed, not
     * what UrlTestTask later found.
     */
    boolean lastValidateServerAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // credentials and serials are on screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Stays true until onDestroy resets it.
        WatchDog.activationOrSettingsIsRunning = true;

        context = this;

        spinnerProtocol=(Spinner)findViewById(R.id.spinner_protocol);
        // Spinner Drop down elements
        List<String> protocols = new ArrayList<String>();
        // Order matters: index 0 is HTTP and index 1 is HTTPS. Every setSelection(0) or
        // setSelection(1) in this class relies on it, and validateServerAddress lowercases the
        // selected label to build the scheme.
        protocols.add("HTTP");
        protocols.add("HTTPS");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, protocols);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerProtocol.setAdapter(dataAdapter);

        mServerPathView = (EditText) findViewById(R.id.server_name);
        // removeCopyOption is applied to every address, credential, name and serial field.
        removeCopyOption(mServerPathView);

        loginTxt = findViewById(R.id.login_txt);
        removeCopyOption(loginTxt);
        passwordTxt = findViewById(R.id.password_txt);
        removeCopyOption(passwordTxt);
        loginButton = findViewById(R.id.login_button);

        mSerialView = findViewById(R.id.serial_number);
        mPlayerName = findViewById(R.id.player_name);
        removeCopyOption(mPlayerName);
        mActivationFormView = findViewById(R.id.activation_form);
        mActivationStatusView = findViewById(R.id.activation_status);
        mActivationStatusMessageView = findViewById(R.id.activation_lbl_status_message);
        mSysTimezoneCurrentView = findViewById(R.id.system_timezone_current);
        mTimezoneErrorView = findViewById(R.id.lbl_err_timezone);
        mButtonActivate = findViewById(R.id.activate_button);
        mButtonCheckServer = findViewById(R.id.server_check_button);
        mButtonSelectTimezone = findViewById(R.id.system_timezone_select_button);
        mButtonCheckTimezone = findViewById(R.id.timezone_check_button);
        mButtonCheckSerial = findViewById(R.id.serial_check_button);

        mPlayerSerial = findViewById(R.id.player_serial);
        removeCopyOption(mPlayerSerial);

        RadioGroup mRadioGroupCEC = findViewById(R.id.radio_group_CEC);
        mRadioCECTrue = findViewById(R.id.radio_CEC_true);

        mRadioGroupProxy = findViewById(R.id.radio_group_Proxy);
        mRadioProxyTrue = findViewById(R.id.radio_Proxy_true);
        proxyAddressTxt = findViewById(R.id.Proxy_address_txt);
        removeCopyOption(proxyAddressTxt);
        proxyPortTxt = findViewById(R.id.Proxy_port_txt);
        removeCopyOption(proxyPortTxt);
        proxyUserTxt = findViewById(R.id.Proxy_user_txt);
        removeCopyOption(proxyUserTxt);
        proxyPasswordTxt = findViewById(R.id.Proxy_port_password);
        removeCopyOption(proxyPasswordTxt);

        mRadioGroupActivationMode = findViewById(R.id. radio_group_activation_mode);
        mRadioActivationModeSimple = findViewById(R.id. radio_activation_mode_simple);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinnerProtocol.getLayoutParams();
        params.width = 10;
        spinnerProtocol.setLayoutParams(params);

        // Listeners are attached before autoConfig runs, so autoConfig's setText and callOnClick
        // calls go through the same watchers and click handlers as user input.
        initActionListeners();
        refreshCurrentTimezone();

        // autoConfig runs before "enableWifi" is read on the next line, so a value from the config
        // file takes effect in this same launch.
        autoConfig();

        // The third argument is false only when the stored "enableWifi" value is exactly "0"; any
        // other value, including an empty one, passes true.
        SystemUtils.enableConnection(getApplicationContext(), true, !SharedData.getData(this, "enableWifi").equals("0"));

        // Defaults the scheme to HTTPS after autoConfig may have picked one; the saved-path branch
        // below can still switch it to HTTP.
        spinnerProtocol.setSelection(1);
        // In the two fixed-server modes the address step is hidden and mServerName is set
        // directly, so validateServerAddress(true) is never needed for them.
        if (isSaas)
        {
            findViewById(R.id.layout_step1).setVisibility(View.GONE);
            mServerPathView.setText(R.string.activation_default_address_saas);
            mServerName = "https://" + getString(R.string.activation_default_address_saas) + "/";
        }
        else if (SystemUtils.IsSmadooh)
        {
            findViewById(R.id.layout_step1).setVisibility(View.GONE);
            mServerPathView.setText("partner.example");
            mServerName = "https://" + "partner.example" + "/";
            loginTxt.setText("YOUR_LOGIN");
            passwordTxt.setText("YOUR_PASSWORD");
        }
        else
        {
            findViewById(R.id.layout_step1).setVisibility(View.VISIBLE);
            String serverPath = SharedData.getData("serverPath");
            if (!serverPath.equals(""))
            {
                if (serverPath.contains("https://")) {
                    spinnerProtocol.setSelection(1);
                    serverPath = serverPath.replace("https://", "");
                } else if (serverPath.contains("http://")) {
                    spinnerProtocol.setSelection(0);
                    serverPath = serverPath.replace("http://", "");
                }
                mServerPathView.setText(serverPath);
            }
            mSerial = SharedData.getSerialNumber(null);
            if (!mSerial.equals(""))
            {
                // SerialTextWatcher reformats this text as soon as it is set.
                mPlayerSerial.setText(mSerial);
            }
        }

        // Shows the steps for whichever mode radio button is checked at this point.
        setActivationMode();

        if (ProxyManager.proxyEnable)
        {
            mRadioGroupProxy.check(R.id.radio_Proxy_true);
        }
        else
        {
            mRadioGroupProxy.check(R.id.radio_Proxy_false);
        }
        proxyAddressTxt.setText(ProxyManager.proxyAddress);
        proxyPortTxt.setText(ProxyManager.proxyPort);
        proxyUserTxt.setText(ProxyManager.proxyUser);
        proxyPasswordTxt.setText(ProxyManager.proxyPassword);
        // Proxy fields start filled from ProxyManager's current values and are editable only when
        // "proxy on" is checked.
        setProxySettingsEnable();

        // Only on the three device-model flags is the CEC step shown. CEC defaults to on, and it
        // appears off only when the stored "enableCEC" is "0" and an npk is already saved, which
        // happens after a previous successful activation.
        if (SystemUtils.IsStix3500 || SystemUtils.IsStix3700 || SystemUtils.IsStix3800)
        {
            findViewById(R.id.layout_step7).setVisibility(View.VISIBLE);
            String enableCEC = SharedData.getData("enableCEC");
            String npk;
            boolean modeCEC = true;
            if (enableCEC.equals("0") && (npk = SharedData.getData(this, "npk")) != null && !npk.isEmpty())
                modeCEC = false;
            if (modeCEC)
                mRadioGroupCEC.check(R.id.radio_CEC_true);
            else
                mRadioGroupCEC.check(R.id.radio_CEC_false);
        }

        // Logging goes to the Logs folder under DATA_PATH at ERROR level.
        LogUtils.init("lordania.conductor", FileUtils.DATA_PATH + "Logs/", "ERROR");
        configDone = false;
        // Configurator.fullInstall starts at once on its own timer thread. Activation can be
        // requested while it is still running, because validateActivationResult waits on
        // configDone.
        Timer configuratorTask = new Timer("ConfiguratorTask");
        configuratorTask.schedule(new ConfiguratorTask(), 0);

        // Automatic activation starts only when neither autoConfig nor saved settings filled the
        // server field, and only on two of the device models. performClick selects advanced mode
        // and fires the mode listener, which shows step 4.
        if (mServerPathView.getText().toString().isEmpty() && (SystemUtils.IsStix3700 || SystemUtils.IsStix3800))
        {
            mActivationStatusMessageView.setText(R.string.activation_progress_activating);
            showProgress(true);
            RadioButton mRadioActivationModeAdvanced = findViewById(R.id. radio_activation_mode_advanced);
            mRadioActivationModeAdvanced.performClick();
            String serial = "";
            try
            {
                // One model reads the hardware serial with Build.getSerial and the other reads the
                // ro.serialno system property. If this throws, an error is shown, the message is
                // written into the serial field, and no lookup starts.
                if (SystemUtils.IsStix3700)
                   serial = Build.getSerial();
                else
                    serial = SystemProperties.get("ro.serialno", "");
            }
            catch (Exception e)
            {
                showAndLog(getString(R.string.error_automatic_activation_sn));
                mPlayerSerial.setText("Error get Hardware Serial : " + e.getMessage());
                return;
            }
            new AutomaticActivationAsync().execute(serial);
        }
    }

    /**
     * Returns an empty string when the serial is null or blank, when the platform is older than
     * Android 8.0 (API 26), or when encryption or encoding throws; callExtranet then returns an
     * empty string without making a request.
     */
    private String getExtranetURL(String serialHardware)
    {
        String urlLogin="";
        if (serialHardware != null && !serialHardware.trim().isEmpty())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                try
                {
                    String cryptedHWSerial = DecryptUtils.encodeURL(DecryptUtils.EncryptExtranet(serialHardware));
                    urlLogin = EXTRANET_URL + cryptedHWSerial;
                }
                catch (Exception e) {
                    Log.e(ActivationActivity.class.getName(), e.getMessage());
                }
            }
        }
        return urlLogin;
    }

    /**
     * Automatic path. The background thread asks the lookup for the server address and then asks
     * that server for the serial bound to this hardware; onPostExecute either starts
     * PlayerActivationTask or falls back to simple mode with a message.
     */
    protected class AutomaticActivationAsync extends AsyncTask<String, Void, GetSerialByHardwareResult>
    {
        @Override
        protected GetSerialByHardwareResult doInBackground(String... params)
        {
            // Empty results propagate: an empty URL gives an empty body, which gives an empty
            // server address. A literal "null" string from the JSON is treated as missing as well.
            String url = getExtranetURL(params[0]);
            String result="";
            result = callExtranet(url);
            String urlServer = getServerUrlFromJSON(result);
            if (urlServer == null || urlServer.isEmpty() || urlServer.equals("null"))
                return null;

            if(!urlServer.endsWith("//"))
                urlServer+="//";

            // Written on the background thread and read again in onPostExecute on the UI thread.
            mServerName = urlServer;
            Server.URL = mServerName + MainService.getPlayerServicePath();
            GetSerialByHardwareResult hardwareResult = Server.GetSerialByHardware(params[0]);
            return hardwareResult;
        }

        @Override
        protected void onPostExecute(GetSerialByHardwareResult hardwareResult)
        {
            // Every failure branch here does the same steps: it selects simple mode, re-shows that
            // mode's steps, hides the progress overlay and reports the reason, so the user can
            // continue manually.
            if (hardwareResult == null)
            {
                mRadioActivationModeSimple.setChecked(true);
                setActivationMode();
                showProgress(false);
                showAndLog("urlServer from extranet null");
                return;
            }
            if (mServerName == null || mServerName.isEmpty())
            {
                mRadioActivationModeSimple.setChecked(true);
                setActivationMode();
                showProgress(false);
                showAndLog(getString(R.string.error_automatic_activation_server));
                return;
            }

            // The field shows the address without its scheme; the spinner keeps its current
            // selection.
            String serverURL = removeHTTP(mServerName);
            mServerPathView.setText(serverURL);

            if (hardwareResult.errorMsg != null && !hardwareResult.errorMsg.isEmpty())
            {
                mRadioActivationModeSimple.setChecked(true);
                setActivationMode();
                showProgress(false);
                showAndLog(hardwareResult.errorMsg);
                return;
            }

            if (hardwareResult.SerialNumber == null || hardwareResult.SerialNumber.isEmpty())
            {
                mRadioActivationModeSimple.setChecked(true);
                setActivationMode();
                showProgress(false);
                showAndLog(getString(R.string.error_automatic_activation_sn));
                return;
            }
            mSerial = hardwareResult.SerialNumber;
            mPlayerSerial.setText(mSerial);

            // Starts the activation directly, without attemptActivation's checks on server format,
            // serial length and timezone confirmation.
            mAuthTask = new PlayerActivationTask();
            mAuthTask.execute((Void) null);
        }
    }

    /**
     * Sends a plain GET and reads the whole body line by line, appending "\n" after each line. An
     * empty or blank URL returns an empty string without connecting. An IOException is logged and
     * whatever had been read so far is returned; the finally block disconnects and closes the
     * reader on every path.
     */
    String callExtranet(String url)
    {
        if (url == null || url.trim().isEmpty())
            return "";

        HttpURLConnection connection = null;
        BufferedReader br = null;
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            URL urlGet = new URL(url);
            connection = (HttpURLConnection) urlGet.openConnection();
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null)
                stringBuffer.append(line + "\n");
        }
        catch (IOException e)
        {
            Log.e(ActivationActivity.class.getName(), e.getMessage());
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
            try {
                if (br != null) br.close();
            }
            catch (final IOException e)
            {
                Log.e(ActivationActivity.class.getName(), e.getMessage());
            }
        }
        // Nothing read, whether from an empty body or an early failure, gives an empty string.
        if (stringBuffer.length() == 0)
            return "";

        return stringBuffer.toString();
    }

    /**
     * Parses the body as a JSON object and returns its "serverUrl" string. Blank input, invalid
     * JSON or a missing "serverUrl" key are logged and give an empty string.
     */
    private String getServerUrlFromJSON(String pResult)
    {
        if (pResult == null || pResult.trim().isEmpty())
            return "";

        String serverUrl="";
        try
        {
            JSONObject jsonResult = new JSONObject(pResult);
            serverUrl = jsonResult.getString ("serverUrl");
            // User identifier must be present
            jsonResult.getString ("userId");
        }
        catch (Exception e) {
            Log.e(ActivationActivity.class.getName(), e.getMessage());
        }
        return serverUrl;
    }

    /**
     * String.replace removes every occurrence of the matched scheme, not only a leading one; text
     * without either scheme is returned unchanged.
     */
    private String removeHTTP(String serverName)
    {
        if (serverName.contains("https://"))
        {
            return serverName.replace("https://", "");
        }
        else if (serverName.contains("http://"))
        {
            return serverName.replace("http://", "");
        }
        return serverName;
    }

    /**
     * showMessage posts to the UI thread, so this can be called from background tasks.
     */
    private void showAndLog(String message)
    {
        showMessage(message);
        Log.e(ActivationActivity.class.getName(), message);
    }

    @Override
    public void onDestroy()
    {
        // Clears the flag set in onCreate.
        WatchDog.activationOrSettingsIsRunning = false;
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_activation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Closes the screen without activating; nothing entered so far is saved.
            case R.id.menu_cancel_activation:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Any return from the date settings screen, whatever its resultCode, refreshes the
            // label and marks the timezone step checked.
            case SYSTEM_TIMEZONE_REQUEST:
                refreshCurrentTimezone();
                mTimezoneErrorView.setVisibility(View.INVISIBLE);
                markButtonChecked(mButtonCheckTimezone);
                break;
        }
    }

    private void initActionListeners()
    {
        // Every edit to the server field, including programmatic setText, resets the Check-server
        // button, so the server has to be checked again.
        mPlayerSerial.addTextChangedListener(new SerialTextWatcher());
        mServerPathView.addTextChangedListener(new MarkUncheckedTextWatcher(mButtonCheckServer));

        mButtonActivate.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                attemptActivation();
            }
        });
        mButtonCheckServer.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // In fixed-server modes mServerName is already set in onCreate. Otherwise progress
                // is shown first; validateServerAddress hides it on a format failure, and
                // UrlTestTask's button marking hides it when the test ends.
                if (isSaas || SystemUtils.IsSmadooh)
                    return;
                showProgress(true);
                validateServerAddress(true);
            }
        });
        mButtonCheckSerial.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Checks only the typed serial's emptiness and length; it makes no server call.
                validateSerialNumber();
            }
        });

        mButtonSelectTimezone.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                launchHandleTimezoneSettingsActivity();
            }
        });

        mButtonCheckTimezone.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Timezone confirmation is manual: this button only marks itself checked, and
                // validateTimezone reads that label later.
                mTimezoneErrorView.setVisibility(View.INVISIBLE);
                markButtonChecked(mButtonCheckTimezone);
            }
        });
        loginButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // The progress overlay is hidden by GetSerialActivationTask on each of its
                // outcomes.
                showProgress(true);
                getSerialNumber();
            }
        });
        mRadioGroupProxy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                setProxySettingsEnable();
            }
        });
        mRadioGroupActivationMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                setActivationMode();
            }
        });

        mSerialView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tapped row selects its serial and player name from serialResult.
                mSerialViewPosition(position);
            }
        });
    }

    private void setProxySettingsEnable()
    {
        // The fields are only enabled or disabled here; their text is still read and passed to
        // ProxyManager.initProxy either way.
        if (mRadioProxyTrue.isChecked())
        {
            proxyAddressTxt.setEnabled(true);
            proxyPortTxt.setEnabled(true);
            proxyUserTxt.setEnabled(true);
            proxyPasswordTxt.setEnabled(true);
        }
        else
        {
            proxyAddressTxt.setEnabled(false);
            proxyPortTxt.setEnabled(false);
            proxyUserTxt.setEnabled(false);
            proxyPasswordTxt.setEnabled(false);
        }
    }

    private void setActivationMode()
    {
        // Simple mode shows steps 2 and 3 and hides step 4, and advanced mode does the reverse.
        // attemptActivation follows the same choice: simple mode uses mSerial as set from the
        // list, and advanced mode reads the typed serial field.
        if (mRadioActivationModeSimple.isChecked())
        {
            findViewById(R.id.layout_step2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_step3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_step4).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.layout_step2).setVisibility(View.GONE);
            findViewById(R.id.layout_step3).setVisibility(View.GONE);
            findViewById(R.id.layout_step4).setVisibility(View.VISIBLE);
        }
    }

    private void mSerialViewPosition(int position)
    {
        // Does nothing when the position is not below the number of child views the list currently
        // holds, for example before the list has laid out. Otherwise it clears every row
        // background, highlights the chosen row, and copies Name and SerialNumber at that index
        // into the name field and mSerial.
        if (mSerialView.getChildCount() > position)
        {
            for (int i = 0; i < mSerialView.getChildCount(); i++)
            {
                mSerialView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
            mSerialView.getChildAt(position).setBackgroundColor(Color.parseColor("#186D8C"));
            mPlayerName.setText((String) serialResult.Name.get(position));
            mSerial = (String) serialResult.SerialNumber.get(position);
        }
    }

    /**
     * A step's state lives in its button label. Both marking methods also hide the progress
     * overlay, so marking a button ends any progress display.
     */
    private void markButtonChecked(Button button)
    {
        button.setTextColor(Color.parseColor(COLOR_BUTTON_CHECKED));
        button.setText(R.string.action_checked);
        button.setTypeface(null, Typeface.BOLD);
        showProgress(false);
    }

    private void markButtonUnchecked(Button button)
    {
        button.setTextColor(Color.parseColor(COLOR_BUTTON_UNCHECKED));
        button.setText(R.string.action_check);
        button.setTypeface(null, Typeface.NORMAL);
        showProgress(false);
    }

    private boolean isButtonChecked(Button button)
    {
        // Compares the label with the action_checked string, so the state follows whatever text
        // the button currently shows.
        return button.getText().toString().equals(getString(R.string.action_checked));
    }

    /**
     * With clickcheck false there is no network call: it reports lastValidateServerAddress and
     * flags the field when that is false. With clickcheck true it applies the proxy settings,
     * builds mServerName, checks the format and starts UrlTestTask; the boolean returned reflects
     * only the format check.
     */
    private boolean validateServerAddress(boolean clickcheck)
    {
        if (!clickcheck)
        {
            if (!lastValidateServerAddress)
            {
                mServerPathView.setError(getString(R.string.error_incorrect_server));
                mServerPathView.requestFocus();
            }
            showProgress(false);
            return lastValidateServerAddress;
        }

        boolean pathIsAdded = true;

        // Reset errors.
        mServerPathView.setError(null);

        ProxyManager.initProxy(mRadioProxyTrue.isChecked(), proxyAddressTxt.getText().toString(), proxyPortTxt.getText().toString(),
                proxyUserTxt.getText().toString(), proxyPasswordTxt.getText().toString());

        String serverPath = spinnerProtocol.getSelectedItem().toString().toLowerCase() + "://" + mServerPathView.getText().toString();
        mServerName = serverPath;

        if (!mServerName.substring(mServerName.length() - 1).equals("/"))
        {
            mServerName = mServerName + "/";
        }

        // Check for a typed serverPath address (mServerName always holds the scheme) and a valid URL
        if (TextUtils.isEmpty(mServerPathView.getText()) || !URLUtil.isNetworkUrl(mServerName))
        {
            mServerPathView.setError(getString(R.string.error_field_required));
            pathIsAdded = false;
            mServerPathView.requestFocus();
            showProgress(false);
        }
        if (pathIsAdded)
        {
            try {
                // The reachability result arrives later in UrlTestTask.onPostExecute. An exception
                // thrown while starting the task is only logged.
                new UrlTestTask().execute(mServerName + MainService.getPlayerServicePath());
            }
            catch (Exception e)
            {
                Log.e(ActivationActivity.class.getName(), "ERROR while testing URL (" + mServerName + ")" +
                        " [" + e.getClass().getName() + " : " + e.getMessage() + " ]");
            }
        }

        // Stored while the reachability test may still be running.
        lastValidateServerAddress = pathIsAdded;
        return pathIsAdded;
    }

    private boolean validateSerial()
    {
        boolean serialIsAdded = true;

        // Used in simple and fixed-server modes. If no serial has been chosen yet, it tries row 0
        // of the list, which fills mSerial only when the list already has child views. It checks
        // no format or length.
        ProxyManager.initProxy(mRadioProxyTrue.isChecked(), proxyAddressTxt.getText().toString(), proxyPortTxt.getText().toString(), proxyUserTxt.getText().toString(), proxyPasswordTxt.getText().toString());

        if (mSerial == null || mSerial.isEmpty() || mSerial.equals(""))
        {
            mSerialViewPosition(0);
        }

        if (mSerial == null || mSerial.isEmpty() || mSerial.equals(""))
        {
            serialIsAdded = false;
        }
        return serialIsAdded;
    }

    private boolean validateSerialNumber()
    {
        boolean serialIsGood = true;

        // Reset errors.
        mPlayerSerial.setError(null);

        // In advanced mode the formatted text, including its " - " separators, becomes the serial
        // sent to the server.
        mSerial = mPlayerSerial.getText().toString();

        // Check for a valid serial number.

        if (TextUtils.isEmpty(mSerial))
        {
            mPlayerSerial.setError(getString(R.string.error_field_required));
            serialIsGood = false;
            mPlayerSerial.requestFocus();
        }
        else if (mSerial.length() < VALID_SERIAL_LENGTH)
        {
            mPlayerSerial.setError(getString(R.string.error_invalid_serial));
            serialIsGood = false;
            mPlayerSerial.requestFocus();
        }

        if (serialIsGood)
        {
            markButtonChecked(mButtonCheckSerial);
        }

        return serialIsGood;
    }

    private boolean validateTimezone()
    {
        boolean timezoneIsGood = true;
        // Passes only when the Check-timezone button shows the checked label, set either by its
        // own click or by a return from the date settings screen.
        if (!isButtonChecked(mButtonCheckTimezone))
        {
            mTimezoneErrorView.setVisibility(View.VISIBLE);
            timezoneIsGood = false;
        }
        else
        {
            mTimezoneErrorView.setVisibility(View.INVISIBLE);
        }
        return timezoneIsGood;
    }

    /**
     * Validates the activation form and starts the activation task
     * when every step is valid.
     */
    protected void attemptActivation()
    {
        // Blocks a second activation while one is running.
        if (mAuthTask != null)
        {
            return;
        }
        boolean cancel = true;
        // && short-circuits, so once a step fails the later steps are not validated and show no
        // error. Fixed-server modes skip the server check entirely.
        if (isSaas || SystemUtils.IsSmadooh)
            cancel = !(validateSerial() && validateTimezone());
        else
            cancel = !(validateServerAddress(false) && (mRadioActivationModeSimple.isChecked() ? validateSerial() : validateSerialNumber()) && validateTimezone());

        if (!cancel)
        {
            mActivationStatusMessageView.setText(R.string.activation_progress_activating);
            showProgress(true);
            mAuthTask = new PlayerActivationTask();
            mAuthTask.execute((Void) null);
        }
    }

    /**
     * Shows the progress UI and hides the activation form.
     */
    private void showProgress(final boolean show)
    {
        // Cross-fades the progress view and the form. Both are made VISIBLE first so the fade can
        // be seen, and each end listener sets the final visibility, with GONE for whichever one
        // faded out.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mActivationStatusView.setVisibility(View.VISIBLE);
        mActivationStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mActivationStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });

        mActivationFormView.setVisibility(View.VISIBLE);
        mActivationFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mActivationFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Activates the player in the background.
     */
    public class PlayerActivationTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // Both steps run on the background thread; the boolean returned is
            // validateActivationResult's success flag.
            processPlayerActivation();
            return validateActivationResult();
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            // Cleared first so a new attempt can start after a failure.
            mAuthTask = null;
            showProgress(false);

            if (success)
            {
                // On success the screen closes; by then MainService has already been restarted by
                // validateActivationResult.
                finish();
            }
            else
            {
                mServerPathView.requestFocus();
            }
        }

        @Override
        protected void onCancelled()
        {
            mAuthTask = null;
            showProgress(false);
        }
    }

    private static class ConfiguratorTask extends TimerTask {
        @Override
        public void run() {
            // Runs once on the timer thread started in onCreate; configDone is set only after
            // fullInstall returns normally.
            Configurator.fullInstall(context);
            configDone = true;
        }
    }

    /**
     * Process player activation / controls network and database operations
     */
    protected void processPlayerActivation()
    {

        // The server path is saved before the server call, so it stays stored even when activation
        // fails.
        SharedData.setData(getApplicationContext(), "serverPath", mServerName, false);
        //Reset server service name and URL
        Server.URL = mServerName + MainService.getPlayerServicePath();
        // Sets a default data folder only when none is stored yet.
        if (SharedData.getData(context, "dataPath").equals(""))
        {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
            folder = folder + PLAYER_DATA_PATH;
            SharedData.setData(getApplicationContext(), "dataPath", folder, false);
        }

        String serial = mSerial;
        String macAddress = SystemUtils.getMacAddress(getApplicationContext(), false);
        String signage = SharedData.getVersion(getApplicationContext());
        Boolean hdmi = true;
        // Device information is sent as eight PlayerPerformance entries, whose second argument
        // runs from 8 to 15 with one value per property. A redirected retry reuses the same list.
        ArrayList<PlayerPerformance> performances = new ArrayList<>();
        performances.add(new PlayerPerformance((long)1, (long)8, (long)1, com.lordania.common.SystemProperties.getAndroidVersion()));
        performances.add(new PlayerPerformance((long)1, (long)9, (long)1, com.lordania.common.SystemProperties.getModelNumber()));
        performances.add(new PlayerPerformance((long)1, (long)10, (long)1, com.lordania.common.SystemProperties.getKernelVersion()));
        performances.add(new PlayerPerformance((long)1, (long)11, (long)1, com.lordania.common.SystemProperties.getBuildNumber()));
        performances.add(new PlayerPerformance((long)1, (long)12, (long)1, com.lordania.common.SystemProperties.getCPUName()));
        performances.add(new PlayerPerformance((long)1, (long)13, (long)1, com.lordania.common.SystemProperties.getGPUName()));
        performances.add(new PlayerPerformance((long)1, (long)14, (long)1, SystemData.getSpaceInternal(getApplicationContext())));
        performances.add(new PlayerPerformance((long)1, (long)15, (long)1, SystemData.getSpaceExternal(getApplicationContext())));

        try {
            activationResult = Server.CheckSerial(serial, macAddress, performances, new ArrayList<>(), signage, hdmi, mPlayerName.getText().toString());
            // Follows a redirect once. It posts a UI update that moves the scheme into the
            // spinner, gives mServerName a trailing slash, saves it, rebuilds Server.URL and
            // repeats CheckSerial with the same arguments. A second redirect answer is not
            // followed; validateActivationResult then sees a result that is not GOOD.
            if (activationResult != null && (activationResult.errorMsg == null || activationResult.errorMsg.isEmpty())
                    && activationResult.serverURL != null && !activationResult.serverURL.isEmpty() && activationResult.CheckSerialResult.value.equals(ErrorType.SERVER_REDIRECT)) {
                final String serverURL = activationResult.serverURL;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        String url = serverURL;
                        if (url.contains("https://"))
                        {
                            spinnerProtocol.setSelection(1);
                            url = url.replace("https://", "");
                        }
                        else if (url.contains("http://"))
                        {
                            spinnerProtocol.setSelection(0);
                            url = url.replace("http://", "");
                        }
                        mServerPathView.setText(url);
                    }
                });
                mServerName = activationResult.serverURL;
                mServerName = mServerName.substring(mServerName.length() - 1).equals("/") ? mServerName : mServerName + "/";
                SharedData.setData(getApplicationContext(), "serverPath", mServerName, false);
                //Reset server service name and URL
                Server.URL = mServerName + MainService.getPlayerServicePath();
                activationResult = Server.CheckSerial(serial, macAddress, performances, new ArrayList<>(), signage, hdmi, mPlayerName.getText().toString());
            }
        } catch (Exception e) {
            // If a call throws, activationResult keeps the value it held before that call.
            String msg = getString(R.string.error_toast_exception) + e.getMessage();
            showMessage(msg);
            Log.e(ActivationActivity.class.getName(), msg);
        }
    }

    /**
     * Validate Activation Result
     * @return true if server validate activation / false otherwise
     */
    protected boolean validateActivationResult()
    {
        boolean success = false;
        // Wait for configurator task to end
        int tryCount = 0;
        // Waits up to 50 × 500 ms = 25 s for ConfiguratorTask, then continues even if configDone
        // is still false. An interrupt only prints a stack trace, and the loop keeps counting.
        while (!configDone && tryCount++ < 50)
        {
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            // Success requires no error message, a non-empty npk and a GOOD result code.
            if (activationResult != null
                    && (activationResult.errorMsg == null || activationResult.errorMsg.isEmpty())
                    && activationResult.npk != null
                    && !activationResult.npk.isEmpty()
                    && activationResult.CheckSerialResult.value.equals(ErrorType.GOOD))
            {

                SharedData.setData(getApplicationContext(), "npk", activationResult.npk, false);

                // The serial is stored encrypted through cryptSessionKey, while the npk is stored
                // as received.
                String cryptedSerial = DecryptUtils.cryptSessionKey(mSerial);
                SharedData.setData(getApplicationContext(), "serialNumber", cryptedSerial, false);
                TimeZone tz = Calendar.getInstance().getTimeZone();

                // The stored value is the timezone ID, e.g. "Europe/Paris", not an offset.
                String gmt = tz.getID();
                SharedData.setData(getApplicationContext(), "gmt", String.valueOf(gmt), false);

                // The proxy settings are applied again and persisted, with the on/off state as "1"
                // or "0" and the field text as typed.
                ProxyManager.initProxy(mRadioProxyTrue.isChecked(), proxyAddressTxt.getText().toString(), proxyPortTxt.getText().toString(), proxyUserTxt.getText().toString(), proxyPasswordTxt.getText().toString());
                SharedData.setData(getApplicationContext(), "proxyEnable", ProxyManager.proxyEnable ? "1" : "0", false);
                SharedData.setData(getApplicationContext(), "proxyAddress", proxyAddressTxt.getText().toString(), false);
                SharedData.setData(getApplicationContext(), "proxyPort", proxyPortTxt.getText().toString(), false);
                SharedData.setData(getApplicationContext(), "proxyUser", proxyUserTxt.getText().toString(), false);
                SharedData.setData(getApplicationContext(), "proxyPassword", proxyPasswordTxt.getText().toString(), false);

                if (SystemUtils.IsStix3500 || SystemUtils.IsStix3700 || SystemUtils.IsStix3800)
                {
                    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // packetSize is "16" for the first and third model flags and "8" for the
                    // second. commit writes it synchronously to the default SharedPreferences,
                    // while CEC goes to SharedData.
                    prefsEditor.putString("packetSize", SystemUtils.IsStix3500 || SystemUtils.IsStix3800? "16" : "8");
                    prefsEditor.commit();

                    SharedData.setData(getApplicationContext(), "enableCEC", mRadioCECTrue.isChecked() ? "1" : "0", false);
                }

                String msg = getString(R.string.msg_toast_activation_success);
                showMessage(msg);
                Log.i(ActivationActivity.class.getName(), msg);
                success = true;
                //call service restart
                stopService(new Intent(getApplicationContext(), MainService.class));
                final Intent intent = new Intent("com.lordania.conductor.START_SERVICE");
                intent.setPackage("com.lordania.conductor");
                if (SystemUtils.IS_SONY_SYSTEM_APP && Build.VERSION.SDK_INT >= 26)
                {
                    startForegroundService(intent);
                }
                else
                {
                    startService(intent);
                }
            }
            else if (activationResult != null
                    && activationResult.CheckSerialResult != null)
            {
                if (activationResult.CheckSerialResult.value.equals(ErrorType.SERIAL_NOT_EXIST))
                {
                    String msg = getString(R.string.error_toast_serial_not_exist);
                    showMessage(msg);
                    Log.e(ActivationActivity.class.getName(), msg);
                }
                else if (activationResult.CheckSerialResult.value.equals(ErrorType.SERIAL_ALREADY_USED))
                {
                    String msg = getString(R.string.error_toast_serial_already_used);
                    showMessage(msg);
                    Log.e(ActivationActivity.class.getName(), msg);
                }

                else if (activationResult.CheckSerialResult.value.equals(ErrorType.LICENSE_NOT_VALID))
                {
                    String msg = getString(R.string.error_toast_serial_already_used);
                    showMessage(msg);
                    Log.e(ActivationActivity.class.getName(), msg);
                }
                else if (!activationResult.CheckSerialResult.value.equals(ErrorType.GOOD) && activationResult.npk.isEmpty())
                {
                    String msg = getString(R.string.error_toast_db_connect_error);
                    showMessage(msg);
                    Log.e(ActivationActivity.class.getName(), msg);
                }
                else
                {
                    String msg = getString(R.string.error_toast_exception) + activationResult.errorMsg;
                    showMessage(msg);
                    Log.e(ActivationActivity.class.getName(), msg);
                }
            }
            else
            {
                // No result or no result code is reported as a server problem: the Check-server
                // button is reset and the field shows an error.
                String msg = getString(R.string.error_toast_incorrect_server);
                showMessage(msg);
                markButtonUnchecked(mButtonCheckServer);
                mServerPathView.setError(getString(R.string.error_incorrect_server));
                Log.e(ActivationActivity.class.getName(), msg);
            }
        } catch (Exception e) {
            String msg = getString(R.string.error_toast_exception) + e.getMessage();
            showMessage(msg);
            Log.e(ActivationActivity.class.getName(), msg);
        }
        return success;
    }

    /**
     * Posts to the UI thread, so background tasks can call it; the toast appears at the top of the
     * screen.
     */
    private void showMessage(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), str, DEFAULT_TOAST_DURATION);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Launched TimeDateSetting Activity to set system timezone
     */
    private void launchHandleTimezoneSettingsActivity()
    {
        // Opens the system date and time settings; the return is handled in onActivityResult under
        // SYSTEM_TIMEZONE_REQUEST.
        startActivityForResult(new Intent(
                android.provider.Settings.ACTION_DATE_SETTINGS), SYSTEM_TIMEZONE_REQUEST);
    }

    /**
     * Refresh current timezone and display it on gui
     */
    private void refreshCurrentTimezone()
    {
        // Get Time Zone
        TimeZone tz = TimeZone.getDefault();

        // Get current offset in hours and minutes
        Date n = new Date();
        // Integer division truncates toward zero. For +5:30 the offset of 19800000 ms gives 5
        // hours and a remainder of 1800000 ms, which is 30 minutes. For -3:30 it gives -3 hours
        // and -30 minutes, which Math.abs shows as "-3:30". The hour is not zero-padded, and a
        // whole-hour offset shows ":00".
        int dstOffset = tz.getOffset(n.getTime()) / (1000 * 60 * 60);
        int dstMinutes = (tz.getOffset(n.getTime()) - dstOffset * 60 * 60 * 1000) / (1000 * 60);

        mSysTimezoneCurrentView.setText(
                new StringBuilder()
                        .append(TimeZone.getDefault().getDisplayName())
                        .append(" ( GMT ")
                        .append(dstOffset >= 0 ? "+" : "")
                        .append(dstOffset)
                        .append(":")
                        .append(dstMinutes != 0 ? Math.abs(dstMinutes) : "00")
                        .append(" )").toString());
    }

    private void getSerialNumber()
    {
        // Copies the credentials out of the fields on the UI thread before the background task
        // reads mLogin and mPassword.
        ProxyManager.initProxy(mRadioProxyTrue.isChecked(), proxyAddressTxt.getText().toString(), proxyPortTxt.getText().toString(), proxyUserTxt.getText().toString(), proxyPasswordTxt.getText().toString());
        mLogin = loginTxt.getText().toString();
        mPassword = passwordTxt.getText().toString();

        GetSerialActivationTask mGetSerialTask = new GetSerialActivationTask();
        mGetSerialTask.execute((Void) null);
    }

    public class GetSerialActivationTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // mServerName is null or malformed unless a Check-server click, a fixed-server mode or
            // the automatic path has set it; URLUtil.isNetworkUrl returns false for null. In that
            // case the field is flagged and nothing is sent.
            if (!URLUtil.isNetworkUrl(mServerName))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mServerPathView.setError(getString(R.string.error_unchecked_serverurl));
                        mServerPathView.requestFocus();
                        showProgress(false);
                    }
                });
                // The value is unused; the task has no onPostExecute, and every outcome updates
                // the UI through runOnUiThread.
                return true;
            }
            Server.URL = mServerName + MainService.getPlayerServicePath();
            try
            {
                serialResult = Server.GetPlayerForInstall(mLogin, mPassword);
                // Redirect handling matches processPlayerActivation, except that the new address
                // is not saved to SharedData here; the call is repeated once.
                if (serialResult != null
                        && (serialResult.errorMsg == null || serialResult.errorMsg.isEmpty())
                        && serialResult.serverURL != null
                        && !serialResult.serverURL.isEmpty()
                        && serialResult.GetPlayerForInstallResult.value.equals(ErrorType.SERVER_REDIRECT))
                {
                    final String serverURL = serialResult.serverURL;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            String url = serverURL;
                            if (url.contains("https://"))
                            {
                                spinnerProtocol.setSelection(1);
                                url = url.replace("https://", "");
                            }
                            else if (url.contains("http://"))
                            {
                                spinnerProtocol.setSelection(0);
                                url = url.replace("http://", "");
                            }
                            mServerPathView.setText(url);
                        }
                    });
                    mServerName = serialResult.serverURL;
                    mServerName = mServerName.substring(mServerName.length() - 1).equals("/") ? mServerName : mServerName + "/";
                    //Reset server service name and URL
                    Server.URL = mServerName + MainService.getPlayerServicePath();
                    serialResult = Server.GetPlayerForInstall(mLogin, mPassword);
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Success here requires errorMsg to be exactly null, not merely empty,
                        // plus a GOOD code; anything else is shown as a password error.
                        if (serialResult.errorMsg == null && serialResult.GetPlayerForInstallResult.value.equals(ErrorType.GOOD))
                        {
                            // Zero serials opens a modal dialog that the OK button simply
                            // dismisses; the list keeps its earlier content.
                            if (serialResult.SerialNumber.size() == 0)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Player Activation");
                                builder
                                        .setMessage("No more licenses available.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int wich)
                                            {

                                            }});
                                // create alert dialog
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                            else
                            {
                                List<String> serialList = new ArrayList<String>();
                                for (int i = 0; i < serialResult.SerialNumber.size(); i++)
                                {
                                    // Builds each row label from the serial at index i and the
                                    // IsExpress flag at the same index, e.g. "<serial> (Express)".
                                    String serialLabel = serialResult.SerialNumber.get(i) + ((Boolean) serialResult.IsExpress.get(i) ? " (Express)": " (Professional)");
                                    serialList.add(serialLabel);
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, serialList);
                                // Drop down layout style - list view with radio button
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSerialView.setAdapter(dataAdapter);

                                markButtonChecked(loginButton);
                                Timer timerSerialNumber = new Timer("InitSerialNumberTask");
                                // mSerialViewPosition needs the list to have child views, which
                                // exist only after layout. The 300 ms delay selects row 0 after
                                // setAdapter has had time to lay out.
                                timerSerialNumber.schedule(new InitSerialNumberTask(), 300);
                            }
                        }
                        else
                        {
                            passwordTxt.setError(getString(R.string.error_incorrect_password));
                            passwordTxt.requestFocus();
                        }
                        showProgress(false);
                    }
                });
            }
            catch (Exception e)
            {
                // On any exception the user gets a toast, and the progress overlay is hidden on
                // the UI thread.
                String msg = getString(R.string.error_toast_exception) + e.getMessage();
                showMessage(msg);
                Log.e(ActivationActivity.class.getName(), msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showProgress(false);
                    }
                });
            }
            return true;
        }
    }

    private class InitSerialNumberTask extends TimerTask {
        @Override
        public void run() {
            // Posts back to the UI thread because TimerTask runs on the timer's own thread.
            // Selecting row 0 fills the name field and mSerial with the first serial.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mSerialViewPosition(0);
                }
            });
        }
    }

    public class SerialTextWatcher implements TextWatcher
    {
        /**
         * Guards against re-entry: setText below fires afterTextChanged again, and this flag makes
         * that nested call skip reformatting.
         */
        private boolean isInAfterTextChanged;

        public SerialTextWatcher()
        {
        }

        // Formats the typed text with the serial mask
        @Override
        public synchronized void afterTextChanged(Editable s)
        {
            // Empty text is left alone, which also keeps the last-character lookup below in range.
            if(!isInAfterTextChanged && s.length() > 0)
            {
                isInAfterTextChanged = true;

                // check first if text value is alphanumeric
                int i = 0;
                String text = s.toString();
                char[] textToChar = text.toCharArray();

                char[] maskSerial = "XXXXX - XXXXX - XXXXX - XXXXX - XXXXX - XXXXX - XXXXX".toCharArray();

                // from the last caracter
                if (! (String.valueOf(textToChar[text.length() - 1])).matches(REGEX_ALPHANUMERIC_STRICT))
                {
                    // define a position where alhanume is ok
                    // (the loop is backward)
                    i = text.length();
                    while ((i > 0) && ! (String.valueOf(textToChar[i - 1])).matches(REGEX_ALPHANUMERIC_STRICT))
                    {
                        --i;
                    }
                    // remove end of text until to the position i
                    text = text.substring(0, i);
                    // convert again
                    textToChar = text.toCharArray();
                }

                StringBuilder stringBuilder = new StringBuilder();
                int j = 0;
                // Walks the 53 mask positions. An 'X' consumes one input character, appending it
                // if alphanumeric; otherwise it steps i back so the same mask slot tries the next
                // input character. Separator positions emit the mask character without consuming
                // input. Output stops once input runs out, so "abcdef" becomes "ABCDE - F", and
                // reformatting that result skips its own separators and gives the same text.
                // Alphanumerics beyond the 35th are dropped.
                for (i = 0; i < VALID_SERIAL_LENGTH; i++)
                {
                    if(j < text.length())
                    {
                        if (maskSerial[i] == 'X')
                        {
                            if (String.valueOf(textToChar[j]).matches(REGEX_ALPHANUMERIC_STRICT))
                            {
                                // valid character
                                stringBuilder.append(String.valueOf(textToChar[j]));
                            }
                            else //alpha num is not good
                            {
                                // step back in maskSerial
                                --i;
                            }
                            // increase j
                            ++j;
                        }
                        else // separator from the mask
                        {
                            //append the mask separator to serial number
                            stringBuilder.append(maskSerial[i]);
                        }
                    }
                    // else: expected from the user. e.g "abc"
                }

                // jump to the end of the text
                mPlayerSerial.setText(stringBuilder.toString().toUpperCase(Locale.getDefault()));
                // Uppercases with the default locale and moves the cursor to the end of the
                // formatted text.
                mPlayerSerial.setSelection(stringBuilder.toString().length());

                isInAfterTextChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    }

    public class MarkUncheckedTextWatcher implements TextWatcher
    {
        /**
         * Any text change, including programmatic setText, resets this button. autoConfig
         * therefore sets the server text first and clicks Check afterwards, so the final state
         * comes from the fresh check.
         */
        private Button checkedButton;

        public MarkUncheckedTextWatcher(Button checkedButton)
        {
            this.checkedButton = checkedButton;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (checkedButton != null)
            {
                markButtonUnchecked(checkedButton);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }

    public class UrlTestTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... url)
        {
            // Runs SystemData.isUrlExist on the background thread. The result only sets the
            // Check-server label and the field error; lastValidateServerAddress is not changed
            // here.
            return SystemData.isUrlExist(url[0]);
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            if (success)
            {
                markButtonChecked(mButtonCheckServer);
            }
            else
            {
                mServerPathView.setError(getString(R.string.error_incorrect_server));
                mServerPathView.requestFocus();
                markButtonUnchecked(mButtonCheckServer);
            }
        }
    }

    public void removeCopyOption(EditText editText)
    {
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no cut, copy or paste menu appears for selected text.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    public void autoConfig()
    {
        // Reads five keys from the XML file at CONFIG_PATH and does nothing when the file is
        // absent; a key with an empty value leaves that setting untouched.
        String filePath = FileUtils.CONFIG_PATH;
        if (FileUtils.fileExist(filePath))
        {
            String isHosted = FileUtils.getXMLData(filePath, "LordaniaHosted");
            String serverPath = FileUtils.getXMLData(filePath, "ServerAddress");
            String timeZone = FileUtils.getXMLData(filePath, "TimeZone");
            String notifyFrequency = FileUtils.getXMLData(filePath, "NotifyFrequency");
            String enableWifi = FileUtils.getXMLData(filePath, "EnableWifi");

            isHosted.equals("");

            if (!serverPath.equals(""))
            {
                if (serverPath.contains("https://"))
                {
                    spinnerProtocol.setSelection(1);
                    serverPath = serverPath.replace("https://", "");
                }
                else if (serverPath.contains("http://"))
                {
                    spinnerProtocol.setSelection(0);
                    serverPath = serverPath.replace("http://", "");
                }
                // Fills the field the same way as the saved-path branch in onCreate, then clicks
                // Check-server. That starts validateServerAddress(true), except in fixed-server
                // modes, where the handler returns at once.
                mServerPathView.setText(serverPath);
                mButtonCheckServer.callOnClick();
            }

            if (!timeZone.equals(""))
            {
                // There are three routes, depending on privilege: the system service on flagged
                // system-app builds (a RemoteException is ignored), AlarmManager.setTimeZone on
                // other system-app builds, and otherwise a root shell setprop. The setprop route
                // is used only for IDs made of letters, digits, '_', '+', '-' and '/'; for
                // example, "America/New_York" passes, while a value with a space is not applied.
                // In every case the Check-timezone button is clicked afterwards, marking the step
                // checked even if nothing was set.
                if (SystemUtils.IS_SONY_SYSTEM_APP)
                {
                    try
                    {
                        SystemUtils.sonyService.setTimeZone(timeZone);
                    }
                    catch (RemoteException e)
                    {
                    }
                }
                else if (SystemUtils.SYSTEM_APP)
                {
                    AlarmManager am = (AlarmManager) ActivationActivity.this.getSystemService(Context.ALARM_SERVICE);
                    am.setTimeZone(timeZone);
                }
                else if (timeZone.matches("^[A-Za-z0-9_+\\-/]+$"))
                {
                    // Only a plain timezone ID is passed to the root shell
                    String[] cmd = {"setprop persist.sys.timezone " + timeZone};
                    SystemUtils.runSU(cmd);
                }
                mButtonCheckTimezone.callOnClick();
            }

            if (!notifyFrequency.equals(""))
            {
                // Stored as given, with no validation of the value.
                SharedData.setData(this, "notifyFrequency", notifyFrequency);
            }

            if (!enableWifi.equals(""))
            {
                // Read back in onCreate right after autoConfig returns, when network connections
                // are enabled.
                SharedData.setData(this, "enableWifi", enableWifi);
            }
        }
    }
}
