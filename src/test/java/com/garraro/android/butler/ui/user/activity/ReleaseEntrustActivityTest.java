/*
 * Three tests of the sale entrust form, each signing in and opening the form with type 2 for 海月花园
 * (comId 1002). The first fills flat, price and name, commits, and expects the success screen. It
 * then expects the entrust in 我的委托 with its status, price and flat, and checks that 发布委托's popup
 * offers 我要卖房, opening the form with type 2 again. The second switches community after a flat is
 * picked and expects the commit to be refused with the flat hint. The third opens the price sheet
 * over a typed price and expects it to commit without the missing-price message.
 */
package com.garraro.android.butler.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.belrario.common.entity.XQEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, the user releases a sale entrust for a flat of 海月花园 and finds it in "my entrusts",
 * whose 发布委托 offers 我要卖房 for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseEntrustActivityTest {

    /**
     * Started once for all three tests; each test signs in again on its own.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void releasedEntrustShowsInMyEntrusts() throws Exception {
        SignedInUser.signIn();
        Intent intent = new Intent().putExtra("type", 2).putExtra("comId", "1002").putExtra("comName", "海月花园");
        ReleaseEntrustActivity form = Robolectric.buildActivity(ReleaseEntrustActivity.class, intent).setup().get();
        // the building, floor and flat picker answers with the flat chosen
        SignedInUser.pickFlat(5, "5栋", 56, "6层", 5601, "601");
        ((EditText) form.findViewById(R.id.release_entrust_et_sell_price)).setText("520");
        ((EditText) form.findViewById(R.id.release_entrust_et_userName)).setText("李先生");
        // Commits once flat, price and name are set; the flat comes from pickFlat, not from fields
        // typed on the form.
        form.findViewById(R.id.tv_commit).performClick();
        final Activity released = form;
        // The form finishing is the sign that the release was accepted.
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return released.isFinishing();
            }
        }));
        // The success screen is read from Robolectric's record of started activities, not from a
        // running activity.
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(ReleaseEntrustSuccessFhIdActivity.class.getName(), success.getComponent().getClassName());

        // Built after the release, so the entrusts it loads include the one just made.
        final Activity entrusts = Robolectric.buildActivity(MyEntrustRelativeActivity.class, new Intent().putExtra("index", 0)).setup().get();
        assertTrue(SignedInUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SignedInUser.withText(SignedInUser.layout(entrusts), "海月花园") != null;
            }
        }));
        List<String> texts = SignedInUser.texts(SignedInUser.layout(entrusts));
        int row = texts.indexOf("海月花园");
        // The row's texts are taken from three before to seven after 海月花园 in texts' order, and
        // must include the status 待确认需求, the price 520 and the flat "5栋 6层 601"; if 海月花园 were
        // among the first three texts, subList would throw.
        assertTrue(texts.toString(), texts.subList(row - 3, row + 8).containsAll(java.util.Arrays.asList("待确认需求", "520", "5栋 6层 601")));

        // the entrusts screen's 发布委托 offers 我要卖房, which opens the sale entrust form
        SignedInUser.tap(entrusts.findViewById(R.id.txt_title_add_entrust));
        // The popup is found as Robolectric's latest popup window, and its 我要卖房 item is checked by
        // its measured size and its text.
        TextView sell = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sell);
        assertTrue(sell.getMeasuredWidth() > 0 && sell.getMeasuredHeight() > 0 && "我要卖房".equals(sell.getText().toString()));
        Intent sale = SignedInUser.tap(sell);
        assertEquals(ReleaseEntrustActivity.class.getName(), sale.getComponent().getClassName());
        // Type 2 must carry into the new form's intent, the same type this test opened the form
        // with.
        assertEquals(2, sale.getIntExtra("type", 0));
    }

    @Test
    public void anotherCommunityNeedsItsOwnFlat() throws Exception {
        SignedInUser.signIn();
        Intent intent = new Intent().putExtra("type", 2).putExtra("comId", "1002").putExtra("comName", "海月花园");
        ReleaseEntrustActivity form = Robolectric.buildActivity(ReleaseEntrustActivity.class, intent).setup().get();
        SignedInUser.pickFlat(5, "5栋", 56, "6层", 5601, "601");
        // the user then picks 科兴花园 instead, whose flat is not picked yet
        Intent search = SignedInUser.tap(form.findViewById(R.id.release_entrust_lpName));
        // Only the id, name and city fields are set for 科兴花园 (id 1001).
        XQEntity other = new XQEntity();
        other.id = 1001;
        other.name = "科兴花园";
        other.cityCode = "000002";
        other.cityName = "深圳";
        // receiveResult delivers this to the form as if the search screen had returned under
        // REQUEST_SELECT_COMMUNITY with the community extra.
        shadowOf(form).receiveResult(search, ReleaseEntrustActivity.REQUEST_SELECT_COMMUNITY, new Intent().putExtra("community", other));
        ((EditText) form.findViewById(R.id.release_entrust_et_sell_price)).setText("520");
        ((EditText) form.findViewById(R.id.release_entrust_et_userName)).setText("李先生");
        // Price and name are filled, so the only thing missing is a flat for the new community.
        form.findViewById(R.id.tv_commit).performClick();
        // the form asks for the flat again instead of sending 海月花园's flat under 科兴花园
        assertTrue(ShadowToast.getLatestToast() != null && SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains(form.getString(R.string.str_donggehao_hint)));
    }
    @Test
    public void priceShownInThePriceSheetCommitsUnedited() throws Exception {
        SignedInUser.signIn();
        Intent intent = new Intent().putExtra("type", 2).putExtra("comId", "1002").putExtra("comName", "海月花园");
        ReleaseEntrustActivity form = Robolectric.buildActivity(ReleaseEntrustActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.release_entrust_et_sell_price)).setText("520");
        // The price text opens the sheet tagged QiWangPriceFragment, which must already show the
        // 520 typed on the form.
        SignedInUser.tap(form.findViewById(R.id.tv_release_entrust_et_sell_price));
        Fragment sheet = form.getSupportFragmentManager().findFragmentByTag("QiWangPriceFragment");
        assertEquals("520", ((EditText) sheet.getView().findViewById(R.id.edt_yijia)).getText().toString());
        // The check below passes when no toast was shown at all, or when the latest toast lacks
        // 请输入售价.
        SignedInUser.tap(sheet.getView().findViewById(R.id.tv_commit));
        // the sheet takes the price it shows instead of asking for one
        assertTrue(ShadowToast.getLatestToast() == null || !SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("请输入售价"));
    }
}
