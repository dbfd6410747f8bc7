/*
 * Each test starts a local HTTP server on a free port, runs DownLoadUpgradeFileTask against it
 * into a temporary folder, and checks what the task returns and starts. The server serves fixed
 * bytes at /app.apk and a 404 at any other path. The success test checks the file's bytes and the
 * install-permission screen the task opens. The failure test checks for a null result and no
 * started screen.
 */
package com.garraro.android.butler.update.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garraro.android.butler.ui.base.UnknownAppInstallActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadUpgradeFileTaskTest {

    /**
     * The body served at /app.apk; the downloaded file must equal it byte for byte.
     */
    private static final byte[] APK = "new version package".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("/app.apk".equals(exchange.getRequestURI().getPath())) {
                    // The declared length equals the body, so the client reads the whole body and
                    // then sees its end.
                    exchange.sendResponseHeaders(200, APK.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(APK);
                    out.close();
                } else {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                }
                // Closed on both paths, so no request is left hanging.
                exchange.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stopped with no delay; the next test's setUp creates a new server.
        server.stop(0);
    }

    @Test
    public void downloadsPackageAndAsksForInstallPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = folder.newFolder("upgrade");
        DownLoadUpgradeFileTask task = new DownLoadUpgradeFileTask(app, baseUrl + "/app.apk", dir.getAbsolutePath(), true);
        task.execute();
        // Blocks the test thread up to 10 seconds for the background result.
        File file = task.get(10, TimeUnit.SECONDS);
        // The main-thread work that follows the download runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(file);
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        // Installing unknown apps is not allowed yet on Android 8+, so the permission screen opens.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UnknownAppInstallActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the absolute path of the file just downloaded.
        assertEquals(file.getAbsolutePath(), started.getStringExtra("appUrl"));
    }

    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = folder.newFolder("upgrade");
        DownLoadUpgradeFileTask task = new DownLoadUpgradeFileTask(app, baseUrl + "/missing.apk", dir.getAbsolutePath(), true);
        task.execute();
        // The 404 path ends with a null result, not a file.
        assertNull(task.get(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        // With no file, no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
