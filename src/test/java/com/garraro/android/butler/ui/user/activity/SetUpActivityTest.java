package com.garraro.android.butler.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.h5.CommonH5Activity;
import com.bumptech.glide.Glide;
import com.belrario.common.utils.UserInfoUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.login.ui.activity.LoginZhuXiaoActivity;
import com.ralravik.lyj.login.ui.activity.LoginZhuXiaoSuccessActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings from the Me tab: the image cache's size and its clearing, about, the version check,
 * the privacy policy; logging out signs the user out. Closing the account: 获取验证码 shows its word
 * and asks for the code, and 确认注销 with that code closes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void cacheAboutVersionPolicyAndLogout() throws Exception {
        // Glide is made once a process; this test's Application is a new process's.
        Glide.tearDown();
        SignedInUser.signIn();
        try (FileOutputStream cached = new FileOutputStream(new File(glideCache(), "picture.0"))) {
            cached.write(new byte[2048]);
        }
        Intent intent = SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.iv_user_setting));
        SetUpActivity settings = SignedInUser.open(intent);
        // the voice switch shows the stored setting, on until the user turns it off
        assertTrue(((CompoundButton) settings.findViewById(R.id.chat_voice)).isChecked());
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertNotEquals("0.00B", size.getText().toString());
        tap(settings, R.id.rl_clear_cache);
        SignedInUser.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(size.getText().toString(), waitFor(() -> "0.00B".equals(size.getText().toString())));

        Activity about = SignedInUser.open(tap(settings, R.id.rl_abouts_us));
        assertTrue(texts(about.getWindow().getDecorView()).toString(), withText(about.getWindow().getDecorView(), "版本：1.0 for android") != null);

        tap(settings, R.id.rl_update_software);
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains("你已经是最新版本啦！")));

        Intent policy = tap(settings, R.id.rl_yinsi_xieyi);
        assertEquals(CommonH5Activity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("title").endsWith("隐私政策"));

        tap(settings, R.id.rl_sign_out);
        SignedInUser.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(UserInfoUtil.isLogin(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancelAccountWithTheCodeClosesIt() throws Exception {
        // a user of its own, whose record closing the account deletes
        BackendServer backend = SignedInUser.signIn(7002, "13800007002", "token-7002");
        LoginZhuXiaoActivity sheet = Robolectric.buildActivity(LoginZhuXiaoActivity.class).setup().get();
        SignedInUser.layout(sheet);
        TextView getCode = sheet.findViewById(com.ralravik.lyj.login.R.id.verification_tv_get_code);
        View submit = sheet.findViewById(com.ralravik.lyj.login.R.id.verification_btn_to);
        assertTrue(getCode.isShown() && getCode.getWidth() > 0 && "获取验证码".equals(getCode.getText().toString()));
        assertTrue(submit.isShown() && submit.getWidth() > 0 && submit.getHeight() > 0);
        getCode.performClick();
        assertTrue(waitFor(() -> backend.lastCode("13800007002") != null));
        ((EditText) sheet.findViewById(com.ralravik.lyj.login.R.id.verification_et_input_code)).setText(backend.lastCode("13800007002"));
        submit.performClick();
        assertEquals(LoginZhuXiaoSuccessActivity.class.getName(), SignedInUser.nextScreen(null).getComponent().getClassName());
        assertNull(backend.db().find("users", "id", 7002));
    }

    /** The folder of Glide's disk cache, whose size the settings show. */
    private static File glideCache() {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "glide");
        folder.mkdirs();
        return folder;
    }

    /** Taps the settings row as a user does: a second apart, as the screen takes one tap a second. */
    private static Intent tap(SetUpActivity settings, int row) throws InterruptedException {
        Thread.sleep(500);
        return SignedInUser.tap(settings.findViewById(row));
    }
}
