// Stand-in for the KSYun player's KSYTextureView (a renderer): a view that takes the stream URLs and reports the player callbacks, with no video decoding.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> dataSources = new ArrayList<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnMessageListener onMessageListener;
    private float bufferTimeMax;
    private int bufferSize;
    private int connectTimeout;
    private int readTimeout;
    private KSYMediaPlayer.KSYDecodeMode decodeMode = KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO;
    private boolean looping;
    private boolean screenOnWhilePlaying;
    private int videoScalingMode;
    private boolean autoPlay;
    private boolean prepared;
    private boolean playing;
    private long position;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("no data source");
        }
        dataSources.clear();
        dataSources.add(path);
    }

    public void setDataSource(List<String> paths, Map<String, String> headers) throws IOException {
        if (paths == null || paths.isEmpty()) {
            throw new IllegalArgumentException("no data source");
        }
        dataSources.clear();
        dataSources.addAll(paths);
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSources.isEmpty()) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(KSYTextureView.this, 1, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        if (screenOnWhilePlaying) {
            setKeepScreenOn(true);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void reset() {
        playing = false;
        prepared = false;
        position = 0;
        dataSources.clear();
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        position = Math.max(0, msec);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYTextureView.this);
                }
            }
        });
    }

    public void runInBackground(boolean keepAudio) {
        if (!keepAudio) {
            playing = false;
        }
    }

    public void runInForeground() {
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public float getBufferTimeMax() {
        return bufferTimeMax;
    }

    public void setBufferTimeMax(float bufferTimeMax) {
        this.bufferTimeMax = bufferTimeMax;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setTimeout(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode decodeMode) {
        this.decodeMode = decodeMode;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public void setVideoScalingMode(int mode) {
        this.videoScalingMode = mode;
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        onMessageListener = listener;
    }
}
