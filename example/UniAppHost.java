/*
 * The start: does the uni-app runtime's part for this project's modules, under Robolectric.
 * It starts the app's entry Activity, reads the module registration from the app's assets, and for
 * each line "NAME.method {json}" of the calls file (-Dcalls=FILE, by default example/calls.txt)
 * calls that @UniJSMethod of the registered module, as a page's
 * uni.requireNativePlugin(NAME).method(json, callback) would. A line "scan TEXT" holds a code to the
 * QR reader. It prints each callback's JSON, log line at INFO and above, toast, alert dialog and
 * started activity; it opens each started activity of this app, as Android would, and tells when
 * one closes.
 * Run: mvn -q test -Dtest=UniAppHost [-Dcalls=FILE]
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sz1card1.qd11sdk.StandInDeviceService;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.PageCallback;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs as a JUnit test under RobolectricTestRunner, so the whole host is this one test method, and
 * it stops as soon as any step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    /**
     * Maps each module name from dcloud_uniplugins.json to its class name; only entries of type
     * "module" are kept, so a line naming any other plugin prints "no module".
     */
    private final Map<String, String> registered = new HashMap<>();
    /**
     * Module instances by name, created on the first call to that name and reused by later lines,
     * so state one call leaves in a module is there for the next.
     */
    private final Map<String, UniModule> modules = new HashMap<>();
    /**
     * This and the next two fields count the toasts, dialogs and log items already printed, so
     * report prints only what is new since the previous line.
     */
    private int toastsSeen;
    private int dialogsSeen;
    private int logsSeen;
    /**
     * Activities that report opened; each is dropped once it is finishing, after "closed" is
     * printed for it.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // setup() takes the entry Activity through create, start and resume; it is the page whose
        // context each module is given.
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        Application app = page.getApplication();

        // The terminal resolves the device bind intent to its device service.
        StandInDeviceService device = new StandInDeviceService();
        // Only a bindService with an intent equal to this one, in action and package, is answered
        // with the device object.
        Intent bind = new Intent("com.sz1card1.qd11sdk.DeviceService").setPackage("com.sz1card1.qd11sdk");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.sz1card1.qd11sdk", "com.sz1card1.qd11sdk.DeviceService"), device);
        // The stand-in terminal's ANDROID_ID and serial number.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a1c7e5b2d8046");
        ShadowSystemProperties.override("ro.serialno", "T10000000001");
        // Log items written during startup count as seen, so the first report begins with the
        // first line's own logs.
        logsSeen = ShadowLog.getLogs().size();

        JSONObject registration = JSON.parseObject(new String(page.getAssets().open("dcloud_uniplugins.json").readAllBytes(), StandardCharsets.UTF_8));
        // The file holds groups under nativePlugins, each with a plugins array; a later entry with
        // the same name replaces an earlier one in the map.
        for (Object group : registration.getJSONArray("nativePlugins")) {
            JSONArray plugins = ((JSONObject) group).getJSONArray("plugins");
            for (int i = 0; i < plugins.size(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                if ("module".equals(plugin.getString("type"))) {
                    registered.put(plugin.getString("name"), plugin.getString("class"));
                }
            }
        }

        // All lines are read before any runs; a relative path is taken from the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and print nothing.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Everything after the five characters "scan " goes to the QR reader, so "scan 123"
            // scans "123".
            if (line.startsWith("scan ")) {
                device.qrcodeReader.scan(line.substring(5));
            } else {
                call(page, line);
            }
            // Settling before reporting lets work the line started on worker threads or the main
            // looper show up under its own "> " line.
            settle();
            report(app);
        }
    }

    private void call(Activity page, String line) throws Exception {
        // The first space splits target from JSON: "printer.print {"content":["a b"]}" gives
        // target "printer.print", json {"content":["a b"]}, name "printer" and method "print";
        // spaces inside the JSON stay, and a line without a space passes null as json.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String json = space < 0 ? null : line.substring(space + 1).trim();
        String name = target.substring(0, target.indexOf('.'));
        String methodName = target.substring(target.indexOf('.') + 1);

        UniModule module = modules.get(name);
        if (module == null) {
            if (!registered.containsKey(name)) {
                System.out.println("  no module " + name);
                return;
            }
            // The class is built through its public no-argument constructor and given the page
            // before its first call.
            module = (UniModule) Class.forName(registered.get(name)).getDeclaredConstructor().newInstance();
            module.setUniSDKInstance(new UniSDKInstance(page));
            modules.put(name, module);
        }
        // getMethods sees public methods, inherited ones too; the first with this name and
        // @UniJSMethod runs, so with overloads the one taken follows the order getMethods returns.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Arguments are filled by parameter type: a callback gets a PageCallback that
                    // prints each answer tagged with the target, a JSONObject gets the line's JSON
                    // parsed as an object, and any other type gets JSON.parse of the same text, so
                    // every JSON parameter sees the same text.
                    if (types[i] == UniJSCallback.class) {
                        args[i] = new PageCallback(data -> System.out.println("  callback " + target + ": " + JSON.toJSONString(data)));
                    } else if (types[i] == JSONObject.class) {
                        args[i] = JSON.parseObject(json);
                    } else {
                        args[i] = JSON.parse(json);
                    }
                }
                // An exception from the method comes out wrapped in InvocationTargetException and
                // ends the run, so later lines are not run.
                method.invoke(module, args);
                return;
            }
        }
        System.out.println("  no @UniJSMethod " + target);
    }

    /** Lets the main looper run, and the device's worker threads answer until they log no more. */
    private void settle() throws InterruptedException {
        // Counting starts from what report has printed, so logs written since then already count
        // as new on the first round.
        int logged = logsSeen;
        while (true) {
            // Each round runs the main looper, sleeps 300 ms so worker threads can answer, then
            // runs the looper again for what they posted; with 5 items seen and 2 new in the first
            // round, the second round adds none and it returns after about 600 ms, while a worker
            // that keeps logging keeps it looping.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogs().size() == logged) {
                return;
            }
            logged = ShadowLog.getLogs().size();
        }
    }

    private void report(Application app) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem log = logs.get(logsSeen);
            // INFO and the higher levels, WARN and ERROR, are printed; debug and verbose items are
            // only counted.
            if (log.type >= Log.INFO) {
                System.out.println("  log " + log.tag + ": " + log.msg);
            }
        }
        // Only the latest toast's text is printed, once, even when several toasts were shown since
        // the last report.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            // Only AlertDialogs, and subclasses of it, are printed, with title and message; other
            // dialogs are counted and skipped.
            if (dialogs.get(dialogsSeen) instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) dialogs.get(dialogsSeen);
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
        }
        Intent started;
        // Drains every intent started since the last look, in the order they were started.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  activity: " + started.getComponent().getClassName()
                    + (started.getExtras() == null ? "" : " " + started.getExtras()));
            // resolveActivityInfo finds only activities the package manager knows, such as this
            // app's own; any other is printed but not opened.
            if (started.resolveActivityInfo(app.getPackageManager(), 0) != null) {
                // The activity is built with the started intent, so its extras reach it, and is
                // taken through setup.
                opened.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get());
                // The new activity's own work is settled and reported at once, recursively, so
                // activities it starts in turn are opened before this loop goes on.
                settle();
                report(app);
            }
        }
        // Opened activities are checked after every line; one that has called finish is reported
        // as closed and watched no longer.
        for (Iterator<Activity> it = opened.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.isFinishing()) {
                System.out.println("  closed: " + activity.getClass().getName());
                it.remove();
            }
        }
    }
}
