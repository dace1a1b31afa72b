/*
 * Previews one video from the "media" extra in a loop, with a gesture helper and a toolbar that
 * can be hidden or shown. With "withDelete" set, it shows a delete icon instead of the done row.
 * Confirming the delete and pressing done both set RESULT_OK and finish, so the caller gets the
 * same result code either way. Playback errors also finish, and every finish applies the album
 * video transition.
 */
package app.selmera.album.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.PreVideoView;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

/** 视频预览页 */
@Route(path = "/Album/VideoPreviewActivity")
public class VideoPreviewActivity extends BaseActivity {

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    @BindView(R2.id.video_view)
    PreVideoView videoView;
    @BindView(R2.id.container)
    RelativeLayout container;
    @BindView(R2.id.doneBtn)
    TextView doneBtn;
    @BindView(R2.id.parentLL)
    LinearLayout parentLL;
    @BindView(R2.id.btnWrap)
    LinearLayout btnWrap;

    /**
     * Created by setupGesture at the end of initData; until then touches go straight to the
     * default dispatch.
     */
    private SwipeBackHelper gestureHelper;
    /**
     * Read once from the "withDelete" extra; while it is true, btnWrap stays hidden through every
     * toolbar toggle.
     */
    private boolean isDeleteMode;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getPageType() {
        return R.layout.album_activity_preview_video;
    }

    private void setupGesture() {
        gestureHelper = new SwipeBackHelper(this);
        gestureHelper.setViews(container, parentLL);
        gestureHelper.setHintListener((v, isUp) -> onGestureToggle(v, isUp));
    }

    /**
     * Acts only when the hint listener reports false. It then flips the toolbar and, outside
     * delete mode, the button row with it.
     */
    private void onGestureToggle(@Nullable View hintView, boolean isShowing) {
        if (!isShowing && toolbarView != null) {
            if (toolbarView.getVisibility() == View.VISIBLE) {
                toolbarView.setVisibility(View.GONE);
                if (!isDeleteMode) {
                    btnWrap.setVisibility(View.GONE);
                }
            } else {
                toolbarView.setVisibility(View.VISIBLE);
                if (!isDeleteMode) {
                    btnWrap.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onDeleteConfirmed(@Nullable View hintView) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The delete is confirmed through a bottom dialog with its list hidden; only its delete button
     * leads to onDeleteConfirmed.
     */
    private void onDeleteClick(@Nullable View view) {
        new BottomMenuDialog(this)
            .setTitleRes(R.string.base_ask_delete_video)
            .hideList()
            .setDeleteButton(R.string.base_sure, v -> onDeleteConfirmed(v))
            .show();
    }

    private void onDoneClick(@Nullable View hintView) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isDeleteMode = getIntent().getBooleanExtra("withDelete", false);
        MediaBean mediaBean = getIntent().getParcelableExtra("media");
        if (isDeleteMode) {
            toolbarView.setRightImage1Res(R.drawable.base_ic_delete)
                .setRightImage1Click(v -> onDeleteClick(v));
        }
        // Delete mode and the done row are mutually exclusive.
        btnWrap.setVisibility(isDeleteMode ? View.GONE : View.VISIBLE);
        doneBtn.setOnClickListener(v -> onDoneClick(v));
        // A non-empty file path is played directly; otherwise playback falls back to the media's
        // uri.
        if (!TextUtils.isEmpty(mediaBean.path)) {
            playVideoPath(mediaBean.path, ScreenUtil2.getScreenWidthWithContext(this), ScreenUtil2.getScreenHeight(this));
        } else {
            playVideoUri(mediaBean.getUri(), ScreenUtil2.getScreenWidthWithContext(this), ScreenUtil2.getScreenHeight(this));
        }
        // Set up last, after the views and playback are ready.
        setupGesture();
    }

    protected void playVideoUri(Uri videoUri, final int screenWidth, final int screenHeight) {
        // Playback loops, so no completion listener is set; only errors close the screen.
        videoView.setPreparing(true);
        videoView.setLooping(true);
        videoView.setVideoURI(videoUri);
        videoView.start();
        videoView.attachListeners(screenWidth, screenHeight);
        videoView.setErrorListener(() -> finish());
    }

    protected void playVideoPath(String videoPath, final int screenWidth, final int screenHeight) {
        videoView.setPreparing(true);
        videoView.setLooping(true);
        videoView.setVideoPath(videoPath);
        videoView.start();
        videoView.attachListeners(screenWidth, screenHeight);
        videoView.setErrorListener(() -> finish());
    }

    @Override 
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture helper sees every touch first, and when it consumes one, child views never
        // receive it.
        if (gestureHelper != null && gestureHelper.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return when the view is no longer active.
        if (videoView != null && !videoView.isActive()) {
            videoView.start();
        }
    }

    @Override 
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.album_enter_video, R.anim.album_exit_video);
    }
}
