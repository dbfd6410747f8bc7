package com.ralravik.lyj.searchhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrario.common.entity.XQEntity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQTimeLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A community opened from a list shows its name and leads on to its timeline. */
@RunWith(RobolectricTestRunner.class)
public class XQDetailsActivityTest {

    @Test
    public void showsTheListCommunityAndOpensItsTimeline() {
        XQEntity xq = new XQEntity();
        xq.id = 88;
        xq.name = "海岸城";
        xq.cityCode = "000002";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XQDetailsActivity.class);
        intent.putExtra("comId", "88");
        intent.putExtra("XqEntity", xq);

        XQDetailsActivity activity = Robolectric.buildActivity(XQDetailsActivity.class, intent).setup().get();

        assertEquals("海岸城", ((TextView) activity.findViewById(R.id.tv_xq_name)).getText().toString());
        activity.findViewById(R.id.ly_xq_timeline).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XQTimeLineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("comId"));
        assertEquals("海岸城", next.getStringExtra("comName"));
    }
}
