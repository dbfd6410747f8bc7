/*
 * Each test builds its widgets in a Robolectric activity and drives them by hand. The first gives
 * a TwoDistrictView one area with two places and a FilterHouseEvent. It then clicks list rows
 * through the tap helper, presses the confirm button and reads placeCodes back from that same
 * event. The second measures a MaxMinHeightLayout holding one 5000 px child inside a ScrollView
 * and compares the panel's height with half the screen height from DeviceUtil.
 */
package com.ralravik.lyj.searchhouse.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.ralravik.lyj.searchhouse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The region panel of a list in multi-select mode: a place picked and then unpicked leaves the
 * filter it sends, even when its code begins another picked place's code; in a scrolling parent
 * the panel stays within half the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoDistrictViewTest {

    @Test
    public void anUnpickedPlaceLeavesTheSentPlaceCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 蛇口's code "12" is the first two characters of 蛇口港's "123", so the assertion fails if
        // unpicking 蛇口 changes any part of 蛇口港's code.
        AreaRecord nanshan = new AreaRecord(1L, "南山区", "000002", "1", "nanshan", 113.9305, 22.5329, 0, 0);
        nanshan.setChildRegions(Arrays.asList(new PlaceRecord(12L, "蛇口", "1", "12", "shekou", 113.915, 22.487, 0, 0),
                new PlaceRecord(123L, "蛇口港", "1", "123", "shekougang", 113.908, 22.478, 0, 0)));
        TwoDistrictView view = new TwoDistrictView(activity, Collections.singletonList(nanshan), new ArrayList<SubwayRecord>(), TwoDistrictView.TYPE_HOUSE, false, false);
        ViewFlipper flipper = new ViewFlipper(activity);
        view.setRelevantView(new FilterTypeSelectView(activity), flipper);
        flipper.addView(view);
        view.setShowBottomLayout(true);
        FilterHouseEvent event = new FilterHouseEvent();
        // The view writes its result into this object, so after the confirm click the assertion
        // reads placeCodes straight from it.
        view.setFilterHouseEvent(event);

        tap(view, R.id.select_distrct_area, 1);
        // Going by the assertion, row 2 of the place list is 蛇口港 and row 1 is 蛇口: 蛇口港 is picked,
        // then 蛇口 is picked and unpicked.
        tap(view, R.id.select_distrct_pleace, 2);
        tap(view, R.id.select_distrct_pleace, 1);
        tap(view, R.id.select_distrct_pleace, 1);
        view.findViewById(R.id.tv_district_confirm).performClick();
        assertEquals("蛇口港 alone is sent", "123", event.placeCodes);
    }

    @Test
    public void theRegionPanelInAScrollingParentStaysWithinHalfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxMinHeightLayout panel = new MaxMinHeightLayout(activity);
        // A ScrollView measures its child with an UNSPECIFIED height, so the 470 px given below
        // puts no bound on the panel. Only the panel's own cap can keep it under its 5000 px
        // child, which is why the expected value comes from the screen height, not from 470.
        panel.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(panel);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        assertEquals(DeviceUtil.getScreenHeight(activity) / 2, panel.getMeasuredHeight());
    }

    private static void tap(TwoDistrictView view, int listId, int row) {
        ListView list = view.findViewById(listId);
        // The row view comes fresh from the adapter, and the row index is passed as both position
        // and id. performItemClick then reaches the list's item-click listener as a user tap
        // would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
