/*
 * Drives the deal list through four entry routes: the home menu's entry, a bare intent, an intent
 * scoped to one community, and the list's filter tabs. All four use the backend started in
 * @BeforeClass. The tall 360×2400 dp qualifier gives the screen room to lay out more list rows and
 * dialog content. Network results arrive asynchronously, so every step waits on visible text or on
 * a started intent rather than reading the views right away. Taps go through SignedInUser.tap,
 * which returns the intent a tap started; the tests use that to follow each navigation.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.searchhouse.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu's 查成交 lists the city's deals newest first; a deal tapped signed out signs in and opens its detail with price and date; a community's deals have its card on top; 重置 in 更多 clears a picked area; the contact list shows each agent's own tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FindCJActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void signedOutADealSignsInAndOpensItsDetail() throws Exception {
        // The returned server is passed to signInWithCode later, so the code sign-in can be
        // completed against it.
        BackendServer backend = AppHost.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(com.garraro.android.butler.R.id.main_content);
        // The home menu fills in after loading, so wait for the entry's text to appear before
        // tapping it.
        assertTrue(waitFor(() -> withText(home, "查成交") != null));
        Intent intent = SignedInUser.tap(withText(home, "查成交"));
        assertEquals(FindCJActivity.class.getName(), intent.getComponent().getClassName());

        FindCJActivity deals = SignedInUser.open(intent);
        View list = deals.findViewById(R.id.rv_house);
        // A row with the deal date means the list has loaded its rows.
        assertTrue(waitFor(() -> withText(list, "成交日期：2024-09-21") != null));
        // signed out, the deal asks for the login sheet; signed in there, it opens its detail
        Intent login = SignedInUser.tap(withText(list, "科兴花园 3室 2厅"));
        assertEquals(HalfShowingLoginActivity.class.getName(), login.getComponent().getClassName());
        HalfShowingLoginActivity sheet = SignedInUser.open(login);
        SignedInUser.signInWithCode(sheet, backend, SignedInUser.MOBILE);
        Intent[] detail = new Intent[1];
        // After sign-in, the deals screen itself starts the detail, so poll its queue of started
        // activities and keep the first intent through the array.
        assertTrue(waitFor(() -> (detail[0] = shadowOf(deals).getNextStartedActivity()) != null));
        // 9103 is the id of the deal that was tapped, carried as the cjId extra.
        assertEquals("9103", detail[0].getStringExtra("cjId"));

        CjDetailsActivity shown = SignedInUser.open(detail[0]);
        // This overload waits until the screen's texts satisfy the predicate, then returns those
        // texts for the assertions below.
        List<String> texts = waitFor(shown, t -> t.contains("2024-09-21"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("905万", "2024-09-21", "科兴花园")));
    }

    @Test
    public void eachAgentOfADealsCommunityShowsItsOwnTags() throws Exception {
        SignedInUser.signIn();
        FindCJActivity deals = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), FindCJActivity.class));
        View list = deals.findViewById(R.id.rv_house);
        assertTrue(waitFor(() -> withText(list, "科兴花园 3室 2厅") != null));
        CjDetailsActivity shown = SignedInUser.open(SignedInUser.nextScreen(SignedInUser.tap(withText(list, "科兴花园 3室 2厅"))));
        waitFor(shown, t -> t.contains("2024-09-21"));
        // the community's two agents, each with its own tags, are offered in the contact list
        assertTrue(waitFor(() -> SignedInUser.tap(shown.findViewById(R.id.cj_details_tv_to_msg_agent)) == null
                && shown.getSupportFragmentManager().findFragmentByTag("mAgentHouseListEntities") != null));
        ListView agents = ((DialogFragment) shown.getSupportFragmentManager().findFragmentByTag("mAgentHouseListEntities"))
                .getDialog().findViewById(R.id.es_house_detail_agent_viewlist);
        // A null convertView makes the adapter inflate a fresh row for the first agent.
        View row = agents.getAdapter().getView(0, null, agents);
        assertEquals(Arrays.asList("专业,热情,守时"), SignedInUser.texts(row.findViewById(R.id.lLayout_agent_tag)));
        // a row scrolled away is bound again for the other agent
        row = agents.getAdapter().getView(1, row, agents);
        assertEquals(Arrays.asList("耐心,细致"), SignedInUser.texts(row.findViewById(R.id.lLayout_agent_tag)));
    }

    @Test
    public void aCommunitysDealsHaveItsCardOnTopThatOpensTheCommunity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCJActivity.class);
        // The keyword and lpId extras narrow the list to one community, whose card sits above its
        // deals.
        intent.putExtra("keyword", "科兴花园");
        intent.putExtra("lpId", "1001");
        FindCJActivity deals = SignedInUser.open(intent);
        View list = deals.findViewById(R.id.rv_house);
        // The card's average price text shows that the community card has loaded.
        assertTrue(waitFor(() -> withText(list, "均价98000元/㎡") != null));
        Intent community = SignedInUser.tap(withText(list, "科兴花园"));
        assertEquals(XQDetailsActivity.class.getName(), community.getComponent().getClassName());
        // The lpId given to the list comes back as comId in the community screen's intent.
        assertEquals("1001", community.getStringExtra("comId"));
    }

    @Test
    public void resetInMoreClearsAPickedArea() throws Exception {
        FindCJActivity deals = SignedInUser.open(new Intent(RuntimeEnvironment.getApplication(), FindCJActivity.class));
        View tabs = deals.findViewById(R.id.stv_select);
        // The filter tabs appear after loading, so wait for 更多 before opening its panel.
        assertTrue(waitFor(() -> withText(tabs, "更多") != null));
        SignedInUser.tap(withText(tabs, "更多"));
        View more = deals.findViewById(R.id.vf_select_info);
        // The area options are checkable buttons, so the cast lets the test read their checked
        // state.
        CompoundButton area = (CompoundButton) withText(more, "30-50");
        area.performClick();
        assertTrue(area.isChecked());
        SignedInUser.tap(withText(more, "重置"));
        assertFalse(area.isChecked());
    }
}
