package com.ralravik.lyj.login.ui.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.ui.fragment.RegistSuccessFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivityTest.latestToast;
import static com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivityTest.signInWithPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register and forgot password from the login sheet: the register screen runs in register mode (a
 * registered mobile gets no code) and registers a new mobile with the code the server printed,
 * signing it in; the register success dialog's 设置密码 opens the set-password screen (a password
 * field with its hint and 确定), whose password then signs the mobile in; forgot password, in its own
 * mode, sets a new password for that mobile, which then signs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String MOBILE = "13912345021";

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void registersANewMobileWithThePrintedCodeAndForgotPasswordSetsANewOne() throws Exception {
        HalfShowingLoginActivity sheet = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        sheet.findViewById(R.id.txt_login_to_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        View form = register.findViewById(R.id.ly_login);
        assertEquals("注册", ((TextView) form.findViewById(R.id.verification_btn_to)).getText().toString());

        // a registered mobile is sent no new code (an earlier test's sign-in may have sent one)
        String before = backend.lastCode(SignedInUser.MOBILE);
        ((EditText) form.findViewById(R.id.verification_et_input_phone)).setText(SignedInUser.MOBILE);
        form.findViewById(R.id.verification_tv_get_code).performClick();
        assertTrue(waitFor(() -> "手机号已注册".equals(latestToast())));
        assertSame(before, backend.lastCode(SignedInUser.MOBILE));

        askCode(form);
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.verification_btn_to).performClick();
        assertTrue(waitFor(() -> UserInfoUtil.isLogin(RuntimeEnvironment.getApplication())));
        assertEquals(MOBILE, UserInfoUtil.getPhone(RuntimeEnvironment.getApplication()));
        RegistSuccessFragment success = (RegistSuccessFragment) register.getSupportFragmentManager().findFragmentByTag("RegistSuccessFragment");
        success.getView().findViewById(R.id.btn_set_pwd).performClick();

        // the set-password screen that 设置密码 opens: a password, 确定, and it signs the mobile in
        InputNewPassWordActivity password = Robolectric.buildActivity(InputNewPassWordActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        SignedInUser.layout(password);
        assertEquals("设置登录密码", ((TextView) password.findViewById(R.id.txt_title)).getText().toString());
        EditText field = password.findViewById(R.id.et_login_phone);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(field.getHint().toString().isEmpty());
        Button submit = password.findViewById(R.id.btn_get_code);
        assertEquals("确定", submit.getText().toString());
        assertTrue(submit.isShown() && submit.getWidth() > 0 && submit.getHeight() > 0);
        field.setText("mypass456");
        submit.performClick();
        assertTrue(waitFor(password::isFinishing));
        signInAgain("mypass456");

        sheet.findViewById(R.id.ly_login1).findViewById(R.id.tv_forget_password).performClick();
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        form = forget.findViewById(R.id.ly_login);
        assertEquals("确定", ((TextView) form.findViewById(R.id.verification_btn_to)).getText().toString());
        askCode(form);
        ((CheckBox) forget.findViewById(R.id.cb_agree)).setChecked(true);
        form.findViewById(R.id.verification_btn_to).performClick();
        assertTrue(waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null));

        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("codeType", 0));
        password = Robolectric.buildActivity(InputNewPassWordActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.et_login_phone)).setText("newpass123");
        password.findViewById(R.id.btn_get_code).performClick();
        assertTrue(waitFor(() -> "设置成功".equals(latestToast())));
        signInAgain("newpass123");
    }

    /** Signed out, the password signs the new mobile in through the login sheet. */
    private static void signInAgain(String password) throws Exception {
        UserInfoUtil.loginOut(RuntimeEnvironment.getApplication());
        HalfShowingLoginActivity sheet = Robolectric.buildActivity(HalfShowingLoginActivity.class).setup().get();
        signInWithPassword(sheet, MOBILE, password);
        assertTrue(waitFor(sheet::isFinishing));
        assertTrue(UserInfoUtil.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals(MOBILE, UserInfoUtil.getPhone(RuntimeEnvironment.getApplication()));
    }

    /** Types the new mobile, asks for a code and types the new code that the server printed. */
    private static void askCode(View form) throws Exception {
        String before = backend.lastCode(MOBILE);
        ((EditText) form.findViewById(R.id.verification_et_input_phone)).setText(MOBILE);
        form.findViewById(R.id.verification_tv_get_code).performClick();
        assertTrue(waitFor(() -> backend.lastCode(MOBILE) != null && !backend.lastCode(MOBILE).equals(before)));
        ((EditText) form.findViewById(R.id.verification_et_input_code)).setText(backend.lastCode(MOBILE));
    }
}
