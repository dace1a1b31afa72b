/*
 * Base list-item video cell: a cover image, a background image, a play icon, a loading bar and a
 * ProxyVideoView, stacked from the layout that getLayoutId returns. The constructor inflates that
 * layout and calls initPlayer, which wires player listeners that hide or show those overlays as
 * playback moves on. playVideo, pauseVideo, resumeVideo and stopVideo drive the player and keep
 * the overlays in step. While attached, the view listens on the event bus for network changes and
 * retries a stalled video; detaching stops playback and restores the idle look.
 */
package app.selmera.media.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.selmera.base.BaseApplication;
import app.selmera.base.util.ColorPalette;
import app.selmera.base.view.item.ItemStubView;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.media.R;
import app.selmera.network.util.NetworkUtils;

import player.VideoPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemVideoView extends ItemStubView<String> {
    protected static final String TAG = "ItemArticleVideoView";

    protected ViewGroup videoContainer;
    protected ProxyVideoView videoView;
    protected ImageView coverImage;
    protected ImageView bottomImage;

    protected ProgressBar loadingBar;

    protected ImageView playIcon;
    protected Uri videoUri;
    protected OnPlayClickListener playClickListener;

    protected SeekBar.OnSeekBarChangeListener seekBarListener;

    protected Context context;

    /**
     * The play icon visibility to restore on detach. When it is VISIBLE, network changes also stop
     * toggling the icon.
     */
    private int playIconDefVisibility = GONE;

    public ItemVideoView(Context context) {
        this(context, null);
    }

    public ItemVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView, and with it initPlayer, runs during construction, so subclass overrides run
        // before the subclass's own instance field initializers.
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        // Subclasses swap layouts through getLayoutId, but the new layout must still contain every
        // id looked up below.
        inflate(context, getLayoutId(), this);
        this.context = context;
        videoContainer = findViewById(R.id.video_container_layout);
        coverImage = findViewById(R.id.cover_iv);
        bottomImage = findViewById(R.id.bottom_iv);
        playIcon = findViewById(R.id.play_iv);
        loadingBar = findViewById(R.id.loading_pb);
        initPlayer();
    }

    protected void initPlayer() {
        videoView = findViewById(R.id.proxy_video_view);
        videoView.requestFocus();
        videoView.setOnInfoListener(new VideoPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(VideoPlayer mp, int what, int extra) {
                Log.d(TAG, "onInfo: " + what);
                // Only info code 3 is acted on: the cover, the loader and the play icon are hidden
                // so the video itself shows.
                if (what == 3) {
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    coverImage.setVisibility(GONE);
                    loadingBar.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                }
                return false;
            }
        });
        videoView.setLooping(true);
        videoView.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer mp, int what, int extra) {
                // The listener unregisters itself after the first error, so ProxyVideoView
                // forwards nothing for later errors.
                videoView.setOnErrorListener(null);
                return false;
            }
        });
        videoView.setOnTimeoutListener(new VideoPlayer.OnTimeoutListener() {
            @Override
            public boolean onTimeout(VideoPlayer mp) {
                // A timeout reveals the loading bar, which onConnectivityChange treats as a
                // stalled video to restart.
                loadingBar.setVisibility(VISIBLE);
                return false;
            }
        });
        bottomImage.setBackgroundColor(ColorPalette.randomColor());
        // The base version ignores both sizes and always sets scale type 5.
        applyScaleType(0, 0);
    }

    protected void applyScaleType(int w, int h) {
        videoView.setScaleType(5);
    }

    protected int getLayoutId() {
        return R.layout.layout_item_video;
    }

    public int getPlayIconDefVisibility() {
        return playIconDefVisibility;
    }

    public void pauseVideo() {
        // Showing the icon marks the paused state, and the loading bar is hidden in case a timeout
        // left it up.
        playIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        videoView.pause();
    }

    public void resumeVideo() {
        // While CallState reports mini mode working, only a toast is shown and the player is left
        // alone; playVideo applies the same rule.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        if (videoView.isPlaying()) {
            return;
        }
        playIcon.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        videoView.resume();
    }

    public void seekVideo(int time) {
        videoView.seekTo(time);
    }

    public void playVideo() {
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        if (videoUri == null) {
            return;
        }
        // Only an idle player gets a new URI and a start call. Players that are playing, in a
        // playback state or completed are left untouched, so a second call does not restart the
        // video.
        if (videoView.isPlaying() || videoView.isInPlaybackState() || videoView.isCompleted()) {
            return;
        }
        playIcon.setVisibility(GONE);
        // The URI goes through ProxyVideoView, which sends network URIs through the cache proxy
        // when one is set.
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    public void stopVideo() {
        // Restores the cover so a stopped cell looks like a fresh one.
        coverImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        videoView.stopPlayback();
    }

    protected void onDimensionsChanged(int width, int height) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, matching the unregister in
        // onDetachedFromWindow.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityChange(EventBusHelper.EventMessage eventMessage) {
        // 7002: 网络状态变化
        if (eventMessage.key == 7002) {
            // A visible loading bar marks a stalled video, so once the network is back, stopping
            // and then playing loads the same URI again.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (loadingBar != null && loadingBar.getVisibility() == VISIBLE) {
                    stopVideo();
                    playVideo();
                }
            }
            // Unless the icon is meant to stay visible, it is hidden on Wi-Fi and shown on other
            // connections.
            if (playIconDefVisibility != VISIBLE) {
                playIcon.setVisibility(NetworkUtils.isWifiConnected(BaseApplication.getContext()) ? GONE : VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached cell stops playing and returns to its cover and default icon, so when it is
        // shown again it starts from the idle look.
        if (videoView != null) {
            videoView.stopPlayback();
            if (coverImage != null) {
                coverImage.setVisibility(VISIBLE);
            }
            if (playIcon != null) {
                playIcon.setVisibility(getPlayIconDefVisibility());
            }
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    public void onPositionChanged(int position) {
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Overridden so that a background resource goes into the bottom image instead of behind
        // the whole view.
        bottomImage.setImageResource(resId);
    }

    public void setLooping(boolean looping) {
        videoView.setLooping(looping);
    }

    public void setOnCompletionListener(VideoPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playClickListener = listener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    public void setPlayIconDefVisibility(int playIconDefVisibility) {
        this.playIconDefVisibility = playIconDefVisibility;
        playIcon.setVisibility(playIconDefVisibility);
    }

    public void setPlayIconVisibility(int visibility) {
        playIcon.setVisibility(visibility);
    }

    public void setVolume(float volume) {
        videoView.setVolume(volume, volume);
    }

    public boolean isCached() {
        // Needs a non-null videoUri and the proxy's cache server, which is set by
        // setSubordinateModule as PaychatVideoView does.
        return videoView.isCached(videoUri);
    }

    public boolean isVideoCompleted() {
        return videoView.isCompleted();
    }

    public boolean isVideoStarted() {
        return videoView.isInPlaybackState();
    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public interface OnPlayClickListener {
        void onPlayClick(ItemVideoView ItemVideoView);
    }
}
