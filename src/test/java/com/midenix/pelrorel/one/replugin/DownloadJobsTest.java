/*
 * Robolectric tests on the AppScreens base drive three downloads from the stub server: the
 * strategy video fetched after sign-in, the call plug-in fetched by PluginService while
 * PluginDownInstallDialog shows progress, and the app update fetched by ApkDownInstallDialog,
 * which then starts an install intent. Each test puts bytes into server.store.files under a name
 * and signs in. It then moves the main looper on or polls with waitFor, and checks the file
 * written to a cache directory byte for byte or by length.
 */
package com.midenix.pelrorel.one.replugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.dalmerel.common.utils.FileUtil;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Downloads: the strategy video, the call plug-in, the app update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends AppScreens {

    /** 10 s after start the strategy video the server offers is cached as video.mp4. */
    @Test
    public void strategyVideoIsCachedTenSecondsAfterStart() throws Exception {
        byte[] video = new byte[50_000];
        // A single non-zero byte lets assertArrayEquals tell the served content from an all-zero
        // file of the same length.
        video[7] = 42;
        server.store.files.put("strategy.mp4", video);
        server.store.strategyVideo = "strategy.mp4";
        signIn("Ravi", 0);
        // Moves the paused main looper's clock forward by ten seconds, so work posted with that
        // delay after sign-in can run before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The saved path ends in the server's name, strategy.mp4, while the cached copy checked
        // next is named video.mp4.
        waitFor("the video", () -> SharePreferenceUtil.getString("video_strategy_path", "").endsWith("/files/strategy.mp4"));
        assertArrayEquals(video, Files.readAllBytes(new File(FileUtil.getCacheDir(app()), "video.mp4").toPath()));
    }

    /** The plug-in service downloads the call plug-in; its dialog shows the progress and closes when done. */
    @Test
    public void callPluginDownloadsWhileItsDialogShowsProgress() {
        server.store.files.put("voicecall.apk", new byte[200_000]);
        server.store.plugin = "voicecall.apk";
        signIn("Ravi", 0);
        PluginDownInstallDialog dialog = build(PluginDownInstallDialog.class, new Intent(app(), PluginDownInstallDialog.class));
        // The dialog is built before the service starts, so its progress bar already exists when
        // the download begins; startCommand passes no flags and start id 1.
        ServiceController<PluginService> plugin = Robolectric.buildService(PluginService.class).create().startCommand(0, 1);
        // isStoppedBySelf turns true once the service calls stopSelf, which the test treats as the
        // end of the download.
        waitFor("the plug-in", () -> shadowOf(plugin.get()).isStoppedBySelf());
        assertTrue(served("/v2/getPlugin.dx"));
        assertEquals(200_000, new File(FileUtil.getCacheDir(app()), "plugin.apk").length());
        ProgressBar bar = dialog.findViewById(R.id.progress);
        // The bar's maximum equals the file's byte count, 200000, so progress is counted in bytes.
        assertEquals(200_000, bar.getMax());
        assertTrue(bar.getProgress() > 0);
        // The dialog is checked as finishing only after the service is destroyed and the looper
        // has run the resulting work.
        plugin.destroy();
        idle();
        assertTrue(dialog.isFinishing());
    }

    /** The update dialog downloads the new version and starts the installer with the file provider's URI. */
    @Test
    public void appUpdateDownloadsAndStartsTheInstaller() throws Exception {
        byte[] apk = new byte[30_000];
        server.store.files.put("app-2.apk", apk);
        signIn("Ravi", 0);
        build(ApkDownInstallDialog.class, new Intent(app(), ApkDownInstallDialog.class)
                .putExtra("downloadUrl", "http://update.chatapp.example/files/app-2.apk"));
        Intent installer = null;
        // Tries up to 100 rounds, each idling the looper and draining every started activity
        // intent while keeping the ACTION_VIEW one; if none appears, installer stays null and the
        // next line throws a NullPointerException.
        for (int i = 0; i < 100 && installer == null; i++) {
            idle();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) installer = next;
            }
        }
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.asiainno.uplive.callme.fileprovider/cache/app-2.apk", installer.getData().toString());
        // The APK is written to the external cache dir under the URL's last segment, app-2.apk,
        // the same name the content URI's cache path carries.
        assertEquals(apk.length, new File(FileUtil.getExternalCacheDir(app()), "app-2.apk").length());
    }
}
