/*
 * Lets a third-party app talk to the engine over broadcasts. Init registers the instance for
 * THIRD_PARTY_RECEIVER and at once asks the engine to synchronize. When the engine answers with
 * SendDataToThirdPart and the trigger add-on is active, the media and playlist arrays are filled
 * and the listener is told. Each outgoing command builds a Bundle whose "function" key names the
 * command and broadcasts it on LORDANIA_ENGINE_RECEIVER. context and the listener are static, so
 * every outgoing call depends on a prior Init, and Free clears the context for all instances.
 */
package com.lordania.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.lordania.common.SystemUtils;

/**
 * Broadcast bridge: listens on THIRD_PARTY_RECEIVER and sends requests to LORDANIA_ENGINE_RECEIVER,
 * limited to the com.lordania.engine package.
 */
public class LordaniaAPIThirdPartyBroadcastReceiver extends BroadcastReceiver {

    public static final String LORDANIA_ENGINE_RECEIVER = "lordania.api.receiver";
    static final String THIRD_PARTY_RECEIVER = "lordania.api.thirdparty";    
    
    // in
    public static final String SEND_DATA_TO_THIRD_PART = "SendDataToThirdPart";

    // out
    public static final String SYNCHRONIZE_DATA = "SynchronizeData";
    public static final String SEND_TRIGGER_RECEIPT = "SendTriggerReceipt";
    
    public static final String RELEASE = "Release";
    public static final String PLAY_MEDIA = "PlayMedia";
    public static final String PLAY_MEDIA_LIST = "PlayMediaList";
    public static final String PLAY_PLAYLIST = "PlayPlaylist";
    public static final String PLAY_WEB_URL = "PlayWebUrl";
    public static final String PLAY_STREAMING_URL = "PlayStreamingUrl";
    public static final String CLOSE_ENGINE = "CloseEngine";

    // variables
    static Context context;
    /**
     * Static: a later Init on any instance replaces the context and listener for every instance.
     */
    static OnDataIsReadyListener dataIsReadyListener;
    /**
     * These arrays stay null until a SendDataToThirdPart message arrives with
     * TriggerAddonIsActivated true; a later message with it false leaves the old arrays in place.
     */
    public long[] MediaIdArray = null;
    public String[] MediaNameArray = null;
    public int[] MediaTypeArray = null;
    public long[] MediaDurationArray = null;
    public boolean[] MediaIsTriggerArray = null;
    public long[] PlaylistIdArray = null;
    public String[] PlaylistNameArray = null;
    public long[] PlaylistDurationArray = null;
    /**
     * Overwritten by every SendDataToThirdPart message, with false when the key is absent.
     */
    public Boolean TriggerAddonIsActivated = false;

    /**
     * The fields are set before registering and sending because SynchronizeData uses the static
     * context; registering first lets the engine's reply be received.
     */
    public void Init(Context context, OnDataIsReadyListener dataIsReadyListener) {
        this.context = context;
        this.dataIsReadyListener = dataIsReadyListener;

        // Broadcast
	    IntentFilter intentFilter = new IntentFilter(THIRD_PARTY_RECEIVER);
        context.registerReceiver(this, intentFilter);

        // Synchronize
        SynchronizeData();
    }

    public void Free() {
        if (context != null) {
            // Unregisters only when a context is set, so a second Free does nothing; the null
            // context then breaks any later outgoing call.
            context.unregisterReceiver(this);
        }
        context = null;
    }

    // Receiver

    @Override
    public void onReceive(Context context, Intent receiveIntent) {
        Bundle bundle = receiveIntent.getExtras();
        // Intents without extras are ignored; a "function" value takes precedence over the receipt
        // flag.
        if (bundle != null) {
            // function
            String strFunction = bundle.getString("function");
            if (strFunction != null && strFunction.equals(SEND_DATA_TO_THIRD_PART)) {
                SendDataToThirdPart(bundle);
            } else {
                // trigger/receipt
                Boolean isReceipt = bundle.getBoolean("isReceipt");
                if (isReceipt == true) {
                    SendTriggerReceipt(bundle);
                }
            }
        }
    }

