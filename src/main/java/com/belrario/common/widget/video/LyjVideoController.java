/*
 * Overlays a cover image and a centered play icon on a video, and drives the IjkVideoView that
 * must be its direct parent, looked up through getParent on each call. Tapping anywhere on the
 * overlay plays, pauses or resumes that view; updateState then hides the icon and the cover while
 * playing and shows the icon again after a pause. When given a RecyclerViewPager, each page change
 * pauses the video if it is playing and its page differs from the new page.
 */
package com.belrario.common.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrario.uilibrary.recyclerviewpager.RecyclerViewPager;
import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * 视频播放控制层：封面图和播放按钮，点击播放/暂停所在的 IjkVideoView；
 * 所在的翻页列表翻页时暂停播放
 */
public class LyjVideoController extends FrameLayout {

    private final ImageView thumb;
    private final ImageView playButton;
    /** 统计用的房源 id 和房源类型 */
    private String statisticHouseId;
    private int statisticHouseType;

    public LyjVideoController(Context context) {
        this(context, null);
    }

    public LyjVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // 56 dp converted to pixels for the icon's square size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        addView(playButton, new LayoutParams(size, size, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
    }

    /** 封面图 */
    public ImageView getThumb() {
        return thumb;
    }

    /**
     * 统计参数
     *
     * @param houseId   房源 id
     * @param houseType 房源类型
     */
    public void setStatisticParam(String houseId, int houseType) {
        this.statisticHouseId = houseId;
        this.statisticHouseType = houseType;
    }

    /** 翻页时暂停正在播放的视频 */
    public void setRecyclerViewPager(final RecyclerViewPager pager) {
        if (pager == null) {
            return;
        }
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                IjkVideoView videoView = getVideoView();
                // 只暂停翻走的页上的视频，翻到的那一页照常播放
                if (oldPosition != newPosition && videoView != null && videoView.isPlaying() && pageOf(pager, videoView) != newPosition) {
                    videoView.pause();
                    updateState(false);
                }
            }
        });
    }

    /** 播放或暂停所在的视频 */
    public void playOrPause() {
        IjkVideoView videoView = getVideoView();
        if (videoView == null) {
            return;
        }
        // A playing video pauses, a paused one resumes, and any other state calls start().
        if (videoView.isPlaying()) {
            videoView.pause();
        } else if (videoView.isPause()) {
            videoView.resume();
        } else {
            videoView.start();
        }
        // The icon follows isPlaying as read right after the call.
        updateState(videoView.isPlaying());
    }

    private void updateState(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playButton.setVisibility(playing ? GONE : VISIBLE);
        // The cover is only ever hidden here; after a pause it stays hidden and only the play icon
        // returns.
        if (playing) {
            thumb.setVisibility(GONE);
        }
    }

    /** 视频所在页的位置，不在翻页列表中时为 NO_POSITION */
    private static int pageOf(RecyclerViewPager pager, View view) {
        // Climbs the ancestors until it reaches the pager's direct child or a parent that is not a
        // View.
        while (view.getParent() instanceof View && view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return view.getParent() == pager ? pager.getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
    }

    private IjkVideoView getVideoView() {
        ViewParent parent = getParent();
        // Only a direct IjkVideoView parent counts; otherwise null makes the callers do nothing.
        return parent instanceof IjkVideoView ? (IjkVideoView) parent : null;
    }
}
