/*
 * Opens P2PMessageActivity for an agent through SignedInUser.chatWith on the backend AppHost
 * starts. It sends a quick question from the common-words list, then a text with an emoji inserted
 * from the emoji pager, and checks that both show in the message list. It also checks that the
 * actions row starts hidden and, once opened, places its buttons side by side. Every step runs on
 * the one activity: each tap is followed by idling the main looper or by a layout pass, so the
 * views it changes exist before they are read.
 */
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

import com.belrario.common.utils.AppSettingUtil;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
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
        // Resets LocalIM after each test, so a chat or message from this test does not carry into
        // the next one.
        LocalIM.reset();
    }

    @Test
    public void quickQuestionAndEmojiAreSent() throws Exception {
        LocalIM.reset();
        // 同意隐私政策后，应用初始化IM与其UI组件(表情)
        AppSettingUtil.setIsReadPolicy(RuntimeEnvironment.getApplication());
        NimSDKOptionConfig.initNimSdk();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = SignedInUser.chatWith(caller, "agent5001", "张伟");
        P2PMessageActivity activity = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper before any visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View actions = activity.findViewById(R.id.actionsLayout);
        assertEquals(View.GONE, actions.getVisibility());

        // 常用语：点第一条即发出
        activity.findViewById(R.id.tv_common_words).performClick();
        // Lays the activity out so the list has child rows; getChildAt(0) returns views only after
        // this pass.
        SignedInUser.layout(activity);
        ListView questions = activity.findViewById(R.id.lv_listview);
        // Keeps the first question's text so it can be looked up in the message list at the end.
        String question = ((TextView) questions.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
        questions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.quick_question_view).getVisibility());

        // 表情：点"smile"插入输入框，随文字一起发出
        activity.findViewById(R.id.emoji_button).performClick();
        SignedInUser.layout(activity);
        EditText edit = activity.findViewById(R.id.editTextMessage);
        edit.setText("好的");
        // The cursor goes to index 2, after the two characters, so the emoji lands at the end and
        // the text reads 好的[smile].
        edit.setSelection(2);
        GridView emojis = (GridView) ((ViewPager) activity.findViewById(R.id.emoji_pager)).getChildAt(0);
        int smile = 5; // angry, cry, laugh, love, ok, smile, ...
        // performItemClick takes the child view, its position and its id, the same arguments a
        // real tap passes to the grid's item listener.
        emojis.performItemClick(emojis.getChildAt(smile), smile, emojis.getItemIdAtPosition(smile));
        assertEquals("好的[smile]", edit.getText().toString());
        activity.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        // Binds and lays out the message rows; withText only finds text in rows that have been
        // laid out.
        SignedInUser.layout(list);
        assertTrue(SignedInUser.withText(list, question) != null);
        assertTrue(SignedInUser.withText(list, "好的[smile]") != null);
        // 三个功能按钮并排，不叠在一起
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        SignedInUser.layout(activity);
        // A greater left edge for the second child than for the first means the buttons sit in a
        // row rather than on top of each other.
        assertTrue(((ViewGroup) actions).getChildAt(1).getLeft() > ((ViewGroup) actions).getChildAt(0).getLeft());
    }
}
