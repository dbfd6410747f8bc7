/*
 * Opens rental 3001's detail and runs three scenarios against the backend. The first checks the
 * detail's shown data, and the second checks the bottom bar's questions across a sign-in. The
 * third follows a report with a picture from the detail, through the image picker, the upload
 * service and 我的举报, to the file stored on the backend. Along the report path, Intents are handed
 * from screen to screen, the picker's result is delivered by hand and the upload service is
 * started by the test. The picture written at the start is compared byte for byte with what the
 * backend serves at the end.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belrario.common.widget.ImagePicker.activity.ImagePickerActivity;
import com.garraro.android.butler.backend.BackendServer;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.user.activity.MyReportActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.ReportSalesUploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rental's detail opens with the rental's data: title, rent, size, its community and agent; the
 * rental reported with two reasons, words and a picture is listed in 我的举报, and the backend keeps
 * the picture's URL, which it serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ZFHouseDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void showsTheRental() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        ZFHouseDetailsActivity activity = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        // Waits for the title, then returns every text shown at that moment, so the fields below
        // are all checked against one read.
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains("整租·科兴花园2室1厅-南"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("整租·科兴花园2室1厅-南", "7800", "78m²", "中/共30层",
                "科兴花园 (南山区-科技园)", "张伟")));
    }

    @Test
    public void signingInFromAQuestionKeepsFiveQuestions() throws Exception {
        // startBackend also returns the server here, and its request log lets the test count
        // picture requests.
        BackendServer backend = AppHost.startBackend();
        // The count taken before the detail opens is the baseline, so requests made earlier on the
        // same backend do not affect the checks.
        int images = Collections.frequency(backend.requestPaths(), "/stewardnew/house/queryHouseImage");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        ZFHouseDetailsActivity detail = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        // each load of the detail asks for its pictures and then fills the bottom bar
        assertTrue(SignedInUser.waitFor(() -> Collections.frequency(backend.requestPaths(), "/stewardnew/house/queryHouseImage") == images + 1));
        LinearLayout questions = detail.findViewById(R.id.zf_detail_bottom_question_tag);
        // The bar holds five question tags after the first load.
        assertEquals(5, questions.getChildCount());
        // signed out, a question asks for the login sheet; signed in there, the detail loads again
        HalfShowingLoginActivity sheet = SignedInUser.open(SignedInUser.tap(questions.getChildAt(1)));
        SignedInUser.signInWithCode(sheet, backend, SignedInUser.MOBILE);
        // A second picture request, the baseline plus two, marks the detail's reload after signing
        // in.
        assertTrue(SignedInUser.waitFor(() -> Collections.frequency(backend.requestPaths(), "/stewardnew/house/queryHouseImage") == images + 2));
        // The count is still five after the reload, so refilling the bar has not added tags on top
        // of the old ones.
        assertEquals(5, questions.getChildCount());
    }

    @Test
    public void reportWithAPictureIsListedInMyReports() throws Exception {
        // Signs in first and keeps the backend for the database and file checks at the end.
        BackendServer backend = SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFHouseDetailsActivity.class)
                .putExtra("houseId", "3001").putExtra("houseType", "1");
        ZFHouseDetailsActivity detail = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        SignedInUser.waitFor(detail, shown -> shown.contains("整租·科兴花园2室1厅-南"));
        // The report screen is reached through nextScreen on the tap's Intent and then opened.
        ReportActivity report = SignedInUser.open(SignedInUser.nextScreen(SignedInUser.tap(detail.findViewById(R.id.txt_house_jubao))));

        report.findViewById(R.id.report_cbox_1).performClick();
        // The two ticked reasons later show in 我的举报 as one text, with each reason followed by a
        // semicolon.
        report.findViewById(R.id.report_cbox_2).performClick();
        ((EditText) report.findViewById(R.id.report_et_info)).setText("这套房子早就租出去了，挂的价格也不真实");
        report.findViewById(R.id.cb_yes).performClick();
        // the proof grid's add slot opens the sheet, whose 图片 shows its word and leads on to the picture picker
        GridView grid = report.findViewById(R.id.pic_grid_view);
        // Item 0 of the grid is the add slot. Its view is built from the adapter because
        // performItemClick takes a view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Idling lets the bottom sheet fragment commit, so it can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View pic = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment"))
                .getDialog().findViewById(R.id.item_pic);
        assertTrue(pic.isShown() && pic.getHeight() > 0 && SignedInUser.texts(pic).contains("图片"));
        Intent picking = SignedInUser.tap(pic);
        assertEquals(ImagePickerActivity.class.getName(), picking.getComponent().getClassName());
        // the picker answers with the picture picked, a small PNG on the device, copied off the main thread
        File picture = new File(report.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4x4 ARGB PNG is written to the cache, which gives the later byte comparison a
            // known file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, picking).setup().get();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // A one-element array lets the anonymous stream below record the reading thread, because a
        // captured local variable could not be assigned from inside it.
        Thread[] copier = new Thread[1];
        // The content resolver answers the picked URI with the PNG's bytes, and read(byte[])
        // records which thread does the copying.
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new FileInputStream(picture) {
            @Override
            public int read(byte[] buffer) throws IOException {
                copier[0] = Thread.currentThread();
                return super.read(buffer);
            }
        });
        // The activity the picker started is answered with RESULT_OK and the picked URI as its
        // data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(SignedInUser.waitFor(picker::isFinishing));
        // The copy must not have run on the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), copier[0]);
        // The picker's result is passed to the report by hand, with request code 1.
        report.onActivityResult(1, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        report.findViewById(R.id.report_btn_submit).performClick();
        // the upload service is started as Android starts it (it handles the intent on its own thread)
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Calling create and then startCommand with flags 0 and start id 1 runs the service on the
        // intent it was started with.
        Robolectric.buildService(ReportSalesUploadService.class, upload).create().startCommand(0, 1);

        // The screen that follows the submit is opened and must be 我的举报.
        MyReportActivity myReports = SignedInUser.open(SignedInUser.nextScreen(null));
        List<String> texts = SignedInUser.waitFor(myReports, shown -> shown.contains("房源不存在或已售/已租;价格不真实;"));
        // Z3001 is the report's source number, which is the same key the database lookup below
        // uses.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("科兴花园", "Z3001", "房源不存在或已售/已租;价格不真实;")));
        // imageUrls holds two parts split on the literal ||: the stored file name first, then its
        // full URL.
        String[] image = backend.db().find("reports", "sourceNo", "Z3001").getString("imageUrls").split("\\|\\|");
        // For a stored name n, the URL must be the backend's url followed by /files/n.
        assertEquals(backend.url() + "/files/" + image[0], image[1]);
        try (InputStream served = new URL(image[1]).openStream()) {
            // Fetching that URL must return exactly the bytes of the PNG written earlier.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }
}
