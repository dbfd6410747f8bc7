package com.ralravik.lyj.deal.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.deal.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rental deal's 预审资料 (user 7001's lease 9002): a document photo picked from the gallery is
 * uploaded, submitted under the document type shown, and read back in the deal's document list;
 * on the way, a tapped step of the deal shows its dialog, which its close closes.
 * Pictures are decoded as the start command decodes them (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderUploadDataActivityTest {

    private static final String UPLOAD_PATH = "/stewardnew/redirect/uploadFileToPlatform";

    private BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        backend = SignedInUser.signIn();
        // the deal screens are opened by route, from the Application of this test
        AppHost.routeFromThisApplication();
    }

    @Test
    public void pickedDocumentIsUploadedAndListedUnderTheDeal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyRentDealActivity leases = Robolectric.buildActivity(MyRentDealActivity.class).setup().get();
        final RecyclerView rows = leases.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> SignedInUser.layout(leases) != null && rows.findViewHolderForAdapterPosition(0) != null));
        withText(rows.findViewHolderForAdapterPosition(0).itemView, "进度").performClick();
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ActivityController<OrderDetailActivity> detailController = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup();
        OrderDetailActivity detail = detailController.get();
        // a tapped step shows its materials in a dialog that its close closes
        ListView steps = detail.findViewById(R.id.mlistview);
        assertTrue(waitFor(() -> steps.getAdapter().getCount() > 0));
        steps.performItemClick(steps.getAdapter().getView(0, null, steps), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View close = SignedInUser.layout(detail.getFragmentManager().findFragmentByTag("blur_sample").getView()).findViewById(R.id.ibtn_deal_cancel);
        assertTrue(close.isShown() && close.getWidth() > 0);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail.getFragmentManager().findFragmentByTag("blur_sample"));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        detail.findViewById(R.id.btn_deal_upload).performClick();
        Intent uploadIntent = shadowOf(app).getNextStartedActivity();
        OrderUploadDataActivity upload = Robolectric.buildActivity(OrderUploadDataActivity.class, uploadIntent).setup().get();
        // the document type row opens the wheel of types once they have loaded, showing the first
        assertTrue(waitFor(() -> {
            if (text(upload, R.id.tv_data_name).isEmpty()) {
                upload.findViewById(R.id.rl_deal_file_select).performClick();
            }
            return "买方身份证".equals(text(upload, R.id.tv_data_name));
        }));

        upload.findViewById(R.id.iv_add).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the menu offers its three choices in words
        View menuView = SignedInUser.layout(menu.getContentView());
        assertTrue(withText(menuView, "拍照").getHeight() > 0 && withText(menuView, "取消").getHeight() > 0);
        withText(menuView, "从相册选择").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertTrue("the photo is uploaded", waitFor(() -> backend.requestPaths().contains(UPLOAD_PATH)));
        Thread.sleep(500);
        // as a deal's document (project type 13)
        assertEquals("13", backend.db().rows("uploads").get(0).getString("projectType"));

        upload.findViewById(R.id.tv_deal_upload).performClick();
        assertTrue(waitFor(upload::isFinishing));
        // the arrow of the title bar is the way back
        OrderUploadDataActivity again = Robolectric.buildActivity(OrderUploadDataActivity.class, uploadIntent).setup().get();
        SignedInUser.tap(withText(again.getWindow().getDecorView(), "返回"));
        assertTrue(again.isFinishing());

        detailController.pause().stop().restart().start().resume();
        ListView documents = detail.findViewById(R.id.data_listview);
        assertTrue(waitFor(() -> documents.getAdapter().getCount() == 1
                && withText(documents.getAdapter().getView(0, null, documents), "买方身份证") != null));
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }

    /** A small photo in the app's files, as the gallery would hand it over. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id-card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
