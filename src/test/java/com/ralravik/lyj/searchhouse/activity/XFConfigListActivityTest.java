package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.ListRows;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home menu's new-home list shows the data set's projects, and a project opens its detail with
 * its data; its 更多 panel shows its five groups under their titles, each tag on one line (text is
 * measured as drawn), and no 好盘 box in 深圳, a city open to all; a 特色 and a 销售状态 box list the
 * projects that have both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XFConfigListActivityTest {

    private static final String QIANHAI = "前海天境·海景公馆（前海天境）";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void listsTheProjectsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XFConfigListActivity.class).putExtra("isXfListTo", true);
        XFConfigListActivity list = Robolectric.buildActivity(XFConfigListActivity.class, intent).setup().get();
        List<String> texts = SignedInUser.waitFor(list, shown -> shown.contains(QIANHAI));
        assertTrue(texts.toString(), texts.contains(QIANHAI) && texts.contains("福田中心壹号·云邸（福田中心壹号）")
                && texts.contains("科技园壹号·智汇城（科技园壹号）"));

        RecyclerView projects = list.findViewById(R.id.rv_house);
        for (int i = 0; i < projects.getChildCount(); i++) {
            View item = projects.getChildAt(i);
            if (SignedInUser.texts(item).contains(QIANHAI)) {
                item.performClick();
            }
        }
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(XFHouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        XFHouseDetailsActivity detail = Robolectric.buildActivity(XFHouseDetailsActivity.class, next).setup().get();
        texts = SignedInUser.waitFor(detail, shown -> shown.contains("深圳南山区蛇口望海路88号"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("深圳南山区蛇口望海路88号", "88000元/㎡", "约783-1258万/套",
                "前海天境置业有限公司")));

        list.findViewById(R.id.rl_search_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XfNewMoreView more = SignedInUser.find(list.getWindow().getDecorView(), XfNewMoreView.class);
        for (String title : new String[]{"类型", "特色", "面积", "销售状态", "开盘时间"}) {
            assertNotNull(title, SignedInUser.withText(more, title));
        }
        assertFalse("深圳 shows no 好盘 box", more.findViewById(R.id.cb_haofang_0).isShown());
        assertEquals("a four-character tag reads on one line", 1, ((TextView) SignedInUser.withText(more, "南北通透")).getLineCount());

        // 近地铁 and 在售 list the projects on sale near the subway, not 福田中心壹号 (待售)
        SignedInUser.withText(more, "近地铁").performClick();
        SignedInUser.withText(more, "在售").performClick();
        more.findViewById(R.id.btn_submit).performClick();
        assertTrue(SignedInUser.waitFor(() -> ListRows.texts(projects, R.id.tv_esfList_title).equals(Arrays.asList(QIANHAI, "科技园壹号·智汇城（科技园壹号）"))));
    }
}
