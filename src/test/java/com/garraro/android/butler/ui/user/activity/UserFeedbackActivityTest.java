package com.garraro.android.butler.ui.user.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A signed-out user picks a topic, writes feedback and a phone number and sends it anonymously; the backend keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void anonymousFeedbackIsSentAndTheScreenCloses() throws Exception {
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.cv_tag)).getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("列表加载太慢了");
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800000000");
        activity.findViewById(R.id.tv_confirm).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the signed-out user is asked how to send", dialog);
        View anonymous = SignedInUser.withText(dialog.getWindow().getDecorView(), "匿名反馈");
        assertNotNull(anonymous);
        anonymous.performClick();

        assertTrue(SignedInUser.waitFor(activity::isFinishing));
        // the backend keeps the feedback: its topic, text and phone, with no user
        List<JSONObject> rows = backend.db().rows("suggestions");
        JSONObject kept = rows.get(rows.size() - 1);
        assertEquals("2", kept.getString("secondSource"));
        assertTrue(kept.getString("content"), kept.getString("content").startsWith("列表加载太慢了,"));
        assertEquals("13800000000", kept.getString("mobile"));
        assertNull(kept.get("userId"));
    }
}
