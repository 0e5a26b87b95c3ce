package com.midenix.pelrorel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.utils.AuthUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Drives the app's own screens against the backend stand-in, as a user would (not a test): the
 * base of every job test.
 */
public abstract class AppScreens {

    public static StubServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        server.stop();
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * A fresh stand-in, and an installed (signed) copy of the app as on a device, holding no account,
     * message, cached object or downloaded configuration (the app's database helper outlives a test,
     * and the stand-in's user ids start again in each test class).
     */
    @Before
    public void freshServerAndSignedInstall() {
        server.reset();
        SQLiteDatabase db = PeanutOpenHelper.getInstance(app()).getWritableDatabase();
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (tables.moveToNext()) db.delete(tables.getString(0), null, null);
        }
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01})};
    }

    /** Closes the screens this test opened, so that none of them hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : backgrounded) {
            try {
                c.destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the app itself
            }
        }
        backgrounded.clear();
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        screens.clear();
    }

    /** Destroys a screen that finished itself, as the system would. */
    public static void destroyFinished(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) c.pause().stop().destroy();
        }
        idle();
    }

    private static final List<ActivityController<?>> backgrounded = new ArrayList<>();

    /** The user leaves the app with the Home key: every open screen is paused and stopped, the launcher is on top. */
    public static void pressHome() {
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the app itself
            }
            backgrounded.add(c);
        }
        screens.clear();
        idle();
    }

    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** The controller of a screen this test opened, to move it through its life cycle as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> c : screens) {
            if (c.get() == activity) return (ActivityController<T>) c;
        }
        throw new AssertionError("not opened by this test: " + activity);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity as the home screen of the device would. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity launcher = build(classOf(intent), intent);
        idle();
        return launcher;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The user comes back to a screen: it is paused and resumed, as when the screen above it closes. */
    public static void resume(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) c.pause().resume();
        }
        idle();
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(String text) {
        try {
            waitFor(text, () -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Lets answers already on their way reach the screens. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static boolean served(String path) {
        return server.calls.contains(path);
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent started(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the next activity the app started, of the given class, as the system would. */
    public static <T extends Activity> T open(Class<T> cls) {
        T activity = build(cls, started(cls));
        idle();
        return activity;
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    public static void click(Dialog d, int id) {
        click(d.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("view not shown: " + root.getResources().getResourceEntryName(id), v != null && v.isShown());
        v.performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An account the stand-in already holds (made earlier on this device or another). */
    public static Store.User account(String nick, String password, boolean thisDevice) {
        Store.User u = server.store.create();
        u.nickName = nick;
        u.password = password;
        u.birthday = "1995-06-01";
        u.country = "IN";
        u.device = thisDevice ? AuthUtils.getUniqueId(app()).toUpperCase() : "another-device";
        return u;
    }

    /** Stores the account on the device as a log-in stores it. */
    public static void remember(Store.User u) {
        User user = new User();
        user.setUserId(String.valueOf(u.id));
        user.setPassword(u.password);
        user.setNickname(u.nickName);
        OnePeanutContract.UserEntry.insertUser(app().getContentResolver(), user);
    }

    /**
     * A user of the given sex (0 man, 1 woman) signed in on this device: the launcher logs the
     * stored account in silently, and the home screen it starts is opened.
     */
    public static OneHomeActivity signIn(Store.User u) {
        remember(u);
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        launch();
        OneHomeActivity home = open(OneHomeActivity.class);
        waitFor("the user's data", () -> served("/user/userData.dx"));
        idle();
        return home;
    }

    /** A new account of the given sex on this device, signed in, at the home screen. */
    public static OneHomeActivity signIn(String nick, int sex) {
        Store.User u = account(nick, "pw123456", true);
        u.sex = sex;
        return signIn(u);
    }

    /** The user signed in by {@link #signIn}. */
    public static Store.User me() {
        return server.store.caller(UserPreference.getCurrentToken(), null);
    }

    /** Taps the button showing the given text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** True when the view is laid out on the window: shown, with a part of it inside the window. */
    public static boolean onWindow(View v) {
        return v != null && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Fails unless the window shows its content at least this many dp wide (the dialog layout's root width). */
    public static void atLeastWide(android.view.Window w, int dp) {
        View content = w.findViewById(android.R.id.content);
        float wide = content.getWidth() / content.getResources().getDisplayMetrics().density;
        assertTrue("dialog " + wide + " dp wide, its layout " + dp + " dp", wide >= dp);
    }

    /** Fails unless the pop-up shows its content at least this many dp wide. */
    public static void atLeastWide(android.widget.PopupWindow p, int dp) {
        float wide = p.getContentView().getWidth() / p.getContentView().getResources().getDisplayMetrics().density;
        assertTrue("pop-up " + wide + " dp wide, its layout " + dp + " dp", wide >= dp);
    }

    /** The first view under root with this id that lies on the window (a list's own rows included); null when none. */
    public static View shown(View root, int id) {
        return shownWhere(root, v -> v.getId() == id);
    }

    /** The first text view under root showing exactly this text on the window; null when none. */
    public static TextView shownText(View root, String text) {
        return (TextView) shownWhere(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View shownWhere(View root, Predicate<View> wanted) {
        if (wanted.test(root) && onWindow(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shownWhere(((ViewGroup) root).getChildAt(i), wanted);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view with this id that lies on the window under root. */
    public static void tap(View root, int id) {
        View v = shown(root, id);
        assertTrue("not on the window: " + root.getResources().getResourceEntryName(id), v != null);
        v.performClick();
        idle();
    }

    /** Taps the view with this id that lies on the screen's window. */
    public static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The home screen's "Me" tab, once the user's profile has arrived on it. */
    public static OneHomeActivity meTab(OneHomeActivity home) {
        home.setSelect(OneHomeActivity.TAB_ME);
        waitFor("my profile", () -> home.findViewById(R.id.user_name) != null
                && ((TextView) home.findViewById(R.id.user_name)).length() > 0);
        idle();
        return home;
    }

    /**
     * Calls an endpoint of the stand-in as another user's app would (through the proxy, with that
     * user's token and a JSON body) and returns the answer.
     */
    public static com.alibaba.fastjson.JSONObject post(Store.User as, String api, com.alibaba.fastjson.JSONObject body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://api.example/(other)" + api + "?token=" + as.token + "&sid=" + as.id).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(body.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return com.alibaba.fastjson.JSON.parseObject(in.next());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A request of another user's device to the stand-in (a file is sent as a multipart upload). */
    public static void asUser(Store.User u, String api, byte[] file) throws Exception {
        URL url = new URL("http://api.example/(app)" + api + "&token=" + u.token + "&sid=" + u.id);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        byte[] body = new byte[0];
        if (file != null) {
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
            String head = "--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n";
            byte[] h = head.getBytes(StandardCharsets.ISO_8859_1);
            byte[] t = "\r\n--b0--\r\n".getBytes(StandardCharsets.ISO_8859_1);
            body = new byte[h.length + file.length + t.length];
            System.arraycopy(h, 0, body, 0, h.length);
            System.arraycopy(file, 0, body, h.length, file.length);
            System.arraycopy(t, 0, body, h.length + file.length, t.length);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errorCode\":0"));
    }
}
