package com.ralravik.lyj.login.ui.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.ralravik.lyj.login.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone number and SMS code are sent to the login path; a declined sign-in keeps the user on the sheet with the error. */
@RunWith(RobolectricTestRunner.class)
public class HalfShowingLoginActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void declinedSmsSignInStaysOnTheSheetAndShowsTheError() throws Exception {
        HalfShowingLoginActivity activity = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        View form = activity.findViewById(R.id.ly_login);
        ((EditText) form.findViewById(R.id.verification_et_input_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.verification_et_input_code)).setText("123456");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.verification_btn_to).performClick();

        String error = null;
        long end = System.currentTimeMillis() + 10000;
        while (error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            error = toast == null ? null : textOf(toast.getView());
            Thread.sleep(20);
        }
        assertTrue(backend.requestPaths().toString(), backend.requestPaths().contains("/stewardnew/user/login"));
        assertEquals("sign-in is not available on this server", error);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
