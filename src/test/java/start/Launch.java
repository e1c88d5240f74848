/*
 * Runs the program's packages inside one Robolectric JVM and records what they do. start clears
 * target/screens, sends output through Tee, installs the packages, optionally writes the config
 * file, boots, and then either brings a running activity to the front or starts the launcher. It
 * then loops: sleep 100 ms, advance the main looper 100 ms, and call runAndroidsPart, which drains
 * the shadow application's queues of started activities and services and logs new broadcasts,
 * dialogs and toasts. The maps activities and services hold the Robolectric controllers of what is
 * alive. killed drops every activity of a package, and updateProcesses publishes the package list
 * to ActivityManager after each turn. screen and dialog both go through write, which numbers files
 * with the shared counter shot.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's start under Robolectric (the host). It does Android's part only: it knows the
 * three packages and their launchers, boots the device first (BOOT_COMPLETED to the receivers the
 * manifest declares for it), then opens the launcher of -Dpackage (default
 * com.lordania.conductor; a package whose task is up is brought to the front), starts the
 * activities and services the program asks for, ends a package's process when its code calls
 * Process.killProcess (its activities are no longer driven), logs the broadcasts it sends, lets
 * Robolectric deliver its broadcasts, runs the main looper for -Dseconds, and writes what each
 * screen shows (target/screens/NN-Name.png and .txt) and the program's log lines.
 * -Dserver=http://host:port/ leaves the file Lordania/Config/config.xml (ServerAddress) on the
 * device's storage, which the activation screen reads for its unattended configuration. Not named *Test: run it with mvn -q test -Dtest=Launch -Dpackage=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launch {

    /** The three packages of the program and their launcher activities (on a device: three icons). */
    static final String[][] PACKAGES = {
            {"com.lordania.conductor", "com.lordania.conductor.MainActivity"},
            {"com.lordania.engine", "com.lordania.engine.PlayerMainActivity"},
            {"com.lordania.reboottool", "com.lordania.reboottool.MainActivity"},
    };

    /**
     * Its files are deleted at the start of each run; the numbered screens and log.txt are written
     * here.
     */
    private final File out = new File("target/screens");
    /**
     * Activities still being driven, keyed by instance; a LinkedHashMap keeps start order, so the
     * final screens come out in the order the activities were opened.
     */
    private final Map<Activity, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
    /**
     * One controller per service class name: a second start reuses it and only delivers another
     * startCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Dialogs already written during the loop, so the loop writes each dialog once.
     */
    private final List<Dialog> dialogsShown = new ArrayList<>();
    /**
     * The shadow's lists of toasts and broadcasts only grow; these counts are the index from which
     * each turn logs new entries.
     */
    private int toastsShown;
    private int broadcastsSent;
    /**
     * Running number of written outputs, used as the 01, 02, ... prefix of the file names.
     */
    private int shot;
    /**
     * Activities written while not finishing; only these get a last screen when they later finish.
     */
    private final List<Activity> shownUp = new ArrayList<>();
    private Application app;
    private PrintStream log;

    @Test
    public void start() throws Exception {
        String pkg = System.getProperty("package", "com.lordania.conductor");
        // Long.parseLong throws on a value that is not a number, which ends the run before
        // anything is written.
        long seconds = Long.parseLong(System.getProperty("seconds", "20"));
        String server = System.getProperty("server", "");

        // Only the direct entries are deleted; a subfolder that is not empty stays.
        if (out.exists()) {
            for (File f : out.listFiles()) f.delete();
        }
        out.mkdirs();
        // With autoflush on, every println reaches stdout and log.txt at once; the file stream
        // stays open for the whole run.
        log = new PrintStream(new Tee(System.out, new FileOutputStream(new File(out, "log.txt"))), true, "UTF-8");
        // Robolectric's android.util.Log output goes to the same stream, so the program's log
        // calls and the [host] lines appear in one ordered log.
        ShadowLog.stream = log;

        app = RuntimeEnvironment.getApplication();
        // Runs before boot, so the boot receivers and launchers of all three packages can be
        // resolved.
        installPackages();
        if (!server.isEmpty()) {
            // As a technician leaves it on the device for the unattended configuration (autoConfig).
            File config = new File(Environment.getExternalStorageDirectory(), "Lordania/Config/config.xml");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), ("<Config>\n  <ServerAddress>" + server + "</ServerAddress>\n</Config>\n")
                    .getBytes(StandardCharsets.UTF_8));
            log.println("[host] device file Lordania/Config/config.xml: ServerAddress " + server);
        }

        boot();

        // Null when no activity of pkg has a MAIN/LAUNCHER filter; installPackages adds these
        // filters only for PACKAGES, so any other name stops here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            log.println("[host] no launcher for " + pkg);
            return;
        }
        log.println("[host] launcher of " + pkg + ": " + launch.getComponent().getClassName());
        // The loop overwrites running, so the last non-finishing activity of pkg in start order is
        // taken, as the top of its task.
        Activity running = null;
        for (Activity a : activities.keySet()) {
            if (pkg.equals(packageOf(a)) && !a.isFinishing()) running = a;
        }
        if (running != null) {
            // As the launcher does: the package's task is already up, so it comes to the front.
            log.println("[host] task of " + pkg + " brought to the front: " + running.getClass().getName());
            // Only a new screen is written; the activity gets no new intent and no lifecycle call.
            screen(running);
        } else {
            startActivity(launch);
        }

        // The run length is wall time. Each turn sleeps 100 ms and advances the looper clock by
        // 100 ms, so the default 20 s gives about 200 turns, fewer when turns take longer.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle(100);
            runAndroidsPart();
        }
        // A final screen of every activity that is still alive.
        for (Activity a : new ArrayList<>(activities.keySet())) {
            if (!a.isFinishing() && !a.isDestroyed()) screen(a);
        }
        // Dialogs that are still showing are written again here, even if the loop already wrote
        // them.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) dialog(d);
        }
        // The program's own log file on external storage is copied next to the screens when it
        // exists.
        File programLog = new File(Environment.getExternalStorageDirectory(), "Lordania/Logs/log.log");
        if (programLog.exists()) {
            Files.copy(programLog.toPath(), new File(out, "program-log.log").toPath(), StandardCopyOption.REPLACE_EXISTING);
            log.println("[host] program log file: target/screens/program-log.log");
        }
        log.println("[host] end after " + seconds + " s; screens in " + out.getPath());
    }

    /**
     * The device's boot: BOOT_COMPLETED goes to the receivers the manifest declares for it (of all
     * three packages), then what they start is started, before anyone opens a launcher.
     */
    private void boot() throws InterruptedException {
        // Each receiver is created with its no-argument constructor and called directly, in the
        // order queryBroadcastReceivers returns them. A receiver that throws is logged, and the
        // next one still runs.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            log.println("[host] boot completed: " + ri.activityInfo.packageName + " " + ri.activityInfo.name);
            try {
                BroadcastReceiver r = (BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance();
                // A copy of the intent carrying the receiver's own component, as an explicit
                // delivery would.
                r.onReceive(app, new Intent(boot).setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name)));
            } catch (Throwable t) {
                log.println("[host] " + ri.activityInfo.name + " stopped: " + t);
                t.printStackTrace(log);
            }
        }
        // Twenty turns of 100 ms, about 2 s of wall and looper time, let what the receivers
        // started come up before any launcher opens.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle(100);
            runAndroidsPart();
        }
    }

    /** What Android does between two looper turns: start what was asked, close what finished. */
    private void runAndroidsPart() {
        ShadowApplication sa = shadowOf(app);
        // Each queue is drained until it is empty, so an activity asked for by one started earlier
        // in this turn also starts in this turn.
        Intent next;
        while ((next = sa.getNextStartedActivity()) != null) startActivity(next);
        while ((next = sa.getNextStartedService()) != null) startService(next);
        while ((next = sa.getNextStoppedService()) != null) stopService(next);
        // getBroadcastIntents holds every broadcast since the start, and broadcastsSent marks how
        // many have been logged.
        List<Intent> sent = sa.getBroadcastIntents();
        for (; broadcastsSent < sent.size(); broadcastsSent++) {
            Intent b = sent.get(broadcastsSent);
            // Bundle's toString begins with the word Bundle, which is cut off, so Bundle[{a=1}] is
            // printed as [{a=1}].
            log.println("[broadcast] " + b.getAction() + (b.getPackage() != null ? " to " + b.getPackage() : "")
                    + (b.getExtras() != null ? " " + b.getExtras().toString().replaceFirst("^Bundle", "") : ""));
        }
        // Iterates over a copy, because killed and the remove below change the map while it is
        // walked.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(activities.entrySet())) {
            Activity a = e.getKey();
            if (a.isFinishing() && !a.isDestroyed()) {
                // The last state of a screen that was up (one finishing in onCreate was written already).
                if (shownUp.contains(a)) screen(a);
                log.println("[host] finished: " + a.getClass().getName());
                try {
                    // The lifecycle runs pause, stop and destroy in order. If the activity's code
                    // calls Process.killProcess after pause or after stop, its package ends and
                    // the remaining steps are skipped.
                    e.getValue().pause();
                    if (!killed(a)) {
                        e.getValue().stop();
                        if (!killed(a)) e.getValue().destroy();
                    }
                } catch (Throwable t) {
                    // A failing step is only logged; the activity leaves the map either way.
                    log.println("[host] " + a.getClass().getSimpleName() + " closing: " + t);
                }
                activities.remove(a);
            }
        }
        // A dialog is written when it is first seen showing; one shown and dismissed within a
        // single turn is never written.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!dialogsShown.contains(d) && d.isShowing()) {
                dialogsShown.add(d);
                dialog(d);
            }
        }
        List<Toast> toasts = sa.getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            // The text is read by reflection from the field text of the toast's shadow.
            log.println("[toast] " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        // Runs last, so the process list includes the activities started and closed in this turn.
        updateProcesses();
    }

    private void startActivity(Intent intent) {
        // An explicit intent gives its class name directly; the class is then loaded from this
        // JVM's classpath, so the code of the started package must be on it.
        String cls = resolveActivity(intent);
        if (cls == null) {
            log.println("[host] no activity on this host handles " + intent);
            return;
        }
        log.println("[host] start activity " + cls);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            // The controller goes into the map before setup, so killed, which removes activities
            // from the map, can drop it if setup kills the process.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
            activities.put(controller.get(), controller);
            // setup drives the activity through create, start, postCreate, resume and visible.
            controller.setup();
            // If the process was killed during setup, no screen is written, and the package's
            // activities have already left the map.
            if (killed(controller.get())) return;
            // Runs what setup posted to the main looper, so the screen shows the state after those
            // tasks.
            idle(0);
            screen(controller.get());
        } catch (Throwable t) {
            log.println("[host] " + cls + " stopped: " + t);
            t.printStackTrace(log);
        }
    }

    private String resolveActivity(Intent intent) {
        // An explicit component is used even when it is not installed; an implicit intent that
        // resolves to nothing gives null.
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        return ri == null || ri.activityInfo == null ? null : ri.activityInfo.name;
    }

    private void startService(Intent intent) {
        String cls = null;
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            // An implicit intent goes to the first matching service only.
            if (!found.isEmpty()) cls = found.get(0).serviceInfo.name;
        }
        if (cls == null) {
            log.println("[host] no service on this host handles " + intent);
            return;
        }
        log.println("[host] start service " + cls);
        try {
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(cls);
                controller = Robolectric.buildService(c, intent);
                services.put(cls, controller);
                // create runs once per class; later starts skip it and only deliver the intent.
                controller.create();
            }
            // The startId is the number of known services, not a count of starts. For example, the
            // first service started twice gets startId 1 both times while no other service has
            // been added.
            controller.withIntent(intent).startCommand(0, services.size());
        } catch (Throwable t) {
            log.println("[host] " + cls + " stopped: " + t);
            t.printStackTrace(log);
        }
    }

    private void stopService(Intent intent) {
        // Only explicit stops of a known service act; any other stop request is silently ignored.
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        ServiceController<? extends Service> controller = cls == null ? null : services.remove(cls);
        if (controller == null) return;
        log.println("[host] stop service " + cls);
        try {
            controller.destroy();
        } catch (Throwable t) {
            log.println("[host] " + cls + " stopping: " + t);
        }
    }

    /** Installs the engine and the reboot tool beside the conductor, each with its launcher. */
    private void installPackages() {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        String version = "";
        try {
            // The version name of the host's own package, or an empty string if the lookup fails,
            // is given to the other packages too.
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        for (String[] p : PACKAGES) {
            // The package Robolectric already runs as is not installed again, but the launcher
            // filter is still added for all three.
            if (!p[0].equals(app.getPackageName())) {
                PackageInfo pi = new PackageInfo();
                pi.packageName = p[0];
                pi.versionName = version;
                pi.applicationInfo = new ApplicationInfo();
                pi.applicationInfo.packageName = p[0];
                spm.installPackage(pi);
            }
            ComponentName cn = new ComponentName(p[0], p[1]);
            spm.addActivityIfNotPresent(cn);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(cn, f);
        }
    }

    /**
     * Process.killProcess(myPid()) called while Android drove an activity of a package ends that
     * package's process: none of its activities is driven any further.
     */
    private boolean killed(Activity by) {
        // The shadow records kills of this JVM's pid. Every package runs in this one process, so
        // the kill is charged to the package of the activity passed in.
        if (!ShadowProcess.wasKilled(android.os.Process.myPid())) return false;
        // Cleared so that the next check only sees a new kill.
        ShadowProcess.clearKilledProcesses();
        String pkg = packageOf(by);
        log.println("[host] process " + pkg + " killed (Process.killProcess)");
        for (Activity a : new ArrayList<>(activities.keySet())) {
            // The passing activity is removed too, so the caller stops driving it.
            if (pkg.equals(packageOf(a))) activities.remove(a);
        }
        return true;
    }

    private String packageOf(Activity a) {
        // An activity whose intent has no component is counted as part of the host's own package.
        return a.getIntent() != null && a.getIntent().getComponent() != null
                ? a.getIntent().getComponent().getPackageName() : app.getPackageName();
    }

    /** The packages with a live activity or service are the running processes. */
    private void updateProcesses() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The host's own package always comes first, even when it has no activity; every other
        // package with an activity in the map follows once, in start order.
        names.add(app.getPackageName());
        for (Activity a : activities.keySet()) {
            String n = packageOf(a);
            if (!names.contains(n)) names.add(n);
        }
        for (String n : names) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = n;
            info.pkgList = new String[] {n};
            list.add(info);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Replaces the shadow's previous list on every turn.
        shadowOf(am).setProcesses(list);
    }

    private void idle(long millis) {
        try {
            // A positive value advances the looper clock that far and runs the tasks that fall
            // due; 0 runs only what is due now. An exception from a main-thread task is logged,
            // and the run goes on.
            if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            else shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            log.println("[host] main thread: " + t);
            t.printStackTrace(log);
        }
    }

    private void screen(Activity a) {
        // A finishing activity is written but not recorded, so runAndroidsPart does not write it
        // again when it closes.
        if (!a.isFinishing()) shownUp.add(a);
        // For example, com.lordania.conductor.MainActivity becomes conductor.MainActivity in the
        // heading and the file name.
        String name = a.getClass().getName().replace("com.lordania.", "");
        StringBuilder text = new StringBuilder("== screen " + name + " (" + a.getTitle() + ")"
                + (a.isFinishing() ? " finishing" : "") + "\n");
        texts(a.getWindow().getDecorView(), "  ", text);
        try {
            // A fresh menu filled only by onCreateOptionsMenu lists the items the activity offers;
            // onPrepareOptionsMenu is not called.
            Menu menu = new RoboMenu(a);
            a.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                text.append("  menu: ").append(item.getTitle()).append('\n');
            }
        } catch (Throwable t) {
            text.append("  menu: ").append(t).append('\n');
        }
        // EXACTLY forces the full 1280x720 frame for an activity.
        write(name, a.getWindow().getDecorView(), text.toString(), View.MeasureSpec.EXACTLY);
    }

    private void dialog(Dialog d) {
        StringBuilder text = new StringBuilder("== dialog\n");
        texts(d.getWindow().getDecorView(), "  ", text);
        // AT_MOST lets a dialog keep its own size, up to 1280x720.
        write("dialog", d.getWindow().getDecorView(), text.toString(), View.MeasureSpec.AT_MOST);
    }

    private void write(String name, View root, String text, int mode) {
        // For example, the third output for MainActivity is named 03-conductor.MainActivity.
        String base = String.format("%02d-%s", ++shot, name);
        log.print(text);
        try {
            Files.write(new File(out, base + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
            int w = 1280, h = 720;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            // Each side is at least 1 pixel, because Bitmap.createBitmap rejects a size of 0,
            // which a view measured with AT_MOST can report.
            int mw = Math.max(1, root.getMeasuredWidth()), mh = Math.max(1, root.getMeasuredHeight());
            root.layout(0, 0, mw, mh);
            Bitmap b = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Black is painted under the view, so transparent areas show as black in the PNG.
            c.drawColor(Color.BLACK);
            root.draw(c);
            try (FileOutputStream o = new FileOutputStream(new File(out, base + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            log.println("[host] screen written: target/screens/" + base + ".png");
        } catch (Throwable t) {
            // A failure here loses only the image; the text file and the log already hold the
            // screen.
            log.println("[host] screen " + base + ": " + t);
        }
    }

    /** The texts a user sees: every shown text view, with its id, hint and error. */
    private static void texts(View v, String indent, StringBuilder sb) {
        // A hidden view and everything below it are skipped, except the root (it has no View
        // parent), which is listed even when not visible.
        if (v.getVisibility() != View.VISIBLE && v.getParent() instanceof View) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    // An id without a resource entry name throws here and is left unnamed.
                    id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
                } catch (Exception e) {
                }
            }
            CharSequence s = t.getText();
            sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
                    .append('"').append(s == null ? "" : s).append('"');
            // The hint is shown only when the text is empty, as it would be on screen.
            if ((s == null || s.length() == 0) && t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
            if (t.getError() != null) sb.append(" error=\"").append(t.getError()).append('"');
            if (!t.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The indent is the same at every depth, so the listing is flat, in view order.
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent, sb);
        }
    }

    /** Writes to two streams (stdout and target/screens/log.txt). */
    private static class Tee extends OutputStream {
        /**
         * Bytes go to a first, then to b; if a throws, b is not written for that call.
         */
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }

        @Override
        public void flush() throws java.io.IOException {
            a.flush();
            b.flush();
        }
    }
}
