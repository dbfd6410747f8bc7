package com.ralravik.lyj.chat.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.common.db.IMUserRecord;
import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.host.AppHost;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.NimSDKOptionConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a chat with an agent, a tapped quick question is sent, and a tapped emoji goes into the text and is sent with it. */
@RunWith(RobolectricTestRunner.class)
public class InputPanelTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void signOut() {
        LocalIM.reset();
    }

    @Test
    public void quickQuestionAndEmojiAreSent() throws Exception {
        LocalIM.reset();
        // 同意隐私政策后，应用初始化IM与其UI组件(表情)
        AppSettingUtil.setIsReadPolicy(RuntimeEnvironment.getApplication());
        NimSDKOptionConfig.initNimSdk();
        NIMClient.getService(AuthService.class).login(new LoginInfo("user1", "123456"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMUserRecord agent = new IMUserRecord();
        agent.setWorkNo("agent5001");
        agent.setBrokerName("张伟");
        P2PMessageActivity.start(caller, agent);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        P2PMessageActivity activity = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View actions = activity.findViewById(R.id.actionsLayout);
        assertEquals(View.GONE, actions.getVisibility());

        // 常用语：点第一条即发出
        activity.findViewById(R.id.tv_common_words).performClick();
        layout(activity);
        ListView questions = activity.findViewById(R.id.lv_listview);
        String question = ((TextView) questions.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
        questions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.quick_question_view).getVisibility());

        // 表情：点"smile"插入输入框，随文字一起发出
        activity.findViewById(R.id.emoji_button).performClick();
        layout(activity);
        EditText edit = activity.findViewById(R.id.editTextMessage);
        edit.setText("好的");
        edit.setSelection(2);
        GridView emojis = (GridView) ((ViewPager) activity.findViewById(R.id.emoji_pager)).getChildAt(0);
        int smile = 5; // angry, cry, laugh, love, ok, smile, ...
        emojis.performItemClick(emojis.getChildAt(smile), smile, emojis.getItemIdAtPosition(smile));
        assertEquals("好的[smile]", edit.getText().toString());
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(hasText(list, question));
        assertTrue(hasText(list, "好的[smile]"));
        // 三个功能按钮并排，不叠在一起
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        layout(activity);
        assertTrue(((ViewGroup) actions).getChildAt(1).getLeft() > ((ViewGroup) actions).getChildAt(0).getLeft());
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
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
