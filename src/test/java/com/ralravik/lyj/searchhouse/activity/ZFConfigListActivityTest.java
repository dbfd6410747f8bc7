/*
 * Drives the rental list from the home menu's 租房 button and checks its layout and three of its
 * panels in sequence. Native graphics are used so that sizes and line counts come from real text
 * drawing. The steps build on each other: the region panel is only inspected, the 更多 area picks
 * narrow the rows, and the rooms filter then narrows those same rows further. The expected titles
 * at each step therefore depend on the steps before. Row titles are read through ListRows, row
 * areas through the areas helper, and positions through middle and SignedInUser's screen
 * coordinates.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home menu's 租房 opens the rental list with the home's list banner above it, under a title
 * bar of back, title, search box and messages in one row; the rentals of the data set show on
 * screen, the region panel lays its lists side by side over the list, 更多 shows its tags on one
 * line (text is measured as drawn) and no placeholder box, two 面积 boxes of 更多 keep the rentals
 * of those areas, and the rooms filter of its filter bar narrows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZFConfigListActivityTest {

    /**
     * TWO_ROOMS and THREE_ROOMS are both in the unfiltered list. THREE_ROOMS must drop out under
     * the area picks, while TWO_ROOMS must survive every filter.
     */
    private static final String TWO_ROOMS = "整租·科兴花园2室1厅-南";
    private static final String THREE_ROOMS = "整租·海月花园3室2厅-东南";
    /**
     * This three-room rental is kept by the area picks but must be removed by the two-room filter.
     */
    private static final String THREE_ROOMS_95M2 = "整租·科兴花园3室1厅-南北";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void homeMenuShowsTheRentalsAndTheRoomsFilterNarrowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default menu shows before the home's data; the list's header needs the data's switches.
        SignedInUser.waitFor(() -> menu(main) != null && SignedInUser.withText(SignedInUser.layout(main), "深圳春季置业节") != null);
        Intent intent = SignedInUser.tap(menu(main));
        assertEquals(ZFConfigListActivity.class.getName(), intent.getComponent().getClassName());

        ZFConfigListActivity activity = Robolectric.buildActivity(ZFConfigListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_house);
        // The wait is only for THREE_ROOMS. The assertion after it also needs TWO_ROOMS and prints
        // the list's texts if that title is missing.
        SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_esfList_title).contains(THREE_ROOMS));
        List<String> texts = ListRows.texts(list, R.id.tv_esfList_title);
        assertTrue(texts.toString(), texts.contains(TWO_ROOMS) && texts.contains(THREE_ROOMS));
        assertTrue("the list has room on the screen", list.getHeight() > 0);
        assertTrue("the city's switches show the commute card", activity.findViewById(R.id.rl_zf_tq_card).isShown());
        assertTrue("the commute card can be seen and tapped", activity.findViewById(R.id.rl_zf_tq_card).getHeight() > 0);
        // The rental is expected below the banner, at position 1. Scrolling and then idling the
        // main looper lets the RecyclerView lay out that row before it is looked up.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View rental = list.getLayoutManager().findViewByPosition(1);
        // The row must be laid out, carry a title view, be shown, and end within the list's height
        // rather than being pushed past the bottom.
        assertTrue("a rental shows below the list's banner", rental != null
                && rental.findViewById(R.id.tv_esfList_title) != null && rental.isShown() && rental.getBottom() <= list.getHeight());
        View back = activity.findViewById(R.id.iv_return);
        TextView search = activity.findViewById(R.id.tv_house_list_search);
        assertEquals("请输入小区或地址", search.getText().toString());
        assertTrue("the back arrow can be seen", back.getWidth() > 0 && back.getHeight() > 0);
        // Each of the three views must have a vertical middle within one pixel of the back
        // arrow's. For example, middles of 64 and 65 pass, while 64 and 66 fail.
        for (int id : new int[]{R.id.tv_house_type, R.id.tv_house_list_search, R.id.img_message}) {
            assertEquals("back, title, search box and messages stand in one row", middle(back), middle(activity.findViewById(id)), 1);
        }

        activity.findViewById(R.id.rl_search_district).performClick();
        // Idling lets the panel open and lay out before its children's positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        TwoDistrictView region = SignedInUser.find(activity.getWindow().getDecorView(), TwoDistrictView.class);
        View types = region.findViewById(R.id.select_district_type);
        View areas = region.findViewById(R.id.select_distrct_area);
        // SignedInUser.at is read here as x at index 0 and y at index 1. Both lists must share a
        // top, and the types list must end at or before the point where the areas list starts.
        assertTrue("the region panel's lists stand side by side", types.isShown()
                && SignedInUser.at(types)[1] == SignedInUser.at(areas)[1] && SignedInUser.at(types)[0] + types.getWidth() <= SignedInUser.at(areas)[0]);
        // An alpha of 0xFF means fully opaque, so the list underneath cannot show through.
        assertEquals("the region panel lies on a solid background", 0xFF, ((ColorDrawable) region.findViewById(R.id.ly_content).getBackground()).getAlpha());
        View confirm = region.findViewById(R.id.tv_district_confirm);
        // Confirm and reset must share a vertical middle, and confirm's right edge must not pass
        // the list's width.
        assertTrue("重置 | 确定 stand in a row within the screen", confirm.isShown() && middle(confirm) == middle(region.findViewById(R.id.tv_district_reset))
                && SignedInUser.at(confirm)[0] + confirm.getWidth() <= list.getWidth());

        activity.findViewById(R.id.rl_search_more).performClick();
        ZfMoreView more = SignedInUser.find(activity.getWindow().getDecorView(), ZfMoreView.class);
        // The panel is found before the idle but measured after it, because the line count is only
        // known once the tag text has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a four-character tag reads on one line", 1, ((TextView) SignedInUser.withText(more, "随时可看")).getLineCount());
        // A null from withText means that no view in the panel carries that text.
        assertNull("no placeholder box", SignedInUser.withText(more, "结构67"));
        SignedInUser.withText(more, "50-80").performClick();
        SignedInUser.withText(more, "80-100").performClick();
        more.findViewById(R.id.btn_submit).performClick();
        // THREE_ROOMS disappearing is the sign that the area filter has been applied.
        SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_esfList_title).contains(THREE_ROOMS));
        List<Double> sizes = areas(list);
        // The picked ranges must keep both the 78 m² and the 95 m² rental, one from each box.
        assertTrue(sizes.toString(), sizes.contains(78.0) && sizes.contains(95.0));
        // Every row left must lie between 50 and 100 inclusive. An area of 80 sits on the shared
        // edge of the two boxes and passes either way.
        for (double size : sizes) {
            assertTrue("a row shown lies in 50-80 or 80-100 m²: " + sizes, size >= 50 && size <= 100);
        }

        activity.findViewById(R.id.rl_huxing_desc).performClick();
        HuxingView rooms = SignedInUser.find(activity.getWindow().getDecorView(), HuxingView.class);
        assertTrue(rooms.isShown());
        // Only the two-room box is ticked before the submit. The three-room rental left by the
        // area picks must therefore go, while TWO_ROOMS stays.
        rooms.findViewById(R.id.cb_huxing_two).performClick();
        rooms.findViewById(R.id.btn_submit).performClick();
        // The wait ends once THREE_ROOMS_95M2 is gone. The asserts then check both sides from a
        // fresh read of the titles.
        SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_esfList_title).contains(THREE_ROOMS_95M2));
        texts = ListRows.texts(list, R.id.tv_esfList_title);
        assertTrue(texts.toString(), texts.contains(TWO_ROOMS));
        assertFalse(texts.toString(), texts.contains(THREE_ROOMS_95M2));
    }

    /** The area each rental row shows (its base info starts with "78m²"), read as ListRows reads a row. */
    @SuppressWarnings("unchecked")
    private static List<Double> areas(RecyclerView list) {
        List<Double> areas = new ArrayList<>();
        // The unchecked annotation covers this cast of getAdapter's wildcard adapter to one whose
        // holders can be passed back to bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows on screen already have a holder, but rows scrolled off have none. For those, a
            // holder is created for the row's view type and bound to its position, so every
            // adapter row is read, not only the visible ones.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
            }
            ViewGroup info = holder.itemView.findViewById(R.id.tv_esfList_base_info);
            // Rows without a base-info group are skipped, so only rental rows add an area.
            if (info != null) {
                // The group's first child holds the area. For example, "78m²" loses its unit and
                // becomes 78.0.
                areas.add(Double.valueOf(((TextView) info.getChildAt(0)).getText().toString().replace("m²", "")));
            }
        }
        return areas;
    }

    /** The view's vertical middle on the screen. */
    private static int middle(View view) {
        // This is the view's top on screen plus half its height, rounded down. For example, a view
        // at 100 with a height of 45 gives 100 + 22 = 122.
        return SignedInUser.top(view) + view.getHeight() / 2;
    }

    /** The 租房 button of the home's menu, once the home shows it. */
    private static View menu(MainActivity main) {
        View pager = SignedInUser.layout(main).findViewById(com.garraro.android.butler.R.id.vp_home_menu_pager);
        // Returns null while the menu pager is not shown, so callers can keep waiting until the
        // result is non-null.
        return pager == null ? null : SignedInUser.withText(pager, "租房");
    }
}
