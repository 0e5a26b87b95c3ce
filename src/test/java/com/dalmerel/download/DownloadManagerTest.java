/*
 * Robolectric tests of DownloadManager.downloadSync against a local JDK HttpServer started fresh
 * for each test. The server serves fixed bytes at /conf/a.json and answers 404 anywhere else. One
 * test checks that the file lands at a nested path with the exact content. The other checks that
 * an HTTP error and an unreachable host both return null and leave nothing on disk.
 */
package com.dalmerel.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** downloadSync writes the whole file to the path, or nothing at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private static final byte[] CONTENT = "setting-file-content".getBytes(StandardCharsets.UTF_8);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/conf/a.json");
            // A length of -1 tells HttpServer there is no body, used for the 404. The 200 declares
            // the exact content length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? CONTENT.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(CONTENT);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsIntoThePathCreatingItsFolders() throws Exception {
        // The "setting/3" folders do not exist yet, so success here also shows that downloadSync
        // creates the parent directories.
        File target = new File(tmp.getRoot(), "setting/3/a.json");
        File file = DownloadManager.downloadSync(base + "/conf/a.json", target.getPath());
        assertEquals(target, file);
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void httpErrorAndUnreachableHostGiveNullAndLeaveNoFile() {
        File missing = new File(tmp.getRoot(), "missing.json");
        assertNull(DownloadManager.downloadSync(base + "/conf/none.json", missing.getPath()));
        // Stopping the server makes the same valid URL refuse connections, which covers a network
        // failure as distinct from the HTTP error above.
        server.stop(0);
        File unreachable = new File(tmp.getRoot(), "unreachable.json");
        assertNull(DownloadManager.downloadSync(base + "/conf/a.json", unreachable.getPath()));
        // An empty temporary root means neither failure left a partial file or a created folder
        // behind.
        assertEquals(0, tmp.getRoot().list().length);
        assertFalse(missing.exists());
    }
}
