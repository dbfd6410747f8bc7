package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrario.common.houseinfo.entity.ESFEntity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A second-hand house opened from a list shows that house and leads on to its community. */
@RunWith(RobolectricTestRunner.class)
public class ESFHouseDetailsActivityTest {

    @Test
    public void showsTheListHouseAndOpensItsCommunity() {
        ESFEntity esf = new ESFEntity();
        esf.houseId = 12;
        esf.title = "南山三房";
        esf.room = 3;
        esf.parlor = 2;
        esf.comId = 88;
        esf.comName = "海岸城";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESFHouseDetailsActivity.class);
        intent.putExtra("houseId", "12");
        intent.putExtra("houseType", "2");
        intent.putExtra("AndroidHouse", esf);

        ESFHouseDetailsActivity activity = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup().get();

        assertEquals("南山三房", ((TextView) activity.findViewById(R.id.tv_house_title)).getText().toString());
        assertEquals("3室2厅", ((TextView) activity.findViewById(R.id.tv_house_type)).getText().toString());
        activity.findViewById(R.id.tv_com_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XQDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("comId"));
    }
}
