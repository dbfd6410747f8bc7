/*
 * Drives the half-screen login activity against the backend started once for the class, checking
 * sign-in by SMS code, sign-in by password and the switch between the two panels. Each test builds
 * a fresh activity, fills the shared form under ly_login and reads the outcome from the latest
 * toast, from whether the activity finishes and from UserInfoUtil's login state.
 * signInWithPassword and latestToast are package-level helpers that the register test reuses, and
 * signInWithPassword switches to the password panel only when the title shows it is not already
 * open.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.login.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in on the login sheet: the SMS code that the server printed signs in and the Me tab shows
 * the user, and so does user 7001's password; a wrong code or password shows the server's message
 * and leaves the user signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfShowingLoginActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void printedSmsCodeSignsInAndWrongCodeIsRefused() throws Exception {
        HalfShowingLoginActivity activity = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        View form = activity.findViewById(R.id.ly_login);
        ((EditText) form.findViewById(R.id.verification_et_input_phone)).setText("13800000001");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.verification_tv_get_code).performClick();
        // Both parts must be true: the backend has recorded a code for the number, and the sheet
        // has shown a toast after the request.
        assertTrue(waitFor(() -> backend.lastCode("13800000001") != null && latestToast() != null));
        String code = backend.lastCode("13800000001");

        EditText codeInput = form.findViewById(R.id.verification_et_input_code);
        // Types a code that is sure to differ from the real one. If the server's code is 000000,
        // the wrong code is 111111; otherwise it is 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.verification_btn_to).performClick();
        assertTrue(waitFor(() -> "验证码错误，请重新输入".equals(latestToast())));
        // Runs the main looper one second ahead, so any delayed finish would already have happened
        // before the checks that the sheet stays open and the user stays signed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoUtil.isLogin(RuntimeEnvironment.getApplication()));

        // The same field and button are reused, now with the code the server recorded.
        codeInput.setText(code);
        form.findViewById(R.id.verification_btn_to).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(UserInfoUtil.isLogin(RuntimeEnvironment.getApplication()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The footer's Me button; its tab must show the signed-in user's name once it has loaded.
        main.findViewById(com.garraro.android.butler.R.id.main_foot_btn_view_my).performClick();
        assertTrue(waitFor(() -> {
            TextView name = main.findViewById(com.garraro.android.butler.R.id.tv_user_name);
            return name != null && name.isShown() && "李先生".equals(name.getText().toString());
        }));
    }

    @Test
    public void rightPasswordSignsInAndWrongPasswordIsRefused() throws Exception {
        HalfShowingLoginActivity sheet = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        // Uses the same mobile as the fixture user, with a password whose last digit differs from
        // the one that works just below.
        signInWithPassword(sheet, SignedInUser.MOBILE, "abc12346");
        assertTrue(waitFor(() -> "账号或密码错误".equals(latestToast())));
        assertFalse(sheet.isFinishing());
        assertFalse(UserInfoUtil.isLogin(RuntimeEnvironment.getApplication()));

        signInWithPassword(sheet, SignedInUser.MOBILE, "abc12345");
        assertTrue(waitFor(sheet::isFinishing));
        assertTrue(UserInfoUtil.isLogin(RuntimeEnvironment.getApplication()));
        // The stored user info must belong to user 7001, the user this mobile signs in as.
        assertEquals(7001, UserInfoUtil.getUserInfo(RuntimeEnvironment.getApplication()).id);
    }

    @Test
    public void passwordPanelsReturnLeadsBackToSmsLogin() throws Exception {
        HalfShowingLoginActivity sheet = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        TextView title = sheet.findViewById(R.id.tv_title);
        // In the SMS panel this view switches to password login; the change of title shows that it
        // did.
        sheet.findViewById(R.id.ly_login).findViewById(R.id.verification_tv_error_txt).performClick();
        assertTrue(waitFor(() -> "账号密码登录".equals(title.getText().toString())));

        sheet.findViewById(R.id.btn_return1).performClick();
        assertTrue(waitFor(() -> "短信验证码登录".equals(title.getText().toString())));
        assertFalse(sheet.isFinishing());
    }

    /** On the sheet, taps 账号密码登录 (once), types the mobile and the password, agrees and taps 立即登录. */
    static void signInWithPassword(HalfShowingLoginActivity sheet, String mobile, String password) throws Exception {
        View form = sheet.findViewById(R.id.ly_login);
        TextView title = sheet.findViewById(R.id.tv_title);
        // Skips the switch when the title already reads password login. A second call on the same
        // sheet, as in the password test, therefore does not tap the switch again.
        if (!"账号密码登录".equals(title.getText().toString())) {
            form.findViewById(R.id.verification_tv_error_txt).performClick();
            assertTrue(waitFor(() -> "账号密码登录".equals(title.getText().toString())));
        }
        ((EditText) form.findViewById(R.id.verification_et_input_phone)).setText(mobile);
        ((EditText) form.findViewById(R.id.verification_et_input_code)).setText(password);
        ((CheckBox) sheet.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.verification_btn_to).performClick();
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Takes the texts found in the latest toast's view. No toast, or a toast with no texts,
        // gives null; otherwise the first text is returned.
        List<String> texts = toast == null ? Collections.<String>emptyList() : SignedInUser.texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }
}
