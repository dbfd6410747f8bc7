package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.HuxingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home menu's rental list shows the data set's rentals, and the rooms filter of its filter bar narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ZFConfigListActivityTest {

    private static final String TWO_ROOMS = "整租·科兴花园2室1厅-南";
    private static final String THREE_ROOMS = "整租·海月花园3室2厅-东南";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void listsTheRentalsAndTheRoomsFilterNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFConfigListActivity.class).putExtra("isZfListTo", true);
        ZFConfigListActivity activity = Robolectric.buildActivity(ZFConfigListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_house);
        SignedInUser.waitFor(() -> ListRows.texts(list, R.id.tv_esfList_title).contains(THREE_ROOMS));
        List<String> texts = ListRows.texts(list, R.id.tv_esfList_title);
        assertTrue(texts.toString(), texts.contains(TWO_ROOMS) && texts.contains(THREE_ROOMS));

        activity.findViewById(R.id.rl_huxing_desc).performClick();
        HuxingView rooms = SignedInUser.find(activity.getWindow().getDecorView(), HuxingView.class);
        assertTrue(rooms.isShown());
        rooms.findViewById(R.id.cb_huxing_two).performClick();
        rooms.findViewById(R.id.btn_submit).performClick();
        SignedInUser.waitFor(() -> !ListRows.texts(list, R.id.tv_esfList_title).contains(THREE_ROOMS));
        texts = ListRows.texts(list, R.id.tv_esfList_title);
        assertTrue(texts.toString(), texts.contains(TWO_ROOMS));
        assertFalse(texts.toString(), texts.contains(THREE_ROOMS));
    }
}
