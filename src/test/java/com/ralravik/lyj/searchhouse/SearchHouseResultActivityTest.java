/*
 * Robolectric tests that start SearchHouseResultActivity from an Intent, then check what it shows
 * and what it asks the backend for. The Intent carries a house type, a keyword, and sometimes a
 * community id or a parcelled FilterHouseEvent. One backend serves every test in the class, and
 * its log of request paths only grows. Tests that count requests therefore note the log's size
 * before starting the activity and read only the paths added after that. followIcons binds every
 * community row the adapter holds. sentSince returns the tail of the request log.
 */
package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garraro.android.butler.host.SignedInUser.withText;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.utils.SyncCityInfoUtil;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.fragment.SearchXqListFragment;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A community search opens the result screen on the community tab, which lists the communities matching the keyword; on the new-home tab the community's card stands on top; on the second-hand tab its homes and 为您推荐 load once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHouseResultActivityTest {

    /**
     * Shared by all tests and kept so they can read its log of answered request paths, which spans
     * every test run before.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once before any test, so every activity built below sends its requests to this
        // server.
        backend = AppHost.startBackend();
    }

    @Test
    public void communitySearchListsTheMatchingCommunities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        // houseType "4" with a keyword is the case the assertions below tie to mdType "xq" and a
        // SearchXqListFragment.
        intent.putExtra("houseType", "4");
        intent.putExtra("keyword", "香蜜");
        intent.putExtra("form", "search");

        // setup() runs the activity through create, start and resume and makes it visible, so the
        // first fragment is attached and has a view before the checks read it.
        SearchHouseResultActivity activity = Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup().get();

        assertEquals("xq", activity.mdType);
        assertTrue(activity.mCurrentFragment instanceof SearchXqListFragment);
        assertEquals("香蜜", ((TextView) activity.findViewById(R.id.tv_search_key)).getText().toString());
        // The list lives in the current fragment's view, not the activity's own layout, so it is
        // looked up there.
        final RecyclerView list = activity.mCurrentFragment.getView().findViewById(R.id.rv_house);
        // The wait's result is not asserted here; if no row ever binds, the assertEquals below
        // fails with the empty list instead.
        SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_district_name).isEmpty());
        // A singleton list means exactly one matching community: a second row, or none, fails.
        assertEquals(Collections.singletonList("香蜜湖新村(香蜜新村)"), ListRows.texts(list, R.id.tv_district_name));
    }

    @Test
    public void aHomeCollectedElsewhereLeavesTheListedCommunitiesUnfollowed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        intent.putExtra("houseType", "4");
        intent.putExtra("keyword", "香蜜");
        intent.putExtra("form", "search");

        SearchHouseResultActivity activity = Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup().get();
        final RecyclerView list = activity.mCurrentFragment.getView().findViewById(R.id.rv_house);
        assertTrue(SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_district_name).isEmpty()));
        // The snapshot is taken after the rows have bound, so the comparison below sees only what
        // the event changes.
        List<Drawable.ConstantState> before = followIcons(list);
        // a home's detail tells the lists that the user collected the home
        EventBus.getDefault().post(new MyCollection());
        // Idling the main looper runs whatever the post queued for the main thread before the rows
        // are bound again.
        shadowOf(Looper.getMainLooper()).idle();
        // Equal lists mean the same number of community rows, in the same order, each with the
        // same follow mark as before the event.
        assertEquals(before, followIcons(list));
    }

    /** The follow mark of each community row, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<Drawable.ConstantState> followIcons(RecyclerView list) {
        List<Drawable.ConstantState> icons = new ArrayList<>();
        // getAdapter returns a raw adapter type, so this assignment is the unchecked conversion
        // that the annotation silences.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, rather than reading the
            // visible children, so rows scrolled off screen are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            ImageView icon = holder.itemView.findViewById(R.id.iv_xq_collection);
            // Rows whose layout has no iv_xq_collection are other row types and are skipped, so
            // the result holds only community rows.
            if (icon != null) {
                // Drawables compare by identity, so each mark is recorded by its constant state,
                // which is what the equality check between snapshots compares.
                icons.add(icon.getDrawable().getConstantState());
            }
        }
        return icons;
    }

    @Test
    public void communityCardOnTheNewHomeTabOpensTheCommunityAndAsksToSignInToFollowIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        // houseType "7" with a comId is the new-home search in which the community's card is
        // expected above the list.
        intent.putExtra("houseType", "7");
        intent.putExtra("keyword", "科兴花园");
        intent.putExtra("comId", "1001");
        intent.putExtra("form", "search");

        SearchHouseResultActivity activity = Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup().get();
        View list = activity.mCurrentFragment.getView().findViewById(R.id.rv_house);
        // The card is recognised by its 关注小区 text; this waits until it has bound.
        assertTrue(SignedInUser.waitFor(() -> withText(list, "关注小区") != null));
        // Texts are then looked up inside the card's row only, so a 科兴花园 elsewhere in the list is
        // not the one tapped.
        View card = SignedInUser.row(withText(list, "关注小区"));
        // The tap yields the Intent that was started, so the target screen and its extras can be
        // checked without opening it.
        Intent detail = SignedInUser.tap(withText(card, "科兴花园"));
        assertEquals(XQDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("comId"));
        // With no user signed in, following the community starts HalfShowingLoginActivity instead.
        Intent login = SignedInUser.tap(withText(card, "关注小区"));
        assertEquals(HalfShowingLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void communitySearchOnTheSecondHandTabSendsEachFirstRequestOnce() throws Exception {
        // The log's size before the activity starts marks where this test's requests begin.
        int before = backend.requestPaths().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        intent.putExtra("houseType", "2");
        intent.putExtra("keyword", "科兴花园");
        intent.putExtra("comId", "1001");
        intent.putExtra("form", "search");

        // The activity itself is not kept: only the requests it sends are checked.
        Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup();
        // lastIndexOf is -1 when the path was never sent and lower than before when it was sent
        // only in an earlier test, so the wait ends only once this activity has sent it.
        assertTrue(SignedInUser.waitFor(() -> backend.requestPaths().lastIndexOf("/stewardnew/esf/queryCommunityGuessLike") >= before));
        List<String> sent = backend.requestPaths().subList(before, backend.requestPaths().size());
        // The message is the list of paths sent, so a failure shows them all; a duplicate first
        // request gives 2 and fails, and so does a missing one.
        assertEquals(sent.toString(), 1, Collections.frequency(sent, "/stewardnew/esf/queryEsfList"));
        assertEquals(sent.toString(), 1, Collections.frequency(sent, "/stewardnew/community/queryCommunityTransaction"));
    }

    /** The filter handed on in an Intent, as the result screen hands it to the keyword search and the map, keeps its house type once parcelled. */
    @Test
    public void aFilterHandedOnInAnIntentKeepsItsHouseType() {
        FilterHouseEvent event = new FilterHouseEvent();
        event.houseType = HouseSourceType.ESF;
        event.keyword = "科兴花园";
        Parcel parcel = Parcel.obtain();
        // The whole Intent is written into the parcel, as happens when it crosses to another
        // activity, so the filter goes through its own parcelling code.
        new Intent().putExtra("filterHouseEvent", event).writeToParcel(parcel, 0);
        // Reading must start from the beginning of the parcel, where writing began.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is returned to the pool once the Intent has been read out of it.
        parcel.recycle();
        // The extras are unparcelled lazily with this class loader, which has to be able to find
        // FilterHouseEvent.
        received.setExtrasClassLoader(FilterHouseEvent.class.getClassLoader());
        FilterHouseEvent read = received.getParcelableExtra("filterHouseEvent");
        assertEquals(HouseSourceType.ESF, read.houseType);
        assertEquals("科兴花园", read.keyword);
    }

    /** A new-home search for the place 科技园 (南山区) asks for its market; once 福田区 is picked, it asks no more for 科技园's. */
    @Test
    public void anAreaPickedAfterAPlaceSearchAsksForNoMarketOfThePlace() throws Exception {
        // the start's sync of the city's districts, which the district panel lists
        SyncCityInfoUtil.getCityInfo(AppSettingUtil.getCityNo(RuntimeEnvironment.getApplication()));
        // Waits until the synced area records are in the local database, so the district panel has
        // areas to list; the wait's result is not asserted.
        SignedInUser.waitFor(() -> BaseApplication.getInstance().getDaoSession().getAreaRecordDao().count() > 0);
        FilterHouseEvent event = new FilterHouseEvent();
        // NEWXF with the place codes below is the new-home place search that the class comment
        // describes.
        event.houseType = HouseSourceType.NEWXF;
        event.districtPositionName = "区域";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseResultActivity.class);
        intent.putExtra("filterHouseEvent", event);
        intent.putExtra("houseType", "7");
        // The area code, the place code and searchType 2 together make the place search; the test
        // recognises it by the queryFjhqInfo request it sends.
        intent.putExtra("lsAreaCode", "1");
        intent.putExtra("lsPlaceCode", "11");
        intent.putExtra("form", "search");
        intent.putExtra("searchType", 2);
        // Only requests sent after this point count as the activity's.
        int start = backend.requestPaths().size();

        SearchHouseResultActivity activity = Robolectric.buildActivity(SearchHouseResultActivity.class, intent).setup().get();
        // The place's market request is the sign that the search for the place has started.
        assertTrue(SignedInUser.waitFor(() -> sentSince(start).contains("/stewardnew/fjhq/queryFjhqInfo")));
        View page = activity.mCurrentFragment.getView();
        // Clicking the district bar opens the XFDistrictView panel; idling the looper lets it be
        // laid in before its list is read.
        page.findViewById(R.id.rl_search_district).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView areas = SignedInUser.find(page, XFDistrictView.class).findViewById(R.id.select_distrct_area);
        int futian = -1;
        // The loop keeps the index of the last 福田区 row; futian stays -1 if the panel does not list
        // it.
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if ("福田区".equals(areas.getAdapter().getItem(i))) {
                futian = i;
            }
        }
        // A fresh mark, so the requests below are only those caused by picking the district.
        int before = backend.requestPaths().size();
        // The row view is built from the adapter for the click; its position is passed both as the
        // position and as the id.
        areas.performItemClick(areas.getAdapter().getView(futian, null, areas), futian, futian);

        // The new-home list request shows that the pick has reloaded the list.
        assertTrue(SignedInUser.waitFor(() -> sentSince(before).contains("/stewardnew/xf/queryXfListByES")));
        // The bar's label now names the district picked.
        assertEquals("福田区", ((TextView) page.findViewById(R.id.stv_select).findViewById(R.id.tv_district_desc)).getText().toString());
        // 福田区's homes load; a kept place would ask for 科技园's market with them (the wait runs out)
        assertFalse(sentSince(before).toString(), SignedInUser.waitFor(() -> sentSince(before).contains("/stewardnew/fjhq/queryFjhqInfo")));
    }

    /** The paths of the requests answered since the count given. */
    private static List<String> sentSince(int from) {
        // The log as the backend holds it now, including every earlier test's requests.
        List<String> sent = backend.requestPaths();
        // A view of the paths from the given count to the end; from must not exceed the log's
        // current size.
        return sent.subList(from, sent.size());
    }
}
