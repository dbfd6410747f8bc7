/*
 * Follows a second-hand home from the find-home card's results, checks it in the favourites screen
 * and removes it there. A second test checks a followed community's strip against the backend's
 * homes for sale. The first test takes a home from the backend rows that lies in the card's range.
 * It opens the results screen through the intent that the remote card call starts, and follows the
 * home. It then opens favourites on tab 0, checks the follower count and unfollows through the
 * row's options and a confirm dialog. The second test opens tab 3. Both tests poll the shown
 * layout with SignedInUser.waitFor and locate rows with row.
 */
package com.garraro.android.butler.ui.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.widget.SwipeRevealLayout;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, the user follows a home of the results of the find-home card, finds it in "my
 * favourites" with its followers (its own follow counted) and removes it there through the row's
 * 更多.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFocusActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before both tests, which share this backend and each sign in against it.
        AppHost.startBackend();
    }

    @Test
    public void savedHomeShowsInFavouritesUntilRemoved() throws Exception {
        BackendServer backend = SignedInUser.signIn();
        // If no home fits the card's range, homeOfTheCard returns null and followAndRemove fails
        // on home.getString with a NullPointerException, not an assertion.
        followAndRemove(homeOfTheCard(backend));
    }

    @Test
    public void followedCommunityShowsItsHomesForSale() throws Exception {
        BackendServer backend = SignedInUser.signIn();
        JSONObject community = backend.db().find("communities", "name", "科兴花园");
        // The strip's count is the number of esf rows with this community's id, so three such rows
        // make the expected text "在售(3套)".
        List<JSONObject> forSale = backend.db().where("esf", "communityId", community.get("id"));
        final String strip = "在售(" + forSale.size() + "套)";
        final Activity favourites = Robolectric.buildActivity(MyFocusActivity.class, new Intent().putExtra("toTab", 3)).setup().get();
        // Polls until a visible list row contains the strip text; the test fails if waitFor gives
        // up first.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(SignedInUser.layout(favourites), strip) != null;
            }
        }));
        // the strip starts with the newest home for sale (room, area, orientation, community; total price)
        JSONObject newest = Collections.max(forSale, Comparator.comparingLong(home -> home.getLongValue("lupDate")));
        List<String> texts = SignedInUser.texts(row(favourites.getWindow().getDecorView(), strip));
        // For room 3 and parlor 2 the text starts "3室2厅/", followed by the area as
        // HouseUtil.formantDot formats it, "m²/", the orientation and the community name.
        assertTrue(texts.toString(), texts.contains(newest.getIntValue("room") + "室" + newest.getIntValue("parlor") + "厅/"
                + HouseUtil.formantDot(newest.getDoubleValue("buildingArea")) + "m²/" + newest.getString("orientation") + "/科兴花园"));
        assertTrue(texts.toString(), texts.contains(HouseUtil.formantDot(newest.getDoubleValue("salePrice"))));
        // The community line joins areaName and placeName directly, then the building structure
        // and build year with slashes, ending in "年建成".
        assertTrue(texts.toString(), texts.contains(community.getString("areaName") + community.getString("placeName")
                + "/" + community.getString("buildingStructure") + "/" + community.getString("buildYear") + "年建成"));
    }

    private void followAndRemove(JSONObject home) throws Exception {
        final String title = home.getString("title");
        // Read before following, so a count of 12 here must show as "13人关注" afterwards.
        int followers = home.getIntValue("collectionCount");
        // A bare activity serves only as the context for the remote card call.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BwzfRemoteUtil.getBwzfFromRemote(caller, 1);
        // A one-element array lets the anonymous Callable hand the captured intent back to this
        // method.
        final Intent[] next = new Intent[1];
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the application's started queue, so
                // each poll sees an intent only once.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }));
        assertEquals(HelpMeFindHouseResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The results screen is built from the captured intent, so it gets the card call's extras.
        final Activity results = Robolectric.buildActivity(HelpMeFindHouseResultActivity.class, next[0]).setup().get();
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(SignedInUser.layout(results), title) != null;
            }
        }));
        SignedInUser.withText(row(results.getWindow().getDecorView(), title), "关注该房源").performClick();
        // Waiting for the label to turn to 取消关注该房源 ensures the follow has gone through before
        // favourites loads its list.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SignedInUser.withText(row(SignedInUser.layout(results), title), "取消关注该房源") != null;
            }
        }));

        final Activity favourites = Robolectric.buildActivity(MyFocusActivity.class, new Intent().putExtra("toTab", 0)).setup().get();
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(SignedInUser.layout(favourites), title) != null;
            }
        }));
        // the row reads the home's followers, the user's own follow counted
        View favourite = row(favourites.getWindow().getDecorView(), title);
        List<String> texts = SignedInUser.texts(favourite);
        assertTrue(texts.toString(), texts.contains((followers + 1) + "人关注"));
        // its 更多 shows and opens the row's options
        ImageView more = favourite.findViewById(R.id.im_focus_more);
        // A null drawable would mean the 更多 icon has nothing to show.
        assertNotNull(more.getDrawable());
        more.performClick();
        // Tapping 更多 is expected to open the row's swipe layout, which exposes the option that
        // unfollows.
        assertTrue(((SwipeRevealLayout) favourite.findViewById(R.id.sw)).isOpened());
        favourite.findViewById(R.id.tv_option_focus).performClick();
        // The unfollow option raises a confirm dialog; getLatestDialog returns the newest one
        // created.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        SignedInUser.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        // The row disappears only once the removal has been confirmed and the list has been
        // redrawn without it.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(SignedInUser.layout(favourites), title) == null;
            }
        }));
    }

    /** A second-hand home of the data set within the card of user 7001 (500-1200万, 70-120㎡). */
    private static JSONObject homeOfTheCard(BackendServer backend) {
        // Returns the first matching row in the order rows gives. Bounds are inclusive, so price
        // 1200 with area 70 matches and price 1200.5 does not. A title is required because the row
        // lookups search for it.
        for (JSONObject home : backend.db().rows("esf")) {
            double price = home.getDoubleValue("salePrice"), area = home.getDoubleValue("buildingArea");
            if (price >= 500 && price <= 1200 && area >= 70 && area <= 120 && home.getString("title") != null) {
                return home;
            }
        }
        return null;
    }

    /** The shown row of a list that holds the text, or null. */
    private static View row(View view, String text) {
        // For a list, only the laid-out children are checked. The direct child holding the text is
        // returned, so callers get the whole row rather than the text view.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View child = ((RecyclerView) view).getChildAt(i);
                if (SignedInUser.texts(child).contains(text)) {
                    return child;
                }
            }
        }
        // A RecyclerView with no matching row falls through to here as a ViewGroup, so lists
        // nested inside rows are searched too. Groups that are not VISIBLE are skipped with
        // everything under them.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
