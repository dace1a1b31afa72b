/*
 * Full-screen player that resolves the "uri" extra to a local file and plays it once. It closes on
 * error, on completion, on a tap while playing, or when the activity stops. Every exit goes
 * through finish, which applies the album video transition.
 */
package app.selmera.album.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SystemUiUtil;
import app.selmera.base.view.PreVideoView;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.comp.base.util.UriFileUtil;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;

/** 视频播放器 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R2.id.video_view)
    PreVideoView videoView;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getPageType() {
        return R.layout.album_activity_video_player;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        SystemUiUtil.setFullScreen(this);
        Uri videoUri = getIntent().getParcelableExtra("uri");
        playVideoUri(videoUri, ScreenUtil2.getScreenWidthWithContext(this), ScreenUtil2.getScreenHeight(this));
    }

    protected void playVideoUri(Uri videoUri, final int screenWidth, final int screenHeight) {
        // Listeners are attached before the path is set and playback starts.
        videoView.attachListeners(screenWidth, screenHeight);
        videoView.setErrorListener(() -> finish());
        videoView.setCompletionListener(() -> finish());
        videoView.setPreparing(true);
        // Plays from the resolved file's absolute path, not from the uri itself.
        File file = UriFileUtil.getFile(videoUri);
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @OnClick(R2.id.parentLL)
    public void onClickVideo() {
        // Taps are ignored unless video is playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback after a pause when the view reports it is not active.
        if (videoView != null && !videoView.isActive()) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            // Stopping ends the screen entirely, so coming back to the app does not resume this
            // video.
            videoView.stopPlayback();
            finish();
        }
    }

    @Override 
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.album_enter_video, R.anim.album_exit_video);
    }
}
