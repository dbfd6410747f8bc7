/*
 * Drives the map house search from the home screen, on a screen sized by the class's qualifiers,
 * through three levels of bubbles down to a community's sheet of homes. The test launches the main
 * activity through AppHost, follows the home menu's click into MapMainActivity, dismisses the
 * first-open dialog and switches the map type. It then reads the private house finder by
 * reflection and waits on its three marker lists. It taps markers by projecting each marker's map
 * position to screen pixels and dispatching a down and an up touch to the window, and it reads
 * marker names through MapUtil.getDistrictMapEntity.
 */
package com.ralravik.lyj.maphouse.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.maphouse.ui.helper.BaseFindHouse;
import com.ralravik.lyj.maphouse.utils.MapUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's 地图找房 opens the map on the phone's screen (as the start command sizes it): the
 * district bubbles, a tapped district's area bubbles, a tapped area's community bubbles, and a
 * tapped community's sheet of homes; 图层 switches the map to satellite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapMainActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void districtAreaAndCommunityBubblesLeadToTheHouseSheet() throws Exception {
        MainActivity main = (MainActivity) new AppHost(null).run(AppHost.launcherIntent(), MainActivity.class.getName(), 4);
        View home = main.findViewById(R.id.main_content);
        assertTrue(waitFor(() -> withText(home, "地图找房") != null));
        View menu = withText(home, "地图找房");
        // The menu's text may sit inside a clickable container, so this climbs the parents to the
        // nearest view that has a click listener and clicks that view.
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        // The menu starts the map through the application, so the intent is taken from the
        // application's record and the activity is built from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class, next).setup().get();
        // The first open explains the map once; the user dismisses it.
        assertTrue(waitFor(() -> tap(map, "确定")));
        // 图层 shows the two map types with their words; 卫星地图 turns the map to satellite
        withText(map.getWindow().getDecorView(), "图层").performClick();
        // Laid out first so that the satellite option has a measured size to check.
        View satellite = withText(SignedInUser.layout(map), "卫星地图");
        assertTrue(satellite.getWidth() > 0 && satellite.getHeight() > 0);
        satellite.performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.mBaiduMap.getMapType());

        // mAreaMarkerList holds the district bubbles, mPlaceMarkerList the areas of a tapped
        // district, and mHouseMarkerList the communities of a tapped area.
        BaseFindHouse finder = finder(map);
        assertTrue(waitFor(() -> names(finder.mAreaMarkerList).containsAll(Arrays.asList("南山区", "福田区"))));
        tap(map, marker(finder.mAreaMarkerList, "南山区"));
        assertTrue(waitFor(() -> names(finder.mPlaceMarkerList).containsAll(Arrays.asList("科技园", "蛇口"))));
        tap(map, marker(finder.mPlaceMarkerList, "科技园"));
        assertTrue(waitFor(() -> names(finder.mHouseMarkerList).contains("科兴花园")));
        tap(map, marker(finder.mHouseMarkerList, "科兴花园"));

        View sheet = map.findViewById(R.id.container_house);
        assertTrue(waitFor(() -> texts(sheet).containsAll(Arrays.asList("科兴花园", "科兴花园 南北通透三房 满五唯一", "科兴花园 精致两房 近高新园地铁"))));
    }

    private static BaseFindHouse finder(MapMainActivity map) throws Exception {
        // mFindHouse is private, so it is read by reflection with access forced.
        Field field = MapMainActivity.class.getDeclaredField("mFindHouse");
        field.setAccessible(true);
        return (BaseFindHouse) field.get(map);
    }

    /** The names the bubbles show. */
    private static List<String> names(List<Marker> markers) {
        List<String> names = new ArrayList<>();
        // Iterates over a copy, so the map can change the marker list while the names are gathered
        // without breaking the loop.
        for (Marker marker : new ArrayList<>(markers)) {
            names.add(MapUtil.getDistrictMapEntity(marker).name);
        }
        return names;
    }

    private static Marker marker(List<Marker> markers, String name) {
        for (Marker marker : markers) {
            if (MapUtil.getDistrictMapEntity(marker).name.equals(name)) {
                return marker;
            }
        }
        // The failure message names the bubbles that were present, to show what the map offered.
        throw new AssertionError(name + " not among " + names(markers));
    }

    /** Taps the bubble just above its point (a bubble stands on its point): it must be within the map's visible part. */
    private static void tap(MapMainActivity map, Marker marker) {
        // Gives the marker's pixel point within the map view. For a marker at (540, 900), the tap
        // goes to (540, 892), 8 pixels up into the bubble.
        Point point = map.mBaiduMap.getProjection().toScreenLocation(marker.getPosition());
        point.y -= 8;
        assertTrue(point + " outside the map", point.x >= 0 && point.y >= 0 && point.x < map.mMapView.getWidth() && point.y < map.mMapView.getHeight());
        int[] at = new int[2];
        // The event is dispatched to the decor view, so the map's offset in the window is added to
        // the point.
        map.mMapView.getLocationInWindow(at);
        View window = map.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same place and time make one tap; each event is recycled after
        // dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + point.x, at[1] + point.y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the work the tap posted to the main looper before the caller checks the next marker
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view of the text in any window of the screen, if there is one. */
    private static boolean tap(MapMainActivity map, String text) {
        // Searches only the dialogs of DialogFragments that currently have a dialog, and returns
        // false while none of them holds the text.
        for (Fragment fragment : map.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View found = withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (found != null) {
                    found.performClick();
                    return true;
                }
            }
        }
        return false;
    }
}
