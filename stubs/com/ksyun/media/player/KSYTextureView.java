// Stand-in for the KSYun player's KSYTextureView (a renderer): a view that takes the stream URLs and reports the player callbacks, with no video decoding.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Playback runs on the main looper's clock: rendering starts once a prepared source is started,
 * and a recorded source completes when its duration has passed while playing. A live stream
 * (rtmp, rtsp or flv) has no duration and no end. Nothing is decoded, so a recorded file is
 * given RECORDED_LENGTH_MS; a source of several files plays them one after another.
 */
public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    public static final long RECORDED_LENGTH_MS = 60 * 1000;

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
    private long duration;
    private long startedAt;
    private boolean renderingStarted;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = duration;
            if (looping) {
                position = 0;
                start();
            } else if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYTextureView.this);
            }
        }
    };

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
        duration = lengthOf(dataSources);
    }

    public void setDataSource(List<String> paths, Map<String, String> headers) throws IOException {
        if (paths == null || paths.isEmpty()) {
            throw new IllegalArgumentException("no data source");
        }
        dataSources.clear();
        dataSources.addAll(paths);
        duration = lengthOf(dataSources);
    }

    private static long lengthOf(List<String> paths) {
        long length = 0;
        for (String path : paths) {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            String file = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
            if (scheme.startsWith("rtmp") || scheme.equals("rtsp") || file.endsWith(".flv")) {
                return 0;
            }
            length += RECORDED_LENGTH_MS;
        }
        return length;
    }

    /**
     * Preparing here only checks that a source was set and reports success on the next main-looper
     * pass; nothing is connected or buffered, and the buffering, video-size and message listeners
     * are never called, unlike the SDK player, which reports these as the stream loads.
     */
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
        startedAt = SystemClock.uptimeMillis();
        if (screenOnWhilePlaying) {
            setKeepScreenOn(true);
        }
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(KSYTextureView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        prepared = false;
        renderingStarted = false;
    }

    public void reset() {
        stop();
        position = 0;
        duration = 0;
        dataSources.clear();
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    /**
     * The accurate flag is ignored: the position is set at once and the seek-complete callback
     * follows on the next main-looper pass, while the SDK player seeks within the stream before
     * reporting.
     */
    public void seekTo(long msec, boolean accurate) {
        boolean wasPlaying = playing;
        pause();
        position = duration > 0 ? Math.min(Math.max(0, msec), duration) : Math.max(0, msec);
        if (wasPlaying) {
            start();
        }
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
            pause();
        }
    }

    public void runInForeground() {
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Always 0 in this stub, because nothing is decoded; the SDK player returns the video's real
     * width and height once the stream's size is known.
     */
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

    /**
     * These settings, and those below up to shouldAutoPlay apart from looping, screen-on and
     * auto-play, are stored but never read here, so buffer limits, timeouts, decode mode and
     * scaling mode have no effect, unlike in the SDK.
     */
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
