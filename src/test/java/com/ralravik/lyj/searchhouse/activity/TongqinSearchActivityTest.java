/*
 * Drives the commute search end to end under Robolectric, against a backend started once for the
 * class. The flow goes from the list screen to the mode screen, then to the search screen and
 * back, then to the house list. Robolectric only records the intents a screen starts, so each next
 * activity is built by hand from the recorded intent. The picked destination is handed back to the
 * mode screen with receiveResult, and the test then checks the suggestion, the chosen destination
 * and mode texts, and which rentals the final list includes and excludes.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commute search from the rental list: a destination typed is suggested from the map's places, and a mode and time picked show the rentals within reach of it. */
@RunWith(RobolectricTestRunner.class)
public class TongqinSearchActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class, because @BeforeClass needs a static method.
        AppHost.startBackend();
    }

    @Test
    public void suggestsTheDestinationAndListsTheRentalsWithinTheWalk() throws Exception {
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), ZFListActivity.class).putExtra("isZfListTo", true);
        ZFListActivity list = Robolectric.buildActivity(ZFListActivity.class, listIntent).setup().get();
        list.findViewById(R.id.tv_zf_findhouse).performClick();
        // getNextStartedActivity takes the intent that the click recorded, so the mode screen gets
        // the extras the list screen put on it.
        TongqinTypeActivity type = Robolectric.buildActivity(TongqinTypeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        type.findViewById(R.id.tv_search).performClick();
        // Kept in a variable because receiveResult below has to be given this same started intent
        // to deliver the result.
        Intent searchIntent = shadowOf(type).getNextStartedActivity();
        TongqinSearchActivity search = Robolectric.buildActivity(TongqinSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.edt_search_house)).setText("高新园");
        // Lets the main looper run the work posted after the text changed, so the suggestion rows
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView suggestions = search.findViewById(R.id.rv_search_result);
        assertEquals("[高新园地铁站]", ListRows.texts(suggestions, R.id.tv_title).toString());
        SignedInUser.layout(search);
        suggestions.getChildAt(0).performClick();
        // Picking a suggestion ends the search screen, and its result intent is what the mode
        // screen receives next.
        assertTrue(search.isFinishing());
        // Robolectric does not deliver results between screens, so this call passes RESULT_OK and
        // the search screen's result intent to the mode screen.
        shadowOf(type).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        RecyclerView modes = type.findViewById(R.id.rv_tongqin_type);
        SignedInUser.layout(type);
        // Index 3 picks the fourth mode, which the next assertion ties to the 15-minute walk text.
        modes.getChildAt(3).performClick();
        List<String> shown = SignedInUser.texts(type.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("高新园地铁站") && shown.contains("步行 15 分钟内到达"));
        type.findViewById(R.id.tv_search_house).performClick();
        TongqinHouseListActivity homes = Robolectric.buildActivity(TongqinHouseListActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        RecyclerView rows = homes.findViewById(R.id.rv_house);
        // The house list fills in asynchronously, so the test waits for a title before reading the
        // rows once.
        SignedInUser.waitFor(() -> !ListRows.texts(rows, R.id.tv_zf_title).isEmpty());
        List<String> titles = ListRows.texts(rows, R.id.tv_zf_title);
        assertTrue(titles.toString(), titles.contains("科兴花园 精装两房 拎包入住 近高新园地铁"));
        assertFalse(titles.toString(), titles.contains("海月花园 三房两厅 南北通透 带家电"));
        // the list shown, no refresh spinner is left over it
        assertFalse(((SwipeRefreshLayout) homes.findViewById(R.id.srf_house)).isRefreshing());
    }
}
