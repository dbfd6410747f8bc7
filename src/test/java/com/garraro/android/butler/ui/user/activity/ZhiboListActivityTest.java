package com.garraro.android.butler.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.live.bean.DanMuBeanResult;
import com.example.live.ui.TextureVideoActivity;
import com.example.live.ui.adapter.DanMuAdapter;
import com.garraro.android.butler.R;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.bottom;
import static com.garraro.android.butler.host.SignedInUser.layout;
import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.top;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live list, opened as the home's 在线讲房 menu opens it, shows each room once; the live room
 * shows its header, its house card and its barrages one below the other and keeps the praise
 * sent, and a replay shows its own barrages between the close of its header and the praise at its
 * bottom, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiboListActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void listShowsEachRoomOnceAndItsRoomsShowTheirBarrages() throws Exception {
        Activity list = Robolectric.buildActivity(ZhiboListActivity.class).setup().get();
        List<String> names = Arrays.asList("科技园租房攻略直播", "香蜜湖片区看房直播回放", "前海天境新房开盘预告");
        waitFor(() -> texts(layout(list)).containsAll(names));
        // Both answers of a doubled first request are in when the main looper has run a while.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = texts(layout(list));
        for (String name : names) {
            assertEquals(shown.toString(), 1, Collections.frequency(shown, name));
        }

        // the search's 取消 shows only once the search is opened, and a room's cover has a cover's size
        View cancel = list.findViewById(R.id.tv_input_cancel);
        assertFalse(cancel.isShown());
        list.findViewById(R.id.tv_search_input).performClick();
        assertTrue(cancel.isShown() && list.findViewById(R.id.ed_search_input).isShown());
        cancel.performClick();
        assertFalse(cancel.isShown());
        View cover = ((View) withText(layout(list), "科技园租房攻略直播").getParent()).findViewById(R.id.iv_pic);
        float dp = list.getResources().getDisplayMetrics().density;
        assertTrue(cover.getWidth() + "x" + cover.getHeight(), cover.getWidth() > 120 * dp && cover.getHeight() > 80 * dp);

        ActivityController<TextureVideoActivity> live = open(list, "科技园租房攻略直播");
        View liveRoom = live.get().getWindow().getDecorView();
        shown = waitForTexts(liveRoom, "李先生：科兴花园两房还有吗？");
        assertTrue(shown.toString(), shown.contains("主播：欢迎来到直播间"));
        // The room's header, its house card (once the room's answer has filled it) and the barrages lie one below the other.
        TextView houseName = liveRoom.findViewById(com.example.live.R.id.tv_house_name);
        assertTrue(waitFor(() -> houseName.length() > 0 && layout(liveRoom).findViewById(com.example.live.R.id.tv_house_name).isShown()));
        assertTrue(bottom(liveRoom.findViewById(com.example.live.R.id.tv_room_id)) <= top(liveRoom.findViewById(com.example.live.R.id.tv_house_name)));
        assertTrue(bottom(liveRoom.findViewById(com.example.live.R.id.tv_house_price)) <= top(withText(liveRoom, "主播：欢迎来到直播间")));
        JSONObject room = backend.db().find("lives", "id", 8101);
        int praised = room.getIntValue("praiseCount");
        live.get().findViewById(com.example.live.R.id.img_store_play).performClick();
        assertTrue(room.toString(), waitFor(() -> room.getIntValue("praiseCount") == praised + 1));

        ActivityController<TextureVideoActivity> replay = open(list, "香蜜湖片区看房直播回放");
        View replayRoom = replay.get().getWindow().getDecorView();
        shown = waitForTexts(replayRoom, "主播：今天带大家看香蜜湖新村");
        assertTrue(shown.toString(), shown.contains("主播：今天带大家看香蜜湖新村"));
        // The replay's close sits in its header and its praise at the bottom, each with a size on the screen.
        View replayView = replayRoom.findViewById(com.example.live.R.id.mediaRePlayView);
        View close = replayView.findViewById(com.example.live.R.id.img_close);
        View praise = replayView.findViewById(com.example.live.R.id.img_store_play);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0 && bottom(close) <= top(withText(replayRoom, "主播：今天带大家看香蜜湖新村")));
        assertTrue(praise.isShown() && praise.getWidth() > 0 && bottom(praise) <= replayRoom.getHeight() && top(praise) > top(withText(replayRoom, "主播：今天带大家看香蜜湖新村")));
        close.performClick();
        assertTrue(replay.get().isFinishing());
        // Leaving the rooms stops their polling timers, which would go on asking later tests' servers.
        live.pause().stop().destroy();
        replay.pause().stop().destroy();
    }

    @Test
    public void roomOpenedAsLiveThatHasEndedShowsItsReplay() throws Exception {
        // A card or link that still says live opens a room whose answer says it has ended.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextureVideoActivity.class)
                .putExtra("liveId", "8102").putExtra("isLive", true);
        ActivityController<TextureVideoActivity> room = Robolectric.buildActivity(TextureVideoActivity.class, intent).setup();
        View replayView = room.get().findViewById(com.example.live.R.id.mediaRePlayView);
        assertTrue(waitFor(() -> texts(layout(room.get())).contains("主播：今天带大家看香蜜湖新村") && replayView.isShown()));
        assertFalse(room.get().findViewById(com.example.live.R.id.mediaPlayView).isShown());
        room.pause().stop().destroy();
    }

    /** Barrages added to a room's list, the first batch into an empty list and a later one, are told to it as rows inserted at its end. */
    @Test
    public void barragesAddedAreToldAsRowsInsertedAtTheEnd() {
        DanMuAdapter adapter = new DanMuAdapter(RuntimeEnvironment.getApplication(), new ArrayList<DanMuBeanResult.Barrages.DanMuBean>());
        final List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        DanMuBeanResult.Barrages.DanMuBean welcome = new DanMuBeanResult.Barrages.DanMuBean();
        welcome.setUser("主播");
        welcome.setContent("欢迎来到直播间");
        DanMuBeanResult.Barrages.DanMuBean question = new DanMuBeanResult.Barrages.DanMuBean();
        question.setUser("李先生");
        question.setContent("科兴花园两房还有吗？");
        adapter.addData(Arrays.asList(welcome, question), "5001");
        adapter.addData(Collections.singletonList(question), "5001");
        assertEquals(Arrays.asList("0+2", "2+1"), inserted);
        assertEquals(3, adapter.getItemCount());
    }

    /** Taps the room's card in the list and starts the screen it asks for. */
    private static ActivityController<TextureVideoActivity> open(Activity list, String roomName) {
        View card = withText(layout(list), roomName);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(TextureVideoActivity.class, next).setup();
    }

    private static List<String> waitForTexts(View root, String text) throws Exception {
        waitFor(() -> texts(layout(root)).contains(text));
        return texts(layout(root));
    }
}
