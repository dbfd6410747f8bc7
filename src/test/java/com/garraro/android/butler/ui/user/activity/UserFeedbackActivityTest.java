package com.garraro.android.butler.ui.user.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-out user picks a topic, writes feedback and a phone number and sends it anonymously. */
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
        View anonymous = withText(dialog.getWindow().getDecorView(), "匿名反馈");
        assertNotNull(anonymous);
        anonymous.performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/report/suggest"));
        assertTrue(activity.isFinishing());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
