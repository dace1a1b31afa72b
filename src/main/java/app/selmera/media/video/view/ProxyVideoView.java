/*
 * Wraps the player view from its own layout and forwards every VideoPlayer call to it, with one
 * addition. When a cache server has been chosen through setSubordinateModule, network URIs are
 * rewritten to point at the local caching proxy. Local file URIs, and views without a module, play
 * the given URI directly. The error listener is wrapped so the inner player always gets a non-null
 * listener and always sees false as the result.
 */
package app.selmera.media.video.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.media.R;
import app.selmera.media.video.manager.VideoCacheManager;

import com.danikula.videocache.HttpProxyCacheServer;

import player.VideoPlayer;

public class ProxyVideoView extends FrameLayout implements VideoPlayer {
    /**
     * The inner player is the R.id.video_view view from layout_video_view, which must implement
     * VideoPlayer.
     */
    private VideoPlayer player;

    /**
     * Stays null until setSubordinateModule runs.
     */
    protected HttpProxyCacheServer cacheServer;

    public ProxyVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ProxyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProxyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_video_view, this);
        player = findViewById(R.id.video_view);
    }

    @Override
    public boolean isInPlaybackState() {
        return player.isInPlaybackState();
    }

    @Override
    public boolean canPause() {
        return player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public HttpProxyCacheServer getCacheServer(String module) {
        // Goes through the shared manager, so only one module's server is live at a time. Asking
        // for another module here shuts down the server that views of the first module still hold.
        return VideoCacheManager.getProxy(BaseApplication.getContext(), module);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    public boolean isCached(Uri url) {
        // Requires setSubordinateModule to have run first, because cacheServer is read directly
        // here.
        return cacheServer.isCached(url.toString());
    }

    @Override
    public boolean isCompleted() {
        return player.isCompleted();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isStarted() {
        return player.isStarted();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public void setLooping(boolean isLooping) {
        player.setLooping(isLooping);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        // Null is accepted, and then errors are dropped. Whatever l returns, the player gets
        // false.
        this.player.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer mp, int what, int extra) {
                if (l != null) {
                    l.onError(mp, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l);
    }

    @Override
    public void setOnProgressUpdatedListener(OnProgressUpdatedListener l) {
        player.setOnProgressUpdatedListener(l);
    }

    @Override
    public void setOnTimeoutListener(OnTimeoutListener onTimeoutListener) {
        player.setOnTimeoutListener(onTimeoutListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l);
    }

    @Override
    public void setScaleType(int type) {
        player.setScaleType(type);
    }

    public void setSubordinateModule(String module) {
        cacheServer = getCacheServer(module);
    }

    @Override
    public void setVideoURI(Uri uri) {
        // A null or empty scheme fails this test and is handled like a network URI; file URIs
        // bypass the proxy.
        if (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().equals("file")) {
            player.setVideoURI(uri);
        } else {
            if (cacheServer != null) {
                // The rewritten URL points at the local proxy, which fetches the original address
                // and stores the data in the module's cache directory.
                String proxyUrl = cacheServer.getProxyUrl(uri.toString());
                player.setVideoURI(Uri.parse(proxyUrl));
            } else {
                player.setVideoURI(uri);
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stopPlayback() {
        player.stopPlayback();
    }
}
