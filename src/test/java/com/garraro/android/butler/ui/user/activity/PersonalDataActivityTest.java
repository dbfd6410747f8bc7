package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's portrait opens the personal data; a new nickname typed there is saved by the
 * backend and shown back on the personal data and the Me tab; the portrait picked last (女, then
 * 男) is the one saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void newNicknameIsSavedAndShownBack() throws Exception {
        // a user of its own (other tests read user 7001's nickname), with an id below the data set's,
        // which leaves the ids of new registrations as they are
        SignedInUser.signIn(7000, "13800007000", "token-7000");
        Intent next = SignedInUser.tap(SignedInUser.meTab().findViewById(R.id.iv_user_portrait));
        assertEquals(PersonalDataActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PersonalDataActivity> data = Robolectric.buildActivity(PersonalDataActivity.class, next).setup();
        TextView nickname = data.get().findViewById(R.id.tv_nickname);
        assertEquals("李先生", nickname.getText().toString());

        FillinNickNameActivity edit = SignedInUser.open(SignedInUser.tap(data.get().findViewById(R.id.rl_nickname)));
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("李小明");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertTrue(SignedInUser.waitFor(edit::isFinishing));
        assertEquals("李小明", backend.db().find("users", "id", 7000).getString("nickName"));

        data.pause().resume();
        assertEquals("李小明", nickname.getText().toString());
        MainActivity me = SignedInUser.meTab();
        assertTrue(SignedInUser.waitFor(() -> "李小明".equals(((TextView) me.findViewById(R.id.tv_user_name)).getText().toString())));

        data.get().findViewById(R.id.rl_head_portrait).performClick();
        View portrait = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignedInUser.withText(portrait, "女").performClick();
        SignedInUser.withText(portrait, "男").performClick();
        SignedInUser.withText(portrait, "确定").performClick();
        assertTrue(SignedInUser.waitFor(() -> String.valueOf(backend.db().find("users", "id", 7000).get("portrait")).endsWith("/man.png")));
    }

    /** The sex options, rebuilt with their screen (the phone turned), close instead of showing only 取消. */
    @Test
    public void sexOptionsRebuiltWithTheScreenClose() throws Exception {
        SignedInUser.signIn();
        ActivityController<PersonalDataActivity> data = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        data.get().findViewById(R.id.rl_sex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(data.get().getSupportFragmentManager().findFragmentByTag(PersonalDataActivity.class.getName()));

        data.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(data.get().getSupportFragmentManager().findFragmentByTag(PersonalDataActivity.class.getName()));
    }
}
