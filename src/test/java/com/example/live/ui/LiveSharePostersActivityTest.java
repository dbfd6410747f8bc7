/*
 * Follows a live room's share path with the backend running. The room loads, its share button
 * opens a dialog fragment, and 生成海报 starts the posters activity with the same liveId. That screen
 * saves one picture and then closes. The waitFor helper polls until the expected text from the
 * backend appears. The room's controller is kept so the room can be torn down at the end.
 */
package com.example.live.ui;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.live.R;
import com.garraro.android.butler.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.garraro.android.butler.host.SignedInUser.layout;
import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's share sheet makes the room's poster, which 保存图片 saves to the pictures and 关闭 closes. */
@RunWith(RobolectricTestRunner.class)
public class LiveSharePostersActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void posterOfTheLiveRoomIsSavedAndClosed() throws Exception {
        Intent room = new Intent(RuntimeEnvironment.getApplication(), TextureVideoActivity.class)
                .putExtra("liveId", "8101").putExtra("isLive", true);
        ActivityController<TextureVideoActivity> controller = Robolectric.buildActivity(TextureVideoActivity.class, room).setup();
        TextureVideoActivity live = controller.get();
        // Waits for the room's data from the backend to appear before sharing.
        assertTrue(waitFor(() -> texts(layout(live)).contains("张伟")));
        live.findViewById(R.id.img_share_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = null;
        // The sheet is the last fragment found that is a DialogFragment with a live dialog; its
        // decor view holds the buttons.
        for (Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                sheet = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        withText(sheet, "生成海报").performClick();

        // The poster screen is not started automatically. It is built from the intent the room
        // started, which must carry liveId 8101.
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals("8101", next.getStringExtra("liveId"));
        LiveSharePostersActivity posters = Robolectric.buildActivity(LiveSharePostersActivity.class, next).setup().get();
        assertTrue(waitFor(() -> texts(layout(posters)).contains("科技园租房攻略直播")));
        withText(posters.getWindow().getDecorView(), "保存图片").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The poster is expected in the public pictures folder, in a subfolder named after the
        // package, as exactly one file.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), posters.getPackageName());
        File[] pictures = saved.listFiles();
        assertNotNull(pictures);
        assertEquals(1, pictures.length);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("保存成功"));

        withText(posters.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(posters.isFinishing());
        // Leaving the room stops its polling timer.
        controller.pause().stop().destroy();
    }
}
