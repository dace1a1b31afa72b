package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view that ProxyVideoView's layout holds (layout_video_view): Android's VideoView with
 * the VideoPlayer controls and listeners that the app's video views forward to it.
 */
public class PlainVideoPlayer extends VideoView implements VideoPlayer {
    private static final int STALL_MS = 15000;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean started;
    private boolean completed;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnProgressUpdatedListener progressListener;
    private OnTimeoutListener timeoutListener;
    private OnVideoSizeChangedListener sizeListener;
    private final Runnable stalled = () -> {
        if (timeoutListener != null) {
            timeoutListener.onTimeout(this);
        }
    };
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null && isPlaying()) {
                progressListener.onProgressUpdated(PlainVideoPlayer.this, getCurrentPosition());
            }
            postDelayed(this, 500);
        }
    };

    public PlainVideoPlayer(Context context) {
        this(context, null);
    }

    public PlainVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            prepared = true;
            mp.setLooping(looping);
            mp.setVolume(leftVolume, rightVolume);
            mp.setOnVideoSizeChangedListener((p, w, h) -> {
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(this, w, h);
                }
            });
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
        super.setOnCompletionListener(mp -> {
            completed = true;
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        });
        super.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(this, what, extra);
        });
        super.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                postDelayed(stalled, STALL_MS);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                removeCallbacks(stalled);
            }
            return infoListener != null && infoListener.onInfo(this, what, extra);
        });
    }

    @Override
    public boolean isInPlaybackState() {
        return prepared;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        started = true;
        completed = false;
        super.start();
        removeCallbacks(progress);
        post(progress);
    }

    @Override
    public void stopPlayback() {
        started = false;
        prepared = false;
        mediaPlayer = null;
        removeCallbacks(progress);
        removeCallbacks(stalled);
        super.stopPlayback();
    }

    @Override
    public void setVideoURI(Uri uri) {
        prepared = false;
        completed = false;
        mediaPlayer = null;
        super.setVideoURI(uri);
    }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLooping);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setScaleType(int type) {
        // VideoView fits the video into its bounds, keeping its aspect ratio: its one scale type.
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnProgressUpdatedListener(OnProgressUpdatedListener l) {
        progressListener = l;
    }

    @Override
    public void setOnTimeoutListener(OnTimeoutListener l) {
        timeoutListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        sizeListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        removeCallbacks(stalled);
        super.onDetachedFromWindow();
    }
}