    // ------ RECEIVER ------

    private void SendTriggerReceipt(Bundle bundle) {

    }

    // ------ IN ------
    
    private void SendDataToThirdPart(Bundle bundle) {
        TriggerAddonIsActivated = bundle.getBoolean("TriggerAddonIsActivated");
        if (TriggerAddonIsActivated == true) {
            // Each getter returns null for an absent key, so a missing array replaces the previous
            // one with null.
            MediaIdArray = bundle.getLongArray("MediaIdArray");
            MediaNameArray = bundle.getStringArray("MediaNameArray");
            MediaTypeArray = bundle.getIntArray("MediaTypeArray");
            MediaDurationArray = bundle.getLongArray("MediaDurationArray");
            MediaIsTriggerArray = bundle.getBooleanArray("MediaIsTriggerArray");

            PlaylistIdArray = bundle.getLongArray("PlaylistIdArray");
            PlaylistNameArray = bundle.getStringArray("PlaylistNameArray");
            PlaylistDurationArray = bundle.getLongArray("PlaylistDurationArray");

            if (dataIsReadyListener != null) {
                // Called on the thread that runs onReceive, after all eight arrays are assigned.
                dataIsReadyListener.DataIsReady();
            }
        }
    }

    // ------ OUT ------

    public interface OnDataIsReadyListener {
        void DataIsReady();
    }

    /**
     * Every outgoing method repeats this pattern: a Bundle with "function", the engine action, and
     * delivery limited to com.lordania.engine by setPackage.
     */
    public void SynchronizeData() {
        Bundle bundle = new Bundle();
        bundle.putString("function", SYNCHRONIZE_DATA);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        // A system app on API 26 or higher sends as its own user; every other case uses plain
        // sendBroadcast.
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * The id, type and loop count are passed through unchanged; how they are read is left to the
     * engine.
     */
    public void PlayMedia(long MediaId, int MediaType, int nbLoop) {
        Bundle bundle = new Bundle();
        bundle.putString("function", PLAY_MEDIA);
        bundle.putLong("MediaId", MediaId);
        bundle.putInt("MediaType", MediaType);
        bundle.putInt("nbLoop", nbLoop);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Both arrays are sent as given, with no check that their lengths match.
     */
    public void PlayMediaList(long[] MediaIdList, int[] MediaTypeList, int nbLoop) {
        Bundle bundle = new Bundle();
        bundle.putString("function", PLAY_MEDIA_LIST);
        bundle.putLongArray("MediaIdList", MediaIdList);
        bundle.putIntArray("MediaTypeList", MediaTypeList);
        bundle.putInt("nbLoop", nbLoop);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Requests a playlist by id with the given loop count.
     */
    public void PlayPlaylist(long PlaylistId, int nbLoop) {
        Bundle bundle = new Bundle();
        bundle.putString("function", PLAY_PLAYLIST);
        bundle.putLong("PlaylistId", PlaylistId);
        bundle.putInt("nbLoop", nbLoop);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * The URL and duration go through unchecked, as in PlayStreamingUrl.
     */
    public void PlayWebUrl(String url, long duration, int nbLoop) {
        Bundle bundle = new Bundle();
        bundle.putString("function", PLAY_WEB_URL);
        bundle.putString("url", url);
        bundle.putLong("duration", duration);
        bundle.putInt("nbLoop", nbLoop);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    public void PlayStreamingUrl(String url, long duration, int nbLoop) {
        Bundle bundle = new Bundle();
        bundle.putString("function", PLAY_STREAMING_URL);
        bundle.putString("url", url);
        bundle.putLong("duration", duration);
        bundle.putInt("nbLoop", nbLoop);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Carries only the function name, like SynchronizeData and CloseEngine.
     */
    public void Release() {
        Bundle bundle = new Bundle();
        bundle.putString("function", RELEASE);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

    public void CloseEngine() {
        Bundle bundle = new Bundle();
        bundle.putString("function", CLOSE_ENGINE);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(LORDANIA_ENGINE_RECEIVER);
        intent.setPackage("com.lordania.engine");
        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
        } else {
            context.sendBroadcast(intent);
        }
    }

}
