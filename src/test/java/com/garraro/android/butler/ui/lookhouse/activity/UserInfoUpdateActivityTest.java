/*
 * Drives the appointment change that starts from a viewing detail, against a backend whose handle
 * is kept so its records can be read. The detail for order 7101 is opened, its 改约 button is
 * tapped, and the edit screen is built from the resulting intent. The test drags the time wheel
 * one row, confirms, and then commits twice. The first commit uses a short phone number and must
 * leave the screen open with the stored mobile unchanged. The second uses a new name and a valid
 * phone; it must finish the screen, update the stored viewing, and make the detail show the new
 * name and phone.
 */
package com.garraro.android.butler.ui.lookhouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewing's detail opens 修改预约信息: a wrong phone is not sent; a new viewer and time of day,
 * picked in the time picker, are kept by the backend and the detail, told to refresh, shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUpdateActivityTest {

    /**
     * Kept static so the test can read the records that the app's requests changed.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void changedViewerIsKeptAndTheDetailShowsIt() throws Exception {
        SignedInUser.signIn();
        Activity detail = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), LookHouseDetailActivity.class).putExtra("orderId", 7101));
        TextView viewer = detail.findViewById(R.id.txt_look_house_person);
        // The detail loads after it opens, so waiting for 李先生 makes sure the original data is in
        // place before anything is changed.
        assertTrue(SignedInUser.waitFor(() -> "李先生".equals(viewer.getText().toString())));
        // 改约 shows with its words at a size a finger can tap
        TextView change = SignedInUser.layout(detail).findViewById(R.id.tv_lookHouse_update_info);
        assertEquals("改约", change.getText().toString());
        // A non-zero width and height show the button was laid out and can take a tap.
        assertTrue(change.isShown() && change.getWidth() > 0 && change.getHeight() > 0);
        Intent next = SignedInUser.tap(change);
        UserInfoUpdateActivity update = SignedInUser.open(next);
        EditText name = update.findViewById(R.id.et_look_house_person);
        EditText phone = update.findViewById(R.id.et_look_house_tel);
        assertEquals("李先生", name.getText().toString());
        // the time picker opens at the booked 下午; dragged one row up it reads 晚上, which 确定 takes
        update.findViewById(R.id.tv_look_house_time).performClick();
        // Idling the main looper runs posted work, so the picker dialog is already showing when it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View time = picker.findViewById(R.id.wv_time);
        // The wheel is treated as five rows, so row is one fifth of its height (100 for a
        // 500-pixel view); the touch goes down on row 2, moves to row 1 and lifts there, a drag of
        // one row up.
        float row = time.getHeight() / 5f;
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        time.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, row, 0));
        time.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, row, 0));
        SignedInUser.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(((TextView) update.findViewById(R.id.tv_look_house_time)).getText().toString().endsWith(" 晚上"));

        // "1380000" has only seven digits; committing it must leave the screen open and the stored
        // mobile at 13800000001.
        phone.setText("1380000");
        update.findViewById(R.id.tv_commit).performClick();
        // The sleep gives any request from the commit time to reach the backend before the looper
        // is idled and the record is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isFinishing());
        assertEquals("13800000001", backend.db().find("viewings", "id", 7101).getString("mobile"));

        name.setText("王五");
        phone.setText("13800000002");
        update.findViewById(R.id.tv_commit).performClick();
        assertTrue(SignedInUser.waitFor(update::isFinishing));
        assertEquals("王五", backend.db().find("viewings", "id", 7101).getString("userName"));
        // seeMark must read 3 once the commit carries the time picked above.
        assertEquals(3, backend.db().find("viewings", "id", 7101).getIntValue("seeMark"));
        // The detail refreshes after the edit screen closes, so its viewer text is waited for
        // instead of being read at once.
        assertTrue(SignedInUser.waitFor(() -> "王五".equals(viewer.getText().toString())));
        assertEquals("13800000002", ((TextView) detail.findViewById(R.id.txt_look_house_tel)).getText().toString());
    }
}
