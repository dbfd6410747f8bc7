package com.garraro.android.butler.ui.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-out user picks a topic, writes feedback and a phone number, adds a picture and sends it
 * anonymously; the backend keeps it, with the path of the picture it serves. The screen that a
 * shake opens first shows its tip, which its 确定 closes; sent, it shows its result, whose 确定
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void anonymousFeedbackWithAPictureIsSentAndTheScreenCloses() throws Exception {
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.cv_tag)).getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("列表加载太慢了");
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800000000");
        // a picture picked from the album; the crop app writes it to the file the screen names
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Uri cropped = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        // the screen shows nothing when the upload has answered: it keeps the picture's path to send
        Field imageUrl = UserFeedbackActivity.class.getDeclaredField("imageUrl");
        imageUrl.setAccessible(true);
        assertTrue(SignedInUser.waitFor(() -> imageUrl.get(activity) != null));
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
        // the picture's path, under the store's domain (qnDomain), is the picture the backend serves
        try (InputStream served = new URL(backend.url() + "/files" + kept.getString("filesPath")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void theShakeFeedbacksTipAndResultCloseWithTheirOk() throws Exception {
        // the screen a shake opens, over the screenshot, shows its first tip, which only 确定 closes
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity shake = Robolectric.buildActivity(com.belrario.mobile.shaky.FeedbackActivity.class, com.belrario.mobile.shaky.FeedbackActivity
                .newIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(shot), new Bundle(), 11, "MainActivity")).setup().get();
        Dialog[] tip = new Dialog[1];
        assertTrue(SignedInUser.waitFor(() -> (tip[0] = ShadowDialog.getLatestDialog()) != null && tip[0].isShowing()));
        View ok = tip[0].findViewById(R.id.tv_feedback_tip_ok);
        assertTrue(ok.isShown() && ok.getWidth() > 0 && ok.getHeight() > 0);
        ok.performClick();
        assertTrue(SignedInUser.waitFor(() -> !tip[0].isShowing()));
        // sent anonymously, the feedback's result shows with its 确定, which closes the screen
        shake.findViewById(R.id.tv_feedback_submit).performClick();
        SignedInUser.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "匿名反馈").performClick();
        View[] done = new View[1];
        assertTrue(SignedInUser.waitFor(() -> (done[0] = SignedInUser.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")) != null));
        done[0].performClick();
        assertTrue(shake.isFinishing());
    }
}
