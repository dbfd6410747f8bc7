/*
 * Opens the Messages tab's 通知 list after signing in and checks the row of the deal notice's kind:
 * its kind name and unread count of 1. It then follows that row's intent to the message list of
 * type 1 and waits for the full notice with its kind and time.
 */
package com.garraro.android.butler.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Messages tab's 通知 shows a row for each kind of system message with its newest text and
 * unread count (the deal notice addressed to the user among them); a row opens that kind's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgListActivityTest {

    private static final String NOTICE = "您的香蜜湖新村房源交易已进入网签阶段";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void noticesListTheKindsAndOpenTheirMessages() throws Exception {
        SignedInUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_foot_btn_view_msg).performClick();
        View tab = main.findViewById(R.id.main_content);
        // The tab's content loads asynchronously, so 通知 is awaited before it is tapped.
        assertTrue(waitFor(() -> withText(tab, "通知") != null));
        SignedInUser.tap(withText(tab, "通知"));
        boolean listed = waitFor(() -> withText(tab, NOTICE) != null);
        assertTrue(texts(tab).toString(), listed);
        View row = SignedInUser.row(withText(tab, NOTICE));
        List<String> kind = texts(row);
        // contains matches whole texts, so the count must be shown as the exact text "1".
        assertTrue(kind.toString(), kind.contains("二手优选") && kind.contains("1"));

        Intent intent = SignedInUser.tap(row);
        assertEquals(SystemMsgListActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing type extra fail here.
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity messages = SignedInUser.open(intent);
        // The list screen shows the notice with "，请留意经纪人通知。" appended; waitFor returns the texts
        // it saw when the predicate held.
        List<String> shown = waitFor(messages, t -> t.contains(NOTICE + "，请留意经纪人通知。"));
        assertTrue(shown.toString(), shown.contains("二手优选") && shown.contains("2024-03-08 15:20"));
    }
}
