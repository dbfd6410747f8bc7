package com.ralravik.lyj.chat.ui.ai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belrario.common.h5.CommonH5Activity;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.chat.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The AI assistant opens with its five entries (最低首付 opens its page on this server), answers a
 * question its table knows, and says it has no answer for one it doesn't, with nothing of an
 * answer (its 更多) in that reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AIPropertiesActivityTest {

    private static final String RENT_COSTS = "租房一般需要支付押金（通常为一个月租金）、首期租金（按合同约定付款方式，如押一付三）、中介服务费，以及入住后的水电燃气、物业和网络费用。";
    private static final String NO_ANSWER = "抱歉，小乐暂时回答不了这个问题，您可以选择区域，请专业经纪人为您解答~";

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void answersKnownQuestionsOnly() throws Exception {
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        // the opening menu's entries have their words and a height
        List<String> entries = SignedInUser.waitFor(activity, shown -> shown.contains("推荐找房"));
        assertTrue(entries.toString(), entries.contains("推荐找房"));
        int[] ids = {R.id.layout_ai_find_house, R.id.layout_ai_cfj, R.id.layout_ai_find_house_help, R.id.layout_ai_min_down_payment, R.id.layout_ai_buy_house_qualification};
        String[] words = {"推荐找房", "查房价", "找房神器", "最低首付", "买房资质"};
        for (int i = 0; i < ids.length; i++) {
            View entry = SignedInUser.layout(activity).findViewById(ids[i]);
            assertTrue(words[i], entry.isShown() && entry.getHeight() > 0 && SignedInUser.withText(entry, words[i]) != null);
        }
        Intent page = SignedInUser.tap(activity.findViewById(R.id.layout_ai_min_down_payment));
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/wap/ai/minDownPayment?source=znxl", page.getStringExtra("url"));
        ((EditText) activity.findViewById(R.id.edt_ai_input)).setText("租房要交什么费用");
        activity.findViewById(R.id.iv_ai_send).performClick();
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains(RENT_COSTS));
        assertTrue(texts.toString(), texts.contains(RENT_COSTS));
        assertFalse(texts.toString(), texts.contains(NO_ANSWER));

        ((EditText) activity.findViewById(R.id.edt_ai_input)).setText("明天天气怎么样");
        activity.findViewById(R.id.iv_ai_send).performClick();
        texts = SignedInUser.waitFor(activity, shown -> shown.contains(NO_ANSWER));
        assertTrue(texts.toString(), texts.contains("明天天气怎么样") && texts.contains(NO_ANSWER));
        View reply = SignedInUser.withText(activity.getWindow().getDecorView(), NO_ANSWER);
        while (!(reply.getParent() instanceof RecyclerView)) {
            reply = (View) reply.getParent();
        }
        assertNull(SignedInUser.withText(reply, "更多"));
    }
}
