/*
 * Runs the statistics agent against a local HTTP server on a free loopback port. The server
 * records the path and query of each request and answers 200 with no body. Setup points DSManager
 * at that server. Each test triggers an event or a network error, and awaitRequest pumps the main
 * looper until a request arrives, so the assertions read the parameters actually sent. The last
 * test drives the floating marquee ball: a long press opens a dialog whose close button removes
 * the ball.
 */
package com.belrario.mobile.datastatistics;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.marquee.Navigator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DSAgentTest {

    private HttpServer server;
    /**
     * The server's threads add request URIs here, and the test thread polls for them with a
     * timeout, so the queue is the only hand-off between the two.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the OS for a free port; the real port is read back when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().toString());
                // Length -1 means no response body, so each request completes at once.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        AppConfig config = new AppConfig();
        config.mBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Runs after the server starts, so the base URL carries the port actually bound.
        DSManager.getInstance().init(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eventIsSentToEventEndpointWithCommonInfo() throws InterruptedException {
        ExtraConfig channel = new ExtraConfig();
        channel.setChannel("lyj");
        DSAgent.setExtraConfig(channel);
        // A later config with only the city must keep the channel set before.
        ExtraConfig city = new ExtraConfig();
        city.setCityCode("0571");
        DSAgent.setExtraConfig(city);

        // The event should reach /2.gif with its id and the merged extra config as query
        // parameters, plus the ssid taken from the common headers.
        DSAgent.onEvent("AHomePage007", "");

        Uri uri = Uri.parse(awaitRequest());
        assertEquals("/2.gif", uri.getPath());
        assertEquals("AHomePage007", uri.getQueryParameter("eventId"));
        assertEquals("lyj", uri.getQueryParameter("channel"));
        assertEquals("0571", uri.getQueryParameter("cityCode"));
        assertEquals(DSAgent.getCommonHeaders().get("ssid"), uri.getQueryParameter("ssid"));
        // The ssid must also be non-empty, so a match between two missing values cannot pass.
        assertFalse(uri.getQueryParameter("ssid").isEmpty());
    }

    @Test
    public void netErrorIsSentToErrorEndpoint() throws InterruptedException {
        // Errors go to /3.gif, and the exception's message must appear inside the exception
        // parameter.
        DSAgent.onNetError("timeout", new java.io.IOException("boom"));

        Uri uri = Uri.parse(awaitRequest());
        assertEquals("/3.gif", uri.getPath());
        assertEquals("timeout", uri.getQueryParameter("errorMsg"));
        assertTrue(uri.getQueryParameter("exception").contains("boom"));
    }

    @Test
    public void aLongPressOnTheMarqueeBallOffersToCloseItAndItsCloseTurnsTheBallOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.getInstance().showMarqueeBallView(activity, "5001", "t5001");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The ball is taken to be the last child added to the decor view.
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        long down = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event comes 600 ms after the down, at the same point, which the ball is expected
        // to treat as a long press rather than a tap.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the posted work so the dialog is showing before it is looked up.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView close = dialog.findViewById(R.id.closeqx);
        assertEquals("关闭圈选", close.getText().toString());
        // Requires the close button to be laid out with a real size and visible, not merely
        // present in the layout.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(dialog.isShowing());
        // Closing turns the ball off: the dialog is dismissed and the ball is detached from the
        // decor view.
        assertNull(ball.getParent());
    }

    private String awaitRequest() throws InterruptedException {
        // Gives up after 10 s of wall time. It polls in 50 ms slices and idles the main looper
        // between polls, so work the agent posts there can run. A null after the loop fails with a
        // message.
        long end = System.currentTimeMillis() + 10000;
        String request = null;
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            request = requests.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request reached the server", request);
        return request;
    }
}
