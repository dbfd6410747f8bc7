/*
 * Opens a second-hand home's detail screen against the backend and follows its parts into the
 * screens they start, building each one from the intent the detail screen started. The first test
 * signs in and waits for the photo, question, school and related-homes sections. It then opens the
 * photo gallery and the surroundings map, saves the home as a favourite, looks for its title in
 * the favourites screen, and removes the saved row afterwards. The other tests check a long-press
 * save in a gallery opened without photos, and a bargain request left running while the screen is
 * paused and stopped.
 */
package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MyFocusActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.HouseZoomInPhotoActivity;
import com.ralravik.lyj.searchhouse.activity.MapCircumInfoActivity;
import com.ralravik.lyj.searchhouse.fragment.EsfYiJiaFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A second-hand home's detail shows its photos (a tap opens the gallery, whose tabs show each
 * kind), its questions, schools and "看了还看" homes, and its surroundings map the places nearby;
 * saved as a favourite, it is in the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ESFHouseDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void showsItsPartsAndSavedItIsAFavourite() throws Exception {
        // signIn returns the backend, which is kept here to read the home's title and to clean up
        // its favourites.
        BackendServer backend = SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFHouseDetailsActivity.class);
        intent.putExtra("houseId", "2001");
        intent.putExtra("houseType", "2");
        final ESFHouseDetailsActivity activity = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup().get();
        // Each section is checked with SignedInUser.shown, and all four must hold together before
        // the texts below are read.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SignedInUser.shown(activity, R.id.rv_house_images) && SignedInUser.shown(activity, R.id.ly_question)
                        && SignedInUser.shown(activity, R.id.ly_school) && SignedInUser.shown(activity, R.id.ly_house_look);
            }
        }));
        View root = SignedInUser.layout(activity);
        assertTrue(SignedInUser.texts(root.findViewById(R.id.ly_question)).contains("科兴花园对口哪所学校？"));
        assertTrue(SignedInUser.texts(root.findViewById(R.id.ly_school)).contains("南山实验学校"));
        assertTrue(((RecyclerView) root.findViewById(R.id.rv_house_look)).getAdapter().getItemCount() > 0);

        // the first photo, after the home's VR
        RecyclerView images = root.findViewById(R.id.rv_house_images);
        // Scrolling and laying out again makes the view holder for position 1 exist, since
        // findViewHolderForAdapterPosition gives null for a position with no bound view.
        images.scrollToPosition(1);
        SignedInUser.layout(activity);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseZoomInPhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("2001", gallery.getStringExtra("fhId"));
        HouseZoomInPhotoActivity zoom = Robolectric.buildActivity(HouseZoomInPhotoActivity.class, gallery).setup().get();
        // the strip under the photos holds a tab per kind of photo; a tab shows its first photo
        View strip = SignedInUser.layout(zoom).findViewById(R.id.hscrollview);
        // The tab's text carries the kind, two spaces and, in parentheses, the count of that
        // kind's photos.
        SignedInUser.tap(SignedInUser.withText(strip, "卧室  (1)"));
        assertTrue(SignedInUser.waitFor(() -> "卧室".equals(((TextView) SignedInUser.layout(zoom).findViewById(R.id.desc_image)).getText().toString())));
        root.findViewById(R.id.rl_xf_details_map).performClick();
        // The surroundings map is built from the intent the detail screen started, and its list is
        // checked by each row's title.
        RecyclerView places = Robolectric.buildActivity(MapCircumInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.rv_poi_list);
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(places, R.id.tv_title).contains("科技园公交站")));

        // Read from the backend's esf row before saving, so that the favourites screen can be
        // searched for the same title.
        final String title = backend.db().find("esf", "id", 2001).getString("title");
        activity.findViewById(R.id.iv_collection).performClick();
        // The finally block deletes user 7001's favourite rows for house 2001 even if an assertion
        // fails, so the saved favourite does not stay in the backend for later tests.
        try {
            assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    Toast toast = ShadowToast.getLatestToast();
                    return toast != null && SignedInUser.texts(toast.getView()).contains("收藏成功");
                }
            }));
            // Passes toTab 0 to the favourites screen, which is then searched for the home's
            // title.
            final Activity favourites = Robolectric.buildActivity(MyFocusActivity.class, new Intent().putExtra("toTab", 0)).setup().get();
            assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return SignedInUser.withText(SignedInUser.layout(favourites), title) != null;
                }
            }));
        } finally {
            for (JSONObject favourite : backend.db().where("favourites", "userId", 7001)) {
                if ("2001".equals(favourite.getString("houseId"))) {
                    backend.db().delete("favourites", favourite);
                }
            }
        }
    }

    @Test
    public void savingThePlaceholderOfAGalleryWithoutPhotosFailsWithoutACrash() throws Exception {
        // Opened with only the NEW_HOUSE extra, so no photo list is given and the album shows its
        // placeholder item.
        HouseZoomInPhotoActivity zoom = Robolectric.buildActivity(HouseZoomInPhotoActivity.class, new Intent().putExtra("NEW_HOUSE", 1)).setup().get();
        // A long press opens the save dialog. Its confirm button is tapped, and a failed-save
        // toast is expected with the activity still running.
        SignedInUser.layout(zoom).findViewById(R.id.album_item_photo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertTrue(SignedInUser.waitFor(() -> ShadowToast.getLatestToast() != null
                && SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("保存失败")));
    }

    @Test
    public void bargainAnsweredAfterTheScreenWentToTheBackgroundOpensItsSheet() throws Exception {
        SignedInUser.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFHouseDetailsActivity.class);
        intent.putExtra("houseId", "2001");
        intent.putExtra("houseType", "2");
        ActivityController<ESFHouseDetailsActivity> controller = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup();
        final ESFHouseDetailsActivity activity = controller.get();
        assertTrue(SignedInUser.waitFor(() -> SignedInUser.shown(activity, R.id.rv_house_images)));
        // 议价, then home before the bid record comes back
        activity.findViewById(R.id.tv_yijia).performClick();
        // Pausing, saving an instance state and stopping put the screen in the background right
        // after the tap. The bargain sheet, tagged with EsfYiJiaFragment's simple name, must
        // therefore be added after the state was saved.
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(SignedInUser.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(EsfYiJiaFragment.class.getSimpleName()) != null));
    }
}
