// Stand-in for the dueeeke video player's IjkVideoView (a renderer): a view that takes a URL and reports the playback callbacks, with no video decoding.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.listener.VideoListener;

public class IjkVideoView extends FrameLayout {

    private String url;
    private PlayerConfig playerConfig;
    private View videoController;
    private VideoListener videoListener;
    private boolean prepared;
    private boolean playing;
    private boolean paused;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
        prepared = false;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setVideoController(View videoController) {
        if (this.videoController != null) {
            removeView(this.videoController);
        }
        this.videoController = videoController;
        if (videoController != null) {
            addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Here onPrepared and onVideoStarted run at once, on the caller's thread, with nothing
     * decoded; the library's player prepares the stream asynchronously and reports onPrepared
     * later.
     */
    public void start() {
        if (url == null || url.isEmpty()) {
            if (videoListener != null) {
                videoListener.onError();
            }
            return;
        }
        if (!prepared) {
            prepared = true;
            if (videoListener != null) {
                videoListener.onPrepared();
            }
        }
        playing = true;
        paused = false;
        if (videoListener != null) {
            videoListener.onVideoStarted();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
            if (videoListener != null) {
                videoListener.onVideoPaused();
            }
        }
    }

    public void resume() {
        if (paused) {
            playing = true;
            paused = false;
            if (videoListener != null) {
                videoListener.onVideoStarted();
            }
        }
    }

    public void refresh() {
        prepared = false;
        start();
    }

    /**
     * Here this only clears the three flags; the library's release also frees its media player.
     */
    public void release() {
        playing = false;
        paused = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPause() {
        return paused;
    }
}
