/*
 * Both tests drive real screens. The first runs against the backend started once for the class and
 * follows the chain from the detail screen to the share popup, the assist activity, the send
 * intent and its result. It uses SignedInUser helpers to wait, tap and read texts. The second
 * builds the share fragment on a bare FragmentActivity and recreates the activity around it.
 */
package com.belrario.mobile.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.belrario.common.utils.share.ui.ShareViewFragment;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rental's share opens the share sheet; QQ好友 hands the rental's title and page to the QQ app
 * with the system share intent, and the app's answer is reported as shared.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseShareTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started before any activity is built, so the detail screen's requests have somewhere to
        // go.
        AppHost.startBackend();
    }

    @Test
    public void sharesTheRentalToQq() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        Activity detail = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        // Waits until the title loaded from the backend is shown, so the share button acts on
        // loaded data.
        SignedInUser.waitFor(detail, shown -> shown.contains("整租·科兴花园2室1厅-南"));
        SignedInUser.tap(detail.findViewById(R.id.iv_confirm));

        // The sheet is read from the most recent popup window the application showed.
        GridView sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.belrario.mobile.share.R.id.gv_share);
        assertTrue(texts(SignedInUser.layout(sheet)).containsAll(java.util.Arrays.asList("微信好友", "QQ好友", "复制链接")));
        // Clicks the third cell, position 2; the next assertion expects it to open
        // QqAssistActivity and not to share directly.
        sheet.performItemClick(sheet.getChildAt(2), 2, 2);
        Intent assist = shadowOf(detail).getNextStartedActivity();
        assertEquals(QqAssistActivity.class.getName(), assist.getComponent().getClassName());

        // The assist activity is opened through the helper so that its own start-for-result can be
        // inspected.
        Activity qq = SignedInUser.open(assist);
        Intent send = shadowOf(qq).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is pinned to the QQ package, and its text must carry the rental's page
        // path with id 3001.
        assertEquals("com.tencent.mobileqq", send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/wap/zf/detail/3001"));

        // Feeding RESULT_OK back must finish the assist activity and show the success toast.
        shadowOf(qq).receiveResult(send, Activity.RESULT_OK, null);
        assertTrue(qq.isFinishing());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("分享成功"));
    }

    /** The share sheet, rebuilt with its screen (the phone turned), closes instead of failing. */
    @Test
    public void theShareSheetRebuiltWithItsScreenCloses() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShareInfo info = new ShareInfo();
        info.setTitle("科兴花园 精致两房");
        new ShareViewFragment.Builder(screen.get()).setShareInfo(info).build().show(screen.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("ShareViewFragment"));

        // recreate destroys and rebuilds the activity with its saved state, as a rotation would;
        // the sheet must not come back with it.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ShareViewFragment"));
    }
}
