/*
 * Exercises the new-home detail screen of project 4001 against a backend started once for the
 * class. The first test signs in and checks the project's texts. It then subscribes to price
 * changes and removes that user's subscription rows even when the check fails, and follows the
 * loan calculator's link. That link is checked both as the URL the web page loads and as a page
 * fetched over HTTP. Last it opens a layout's mini app, reads the unpacked index.html from disk
 * and checks which links get the session header. The second test posts an EventBus event that
 * makes the screen fetch the detail again, then checks that the question tags are not duplicated.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.h5.CommonH5Activity;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;
import com.ralravik.lyj.searchhouse.minapp.activity.MinAppMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new-home project's detail shows its layouts, dynamics and reviews; a signed-in user subscribes
 * to its price changes, the loan calculator's more opens the calculator page of the project, and a
 * layout opens its mini app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class XFHouseDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void showsTheProjectSubscribesAndOpensTheLoanCalculator() throws Exception {
        // The returned backend supplies both the base URL for the expected links and the database
        // that the cleanup below queries for user 7001.
        BackendServer backend = SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XFHouseDetailsActivity.class)
                .putExtra("houseId", "4001").putExtra("houseType", "3");
        XFHouseDetailsActivity detail = Robolectric.buildActivity(XFHouseDetailsActivity.class, intent).setup().get();
        // waitFor returns the texts shown once the review sentence appears, and the assertion
        // below checks the other texts against that same snapshot.
        List<String> texts = SignedInUser.waitFor(detail, shown -> shown.contains("临近前海，交通方便，样板间做工不错。"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热销户型（2）", "3室2厅2卫  89㎡  南", "部分房源调价",
                "临近前海，交通方便，样板间做工不错。")));

        // the screen ignores a tap within half a second of the clock after the one before
        Thread.sleep(600);
        detail.findViewById(R.id.tv_basic_remind_price).performClick();
        // The finally block deletes every xfSubscriptions row of user 7001, whether or not the
        // dialog assertion passes.
        try {
            assertTrue(SignedInUser.waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && SignedInUser.texts(dialog.getWindow().getDecorView()).contains("订阅成功");
            }));
        } finally {
            for (JSONObject subscription : backend.db().where("xfSubscriptions", "userId", 7001)) {
                backend.db().delete("xfSubscriptions", subscription);
            }
        }
        // Dismissing the success dialog lets the next tap reach the screen, and the sleep after it
        // keeps that tap outside the half-second window.
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(600);

        detail.findViewById(R.id.tv_fangdai_more).performClick();
        Intent calculator = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), calculator.getComponent().getClassName());
        String url = calculator.getStringExtra("url");
        // startsWith is used because more parameters may follow totalPrice=783 in the URL.
        assertTrue(url, url.startsWith(backend.url() + "/wap/tools/loanCalculator?totalPrice=783"));
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, calculator).setup().get();
        WebView web = SignedInUser.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The calculator URL is fetched straight from the backend to check that the served page
        // uses the price passed in the query.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of input, so Scanner returns the whole
            // response as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("totalPrice = 783"));
        }

        // a layout opens the new-home layout mini app (id 3): its package is fetched, unpacked and its page loaded
        Intent mini = SignedInUser.tap(SignedInUser.withText(detail.getWindow().getDecorView(), "3室2厅2卫  89㎡  南"));
        assertEquals(MinAppMainActivity.class.getName(), mini.getComponent().getClassName());
        WebView app = SignedInUser.find(SignedInUser.open(mini).getWindow().getDecorView(), WebView.class);
        assertTrue(SignedInUser.waitFor(() -> String.valueOf(shadowOf(app).getLastLoadedUrl()).endsWith("/index.html")));
        assertTrue(new String(Files.readAllBytes(new File(shadowOf(app).getLastLoadedUrl().substring(7)).toPath()), StandardCharsets.UTF_8).contains("新房户型"));

        // a link in the mini app carries the user's session to the app's own pages, and not to another site
        shadowOf(app).getWebViewClient().shouldOverrideUrlLoading(app, backend.url() + "/wap/news");
        assertTrue(shadowOf(app).getLastAdditionalHttpHeaders().containsKey("token"));
        shadowOf(app).getWebViewClient().shouldOverrideUrlLoading(app, "https://www.example.com/news");
        // A link to another host is loaded with no additional headers, so the token header is not
        // sent there.
        assertNull(shadowOf(app).getLastAdditionalHttpHeaders());
    }

    @Test
    public void aDetailFetchedAgainKeepsItsFourQuestions() throws Exception {
        SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XFHouseDetailsActivity.class)
                .putExtra("houseId", "4001").putExtra("houseType", "3");
        XFHouseDetailsActivity detail = Robolectric.buildActivity(XFHouseDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.xf_txt_title);
        // The test waits for the first load to fill the title before clearing it, so the next wait
        // can only pass after a second fetch.
        assertTrue(SignedInUser.waitFor(() -> title.length() > 0));
        // a project collected on the map fetches the detail again
        title.setText("");
        EventBus.getDefault().post(new MapMainCollectEvent());
        assertTrue(SignedInUser.waitFor(() -> title.length() > 0));
        // The second fetch must replace the question tags rather than add to them, so the count
        // stays at 4 and does not grow to 8.
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.tg_agent_question_tag)).getChildCount());
    }
}
