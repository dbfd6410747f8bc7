package com.garraro.android.butler.ui.lookhouse.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.lookhouse.event.UpdateUserInfoEvent;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.Api;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserInfoUpdateActivityTest {

    private HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private int events;

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event) {
        events++;
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                bodies.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(buffer.toString("UTF-8"), "UTF-8"));
                byte[] reply = "{\"success\":true}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        Api.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Test
    public void changedViewerIsSentAndTheDetailIsToldToRefresh() throws Exception {
        OrderInfoEntity order = new OrderInfoEntity();
        order.id = 77;
        order.userName = "张三";
        order.mobile = "13800000000";
        order.seeTime = 1700000000000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoUpdateActivity.class);
        intent.putExtra("lookHouseDetailBean", order);
        UserInfoUpdateActivity activity = Robolectric.buildActivity(UserInfoUpdateActivity.class, intent).setup().get();

        EditText name = activity.findViewById(R.id.et_look_house_person);
        assertEquals("张三", name.getText().toString());
        name.setText("李四");
        activity.findViewById(R.id.tv_commit).performClick();

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        assertTrue(body, body.startsWith("/stewardnew/kfang/updateOrderInfo?"));
        assertTrue(body, body.contains("orderId=77"));
        assertTrue(body, body.contains("userName=李四"));
        assertTrue(body, body.contains("mobile=13800000000"));
        assertTrue(body, body.contains("seeTime=1700000000000"));

        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, events);
    }

    @Test
    public void wrongPhoneIsNotSent() throws Exception {
        OrderInfoEntity order = new OrderInfoEntity();
        order.id = 77;
        order.userName = "张三";
        order.mobile = "1380000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoUpdateActivity.class);
        intent.putExtra("lookHouseDetailBean", order);
        UserInfoUpdateActivity activity = Robolectric.buildActivity(UserInfoUpdateActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_commit).performClick();

        assertEquals(null, bodies.poll(1, TimeUnit.SECONDS));
        assertTrue(!activity.isFinishing());
    }
}
