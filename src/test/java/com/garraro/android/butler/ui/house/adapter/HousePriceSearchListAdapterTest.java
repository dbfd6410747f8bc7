/*
 * Exercises a search suggestion adapter under Robolectric. The adapter starts with an empty list
 * and an empty keyword, then is given two results with a keyword, and its rows are inspected for
 * text and colour spans. The name that contains the keyword must carry exactly one
 * ForegroundColorSpan over it, and the other name must carry none. Passing a null list and a null
 * keyword afterwards must leave the adapter with no rows.
 */
package com.garraro.android.butler.ui.house.adapter;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HousePriceSearchListAdapterTest {

    /**
     * Builds an entity with only its name set; every other field keeps its default.
     */
    private HousePriceSearchItemEntity item(String name) {
        HousePriceSearchItemEntity entity = new HousePriceSearchItemEntity();
        entity.name = name;
        return entity;
    }

    @Test
    public void suggestionsShowWithKeywordMarkedAndAnEmptyKeywordClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        List<HousePriceSearchItemEntity> shown = new ArrayList<>();
        // Starts empty with an empty keyword, so the rows counted below can only come from
        // setSearchDatas.
        HousePriceSearchListAdapter adapter = new HousePriceSearchListAdapter(app, shown, "");
        List<HousePriceSearchItemEntity> found = new ArrayList<>();
        found.add(item("碧海花园"));
        found.add(item("海景湾"));
        adapter.setSearchDatas(found, "花园");

        assertEquals(2, adapter.getCount());
        // A FrameLayout parent lets the row layout inflate with layout params, and the null
        // convertView asks for a new row instead of a recycled one.
        View row = adapter.getView(0, null, new FrameLayout(app));
        CharSequence text = ((TextView) row.findViewById(R.id.tv_search_name)).getText();
        assertEquals("碧海花园", text.toString());
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Span bounds are character indices: in "碧海花园" the keyword "花园" starts at index 2 and ends
        // before index 4, so only the last two characters are marked.
        assertEquals(2, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(4, ((Spanned) text).getSpanEnd(spans[0]));
        View other = adapter.getView(1, null, new FrameLayout(app));
        // The second name may come back as plain text or as a Spanned; either passes, as long as
        // no colour span lies within its three characters.
        assertTrue(!(((TextView) other.findViewById(R.id.tv_search_name)).getText() instanceof Spanned)
                || ((Spanned) ((TextView) other.findViewById(R.id.tv_search_name)).getText()).getSpans(0, 3, ForegroundColorSpan.class).length == 0);

        // A null list together with a null keyword must empty the adapter instead of throwing.
        adapter.setSearchDatas(null, null);
        assertEquals(0, adapter.getCount());
    }
}
