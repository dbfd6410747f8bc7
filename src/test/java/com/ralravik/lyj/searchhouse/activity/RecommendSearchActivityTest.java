package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.host.AppHost;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A submitted keyword search opens its results and is kept in the search history (paperdb) for the next search. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSearchActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void submittedKeywordOpensResultsAndIsKeptInHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class);
        RecommendSearchActivity search = Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = search.findViewById(R.id.edt_search_house);
        box.setText("科兴");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchHouseResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("科兴", results.getStringExtra("keyword"));

        RecommendSearchActivity next = Robolectric.buildActivity(RecommendSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(next.findViewById(R.id.tfl_search_history), "科兴"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
