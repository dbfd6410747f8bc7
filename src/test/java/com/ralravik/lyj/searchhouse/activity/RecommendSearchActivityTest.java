/*
 * Drives the search screen four ways: typed suggestions on the default tab, the new-home tab's own
 * search box, a keyword submitted from the keyboard, and a school suggestion picked again from
 * history. Suggestions load asynchronously, so the tests lay out and poll until the expected text
 * or row exists. Two tests open a second RecommendSearchActivity from the same intent to see what
 * the first one stored. The school test listens on the default EventBus through Picked to read the
 * event that the second pick posts.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Typing part of a community's name in the search screen shows that community of the data set among
 * the suggestions, and picking it opens its homes; a submitted keyword search opens its results and
 * is kept in the search history (paperdb).
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendSearchActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void typingSuggestsTheCommunityAndPickingItOpensItsHomes() throws Exception {
        RecommendSearchActivity activity = Robolectric.buildActivity(RecommendSearchActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edt_search_house)).setText("科兴");

        final View window = activity.getWindow().getDecorView();
        // Laying out the window inside the wait lets new suggestion rows get measured before the
        // text is searched for.
        SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(window), "科兴花园（科兴）") != null);
        View tip = SignedInUser.withText(window, "科兴花园（科兴）");
        // A positive height shows the row is laid out on screen, not just bound.
        assertTrue("the suggestion shows on screen", tip != null && tip.getHeight() > 0);
        assertTrue("the search box stays", activity.findViewById(R.id.edt_search_house).isShown());
        RecyclerView tips = activity.findViewById(R.id.rv_search_result);
        List<String> titles = ListRows.texts(tips, R.id.tv_search_item_title);
        // The type and title lists are read from the same rows in order, so the title's index
        // picks out that row's type label.
        assertEquals("小区", ListRows.texts(tips, R.id.tv_search_item_type).get(titles.indexOf("科兴花园（科兴）")));

        // The text view is not the click target, so climb its parents to the first clickable
        // ancestor, which is the row.
        while (!tip.isClickable()) {
            tip = (View) tip.getParent();
        }
        tip.performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchHouseResultActivity.class.getName(), results.getComponent().getClassName());
        // 1001 is the community id of 科兴花园 as the backend returns it.
        assertEquals("1001", results.getStringExtra("comId"));
    }

    @Test
    public void newHomeTipShowsTheProjectsAveragePrice() throws Exception {
        RecommendSearchActivity activity = Robolectric.buildActivity(RecommendSearchActivity.class).setup().get();
        View window = SignedInUser.layout(activity);
        // After switching to the 新房 tab, the search box lives in the current fragment rather than
        // in the activity's layout.
        SignedInUser.tap(SignedInUser.withText(window, "新房"));
        ((TextView) activity.mCurrentFragment.getView().findViewById(R.id.edt_search_house)).setText("前海");

        SignedInUser.waitFor(() -> SignedInUser.withText(SignedInUser.layout(window), "前海天境·海景公馆") != null);
        View row = SignedInUser.row(SignedInUser.withText(window, "前海天境·海景公馆"));
        // row() returns the list row that holds the matched title, so the price is read from that
        // same row.
        assertEquals("88000元/㎡", ((TextView) row.findViewById(R.id.tv_house_price)).getText().toString());
    }

    @Test
    public void submittedKeywordOpensResultsAndIsKeptInHistory() {
        // The same intent is reused later, so the second screen opens exactly as the first did.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class);
        RecommendSearchActivity search = Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get();
        // Runs the tasks posted to the paused main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = search.findViewById(R.id.edt_search_house);
        box.setText("科兴");
        // IME_ACTION_SEARCH simulates the keyboard's search key, which submits the typed keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchHouseResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("科兴", results.getStringExtra("keyword"));

        // A fresh instance has to load its history from storage, which shows the keyword was
        // saved, not just held in memory.
        RecommendSearchActivity next = Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedInUser.withText(next.findViewById(R.id.tfl_search_history), "科兴") != null);
    }
    @Test
    public void schoolPickedAgainFromItsHistoryTipKeepsTheSchool() throws Exception {
        // Both screens get the same whereComeFrom extra; with it, the first tip for 南山 is labelled
        // 学校 on the first pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class).putExtra("whereComeFrom", 89);
        // The first pick puts the school into history, so on the second screen the same tip comes
        // back labelled 常搜.
        pickFirstSchoolTip(Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get(), "学校");

        Picked picked = new Picked();
        // Registered before the second pick, so the event that pick posts is caught.
        EventBus.getDefault().register(picked);
        pickFirstSchoolTip(Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get(), "常搜");
        // Moves the main looper's clock forward 600 ms, so any delayed post of the event runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The school id must survive the trip through history, not only the first live pick.
        assertEquals("8001", picked.event.schoolId);
    }

    /** Types 南山 into the school search and taps the first suggestion once it is labelled so. */
    private static void pickFirstSchoolTip(RecommendSearchActivity search, String label) throws Exception {
        ((TextView) search.findViewById(R.id.edt_search_house)).setText("南山");
        // The lambda below is created inside the helper, so the lookups it makes are captured
        // before the wait begins.
        RecyclerView tips = search.findViewById(R.id.rv_search_result);
        // Holds only when the first row carries the expected label and its view holder is
        // attached, so the tap below has a view to hit.
        SignedInUser.waitFor(() -> {
            SignedInUser.layout(search);
            List<String> types = ListRows.texts(tips, R.id.tv_search_item_type);
            return !types.isEmpty() && label.equals(types.get(0)) && tips.findViewHolderForAdapterPosition(0) != null;
        });
        // The tap goes to the row's item view at adapter position 0, which is the clickable
        // target.
        SignedInUser.tap(tips.findViewHolderForAdapterPosition(0).itemView);
    }

    public static class Picked {
        /**
         * Stays null until a HouseSearchEvent is posted; the test reads the last one received.
         */
        HouseSearchEvent event;

        @Subscribe
        public void on(HouseSearchEvent event) {
            this.event = event;
        }
    }
}
