/*
 * Opens community 1001's detail, taps one of its videos and follows the resulting Intent into the
 * video player. There it checks the player's kind tabs, the agent's name and whether the video is
 * playing. The position that the detail puts in the Intent is asserted on both sides: as the
 * mCurrentPosition extra and as the pager's current page.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.ralravik.lyj.searchhouse.R;
import com.belrario.uilibrary.recyclerviewpager.RecyclerViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.garraro.android.butler.host.SignedInUser.texts;
import static com.garraro.android.butler.host.SignedInUser.waitFor;
import static com.garraro.android.butler.host.SignedInUser.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A community's videos, grouped by kind; the one tapped plays first, with the agent who filmed it below. */
@RunWith(RobolectricTestRunner.class)
public class XqVedioPlayActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void theTappedVideoPlaysWithItsAgent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XQDetailsActivity.class).putExtra("comId", "1001");
        XQDetailsActivity community = Robolectric.buildActivity(XQDetailsActivity.class, intent).setup().get();
        View videos = community.findViewById(R.id.rv_vedio_list);
        // the videos and the community's own details come in separate answers: a tap plays once both are in
        assertTrue(waitFor(() -> withText(videos, "科兴花园周边配套") != null && texts(community.getWindow().getDecorView()).contains("科兴花园")));
        Intent play = SignedInUser.tap(withText(videos, "科兴花园周边配套"));
        assertEquals(XqVedioPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped video is the second in the list, so the extra is 1. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(1, play.getIntExtra("mCurrentPosition", -1));

        XqVedioPlayActivity player = SignedInUser.open(play);
        // Waits until the agent's name is among the player's texts, then returns those texts for
        // the checks below.
        List<String> shown = waitFor(player, t -> t.contains("李娜"));
        assertTrue(shown.toString(), shown.contains("小区实拍") && shown.contains("周边配套") && shown.contains("李娜"));
        RecyclerViewPager pages = player.findViewById(R.id.rv_vedio);
        assertEquals(1, pages.getCurrentPosition());
        // The item at page 1 is taken from the layout manager, so that page must already be laid
        // out. Its video view is the one expected to play.
        IjkVideoView video = pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.album_item_vedio);
        assertTrue(video.isPlaying());
    }
}
