/*
 * Drives the app under Robolectric from standard input: start() launches the launcher activity,
 * then for each input line act() runs one command, settle() runs the main looper, started
 * activities, started services and finishing activities until things stay quiet, and print()
 * writes the screen if it changed, followed by the gathered events. The activities deque serves as
 * the back stack with the top activity first. The events list collects lines until print() writes
 * and clears them.
 */
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.android.volley.RequestQueue;
import com.google.android.gms.games.Games;
import com.pelvedex.imotracking.network.RestClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The start: the Android host under Robolectric. It sets up a device with Play services, a browser
 * and no account, starts the ad server stand-in, launches the launcher activity, prints the screen
 * and then acts on each line of standard input as the engine and the user would, printing what
 * changed. It does the host's part only: it starts the activities and services that the app
 * starts, finishes what the app finishes, and hands on broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    final List<String> events = new ArrayList<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private int notificationsSeen;
    private String lastScreen = "";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                String answer = act(line.trim());
                if (answer != null) {
                    events.add("returned: " + answer);
                }
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                events.add("error: " + cause);
            }
            settle();
            print();
        }
    }

    /**
     * Sets up the device, then launches the launcher activity as Android does and waits for it to
     * settle.
     */
    void launch() throws Exception {
        setUpDevice();
        launchApp();
    }

    void setUpDevice() throws Exception {
        AdServer.start();
        // ANDROID_ID is the same fixed value on every run, whereas a real device reports its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1d0c0ffee123");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        installApp(packages, GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, "GamesActivity", null,
                Games.ACTION_VIEW_ACHIEVEMENTS, Games.ACTION_VIEW_LEADERBOARDS, Games.ACTION_VIEW_LEADERBOARD_SCORES, Games.ACTION_SELECT_SNAPSHOT);
        installApp(packages, "com.android.browser", "BrowserActivity", "http", Intent.ACTION_VIEW);
        shadowOf(app).checkActivities(true);
    }

    void launchApp() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        startActivity(main);
        settle();
    }

    /**
     * Installs a package with one activity answering the given actions (and the scheme, when there
     * is one, with https too).
     */
    void installApp(ShadowPackageManager packages, String packageName, String activity, String scheme, String... actions) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + "." + activity);
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
            filter.addDataScheme(scheme + "s");
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /**
     * Starts an activity of this app on top of the others; an intent for another app is only
     * reported.
     */
    private void startActivity(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            events.add("intent started: " + describe(intent) + (info == null ? "" : " -> " + info.activityInfo.packageName));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) {
            below.pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Runs the main looper, the started activities and services, and the finished activities until
     * nothing happens, and no request is under way, for a quarter of a second (at most 15 s).
     */
    void settle() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(intent);
                busy = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                busy = true;
            }
            if (top() != null && top().isFinishing()) {
                finishTop();
                busy = true;
            }
            if (busy || requestsInFlight() > 0) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(25);
                pass(25);
            }
        }
    }

    /**
     * The app's network requests not finished yet, as a test's idling resource counts them.
     */
    private static int requestsInFlight() throws Exception {
        Field client = RestClient.class.getDeclaredField("sInstance");
        Field queue = RestClient.class.getDeclaredField("mRequestQueue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        client.setAccessible(true);
        queue.setAccessible(true);
        current.setAccessible(true);
        if (client.get(null) == null) {
            return 0;
        }
        Set<?> requests = (Set<?>) current.get(queue.get(client.get(null)));
        synchronized (requests) {
            return requests.size();
        }
    }

    /**
     * Lets the device's clock run on, drawing the top window every frame as the display does.
     */
    void pass(long millis) {
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - frame)));
            View window = dialog() != null ? dialog().getWindow().getDecorView() : top() != null ? top().getWindow().getDecorView() : null;
            if (window != null && window.getWidth() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /**
     * Creates the service and hands it the intent; an IntentService does the work on its own
     * thread.
     */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        events.add("service started: " + intent.getComponent().getShortClassName());
        if (info != null) {
            // A new service object is built, created and started for every start intent, always
            // with start id 1, and this controller never destroys it; Android reuses a service
            // that is already running, calls only onStartCommand again, and gives each start a
            // higher id.
            Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent).create().startCommand(0, 1);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> finished = activities.pop();
        finished.pause();
        if (!activities.isEmpty()) {
            activities.peek().restart().resume();
        }
        finished.stop().destroy();
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Acts on one input line; returns what a call returned, or null.
     */
    String act(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        String command = words.get(0);
        List<String> args = words.subList(1, words.size());
        switch (command) {
            case "call":
                return call(args.get(0), args.subList(1, args.size()));
            case "click":
                click(String.join(" ", args));
                return null;
            case "back":
                if (dialog() != null) {
                    // An open dialog is cancelled directly, even one set as not cancelable and
                    // bypassing any back handling the dialog overrides; Android's
                    // Dialog.onBackPressed cancels only a cancelable dialog.
                    dialog().cancel();
                } else {
                    top().onBackPressed();
                }
                return null;
            case "wait":
                pass(Long.parseLong(args.get(0)));
                return null;
            case "broadcast":
                Intent intent = new Intent(args.get(0));
                for (String extra : args.subList(1, args.size())) {
                    int index = extra.indexOf('=');
                    intent.putExtra(extra.substring(0, index), extra.substring(index + 1));
                }
                app.sendBroadcast(intent);
                return null;
            case "account":
                shadowOf(AccountManager.get(app)).addAccount(new Account(args.get(0), "com.google"));
                return null;
            default:
                throw new IllegalArgumentException("commands: call, click, back, wait, broadcast, account");
        }
    }

    /**
     * Calls Class.method with the arguments parsed by parameter type, on the class (static), its
     * running activity, or the engine's single instance of an extension.
     */
    String call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> type = findClass(target.substring(0, dot));
        for (Method method : type.getDeclaredMethods()) {
            if (!method.getName().equals(target.substring(dot + 1)) || method.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            Class<?>[] parameters = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                values[i] = parse(parameters[i], args.get(i));
            }
            method.setAccessible(true);
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : instance(type), values);
            if (method.getReturnType() == void.class) {
                return null;
            }
            return result instanceof byte[] ? new String((byte[]) result, StandardCharsets.UTF_8) : String.valueOf(result);
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static Object parse(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == byte[].class) {
            return value.getBytes(StandardCharsets.UTF_8);
        }
        return value;
    }

    private Object instance(Class<?> type) throws Exception {
        for (ActivityController<? extends Activity> controller : activities) {
            if (type.isInstance(controller.get())) {
                return controller.get();
            }
        }
        Object extension = extensions.get(type);
        if (extension == null) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            extension = constructor.newInstance();
            extensions.put(type, extension);
        }
        return extension;
    }

    /**
     * A full class name, or the simple name of one of the app's classes.
     */
    private static Class<?> findClass(String name) throws Exception {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Path root = new File(Host.class.getClassLoader().getResource("AuxModule.class").toURI()).toPath().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                Path file = files.filter(f -> f.getFileName().toString().equals(name + ".class")).findFirst()
                        .orElseThrow(() -> new ClassNotFoundException(name));
                String path = root.relativize(file).toString();
                return Class.forName(path.substring(0, path.length() - ".class".length()).replace(File.separatorChar, '.'));
            }
        }
    }

    /**
     * Clicks a dialog button by its text, else the first shown view with that id name or text (or
     * its clickable parent).
     */
    void click(String name) {
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView button = ((AlertDialog) dialog).getButton(which);
                if (button != null && name.contentEquals(button.getText())) {
                    button.performClick();
                    return;
                }
            }
        }
        View view = find(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), name);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    View find(View view, String name) {
        return find(view, shown -> name.equals(idName(shown)) || (shown instanceof TextView && name.contentEquals(((TextView) shown).getText())));
    }

    /**
     * The first shown view that matches, depth first.
     */
    static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        // The app's own ids are those of package 0x7f.
        return view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
    }

    /**
     * The top activity's shown views that have an id name or a text, and the open dialog.
     */
    String screen() {
        StringBuilder sb = new StringBuilder();
        if (top() != null) {
            sb.append("screen: ").append(top().getClass().getSimpleName()).append('\n');
            views(top().getWindow().getDecorView(), sb, "  ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("dialog:\n");
            views(dialog.getWindow().getDecorView(), sb, "  ");
        }
        return sb.toString();
    }

    private void views(View view, StringBuilder sb, String indent) {
        // A view laid out off the screen, as a pager's other pages, is not shown.
        if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : view.getContentDescription();
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            sb.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text).append('"');
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), sb, shown ? indent + "  " : indent);
            }
        }
    }

    /**
     * Prints the screen when it changed, the notifications posted since the last print and the
     * events gathered.
     */
    void print() {
        String screen = screen();
        if (!screen.equals(lastScreen)) {
            System.out.print(screen);
            lastScreen = screen;
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : notifications.subList(Math.min(notificationsSeen, notifications.size()), notifications.size())) {
            events.add("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + ", icon "
                    + app.getResources().getResourceEntryName(notification.getSmallIcon().getResId()));
        }
        notificationsSeen = notifications.size();
        for (String event : events) {
            System.out.println(event);
        }
        events.clear();
    }
}
