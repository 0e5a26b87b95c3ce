package com.midenix.pelrorel.one.signinlogin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.utils.AuthUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.config.data.SettingDao;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.dao.PeanutOpenHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Drives the app's own screens against the backend stand-in (not a test). */
abstract class SignInScreens {

    static StubServer server;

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
     * A fresh stand-in, and an installed (signed) copy of the app as on a device, holding no account
     * and no downloaded configuration (the app's database helper outlives a test).
     */
    @Before
    public void freshServerAndSignedInstall() {
        server.reset();
        SQLiteDatabase db = PeanutOpenHelper.getInstance(app()).getWritableDatabase();
        db.delete(OnePeanutContract.UserEntry.TABLE_NAME, null, null);
        db.delete(SettingDao.Entry.TABLE_NAME, null, null);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01})};
    }

    /** Closes the screens this test opened, so that none of them hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        screens.clear();
    }

    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        return c.setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity as the home screen of the device would. */
    static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity launcher = build(classOf(intent), intent);
        idle();
        return launcher;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most 20 s. */
    static void waitFor(String what, BooleanSupplier done) {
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

    /** Lets answers already on their way reach the screens. */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static boolean served(String path) {
        return server.calls.contains(path);
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent started(Class<? extends Activity> cls) {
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
    static <T extends Activity> T open(Class<T> cls) {
        T activity = build(cls, started(cls));
        idle();
        return activity;
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(Dialog d, int id) {
        click(d.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("view not shown: " + root.getResources().getResourceEntryName(id), v != null && v.isShown());
        v.performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An account the stand-in already holds (made earlier on this device or another). */
    static Store.User account(String nick, String password, boolean thisDevice) {
        Store.User u = server.store.create();
        u.nickName = nick;
        u.password = password;
        u.birthday = "1995-06-01";
        u.country = "IN";
        u.device = thisDevice ? AuthUtils.getUniqueId(app()).toUpperCase() : "another-device";
        return u;
    }

    /** Registers through the launcher's Register choice up to the avatar screen. */
    static OneUploadAvatarActivity register(String nick) {
        OneFullInfoV2Activity info = toInfoScreen();
        type(info, R.id.et_nick_name, nick);
        click(info, R.id.change_birth);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.user_info_dialog_title_tv);
        info.findViewById(R.id.full_info_sex_female).performClick();
        click(info, R.id.btn_next);
        return open(OneUploadAvatarActivity.class);
    }

    /** The launcher's Register choice, the first country of the list, then the personal data screen. */
    static OneFullInfoV2Activity toInfoScreen() {
        Activity launcher = launch();
        click(launcher, R.id.btn_regist);
        PPSelectAddressActivity address = open(PPSelectAddressActivity.class);
        click(address, R.id.change_birth);
        click(ShadowDialog.getLatestDialog(), R.id.one_dialog_left);
        Intent pick = started(OneSelectCountryActivity.class);
        OneSelectCountryActivity countries = build(OneSelectCountryActivity.class, pick);
        waitFor("the country list", () -> countries.<android.support.v7.widget.RecyclerView>findViewById(
                R.id.select_country_content).getChildCount() > 0);
        countries.<android.support.v7.widget.RecyclerView>findViewById(R.id.select_country_content).getChildAt(0)
                .performClick();
        click(countries, R.id.select_country_complete);
        shadowOf(address).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        click(address, R.id.btn_next);
        return open(OneFullInfoV2Activity.class);
    }

    /** Taps the button showing the given text. */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
