package player;

import android.net.Uri;

/**
 * A view that plays one video: the controls and state that the app's video views forward, and the
 * listeners they hand on to the player that does the work.
 */
public interface VideoPlayer {

    boolean isInPlaybackState();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioSessionId();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isCompleted();

    boolean isPlaying();

    boolean isStarted();

    void pause();

    void resume();

    void seekTo(int msec);

    void setLooping(boolean isLooping);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnProgressUpdatedListener(OnProgressUpdatedListener l);

    void setOnTimeoutListener(OnTimeoutListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setScaleType(int type);

    void setVideoURI(Uri uri);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stopPlayback();

    interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    interface OnErrorListener {
        boolean onError(VideoPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(VideoPlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    interface OnProgressUpdatedListener {
        void onProgressUpdated(VideoPlayer player, int position);
    }

    /** The load has stalled. */
    interface OnTimeoutListener {
        boolean onTimeout(VideoPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(VideoPlayer player, int width, int height);
    }
}
