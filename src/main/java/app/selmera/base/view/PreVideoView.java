/*
 * Shows a video preview inside a VideoView and keeps a set of bound control views (seek bar, time
 * labels, play/pause buttons, cover image, control bar) in step with playback. The caller first
 * calls attachListeners with the target box size, so that the prepared, error and completion
 * callbacks are routed to this class, then calls bindViews, which starts a 200 ms progress loop
 * and wires the click and seek handlers. The paused, completed and preparing flags are shared by
 * all of these paths and feed isActive, isPaused and isCompleted. start, pause and seekTo catch
 * player exceptions and fall back to releaseResources, which hides the view and shows the cover
 * again.
 */
package app.selmera.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.util.TimeUtil;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.LogUtils;

/**
 * 预览自定义VideoView
 */
public class PreVideoView extends VideoView{
    public static final String TAG = "PreviewMedia";
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private ImageView playPauseButton;
    private ImageView centerButton;
    private View controlBar;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private ControlVisibilityListener controlVisibilityListener;
    private String logPrefix;
    private boolean looping;
    private boolean completed;
    /**
     * Set by the caller through setPreparing and cleared when the video size is applied; it lets
     * isActive report true before playback has actually started.
     */
    private boolean preparing;
    private boolean paused;
    /**
     * Remembered at the start of a seek-bar drag so that onStopTrackingTouch only resumes playback
     * if the video was playing when the drag began.
     */
    private boolean wasPlayingBeforeSeek;
    private ImageView coverView;
    /**
     * Uses the looper of the thread that constructs the view, so the progress and hide tasks run
     * on that thread and may touch the bound views.
     */
    private Handler handler = new Handler();
    /*隐藏控制面板任务*/
    private Runnable hideControlsTask = () -> hideControls();
    /*播放进度任务*/
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Labels and the seek bar are refreshed only while playing or paused, so a released or
            // unprepared player keeps its last shown values.
            if (isPlaying() || isPaused()) {
                int currentPosition = getCurrentPosition();
                int duration = getDuration();
                if(null != seekBar){
                    seekBar.setProgress(currentPosition);
                }
                if(null != durationText){
                    durationText.setText(TimeUtil.formatMmSs(duration));
                }
                if (null != positionText){
                    positionText.setText(TimeUtil.formatMmSs(currentPosition));
                }
            }
            // The task always re-posts itself, even when nothing was updated; the loop stops only
            // when onDetachedFromWindow removes it.
            handler.postDelayed(progressTask, 200);
        }
    };

    public PreVideoView(Context context) {
        super(context);
    }

    public PreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 封面隐藏
     */
    private void hideCover(){
        coverView.setVisibility(View.GONE);
    }

    /**
     * 视频尺寸改变，重新设置尺寸
     * @param width
     * @param height
     * @param mp
     * @param videoWidth
     * @param videoHeight
     */
    private void onVideoSizeChanged(int width, int height, MediaPlayer mp, int videoWidth, int videoHeight){
        float dw = (float)width;
        float dh = (float)height;
        float videoDw = mp.getVideoWidth();
        float videoDh = mp.getVideoHeight();
        float viewRatio = dw * 1.0f /dh;
        float videoRatio = videoDw * 1.0f /videoDh;
        // Fits the video inside the width×height box while keeping its aspect ratio: a box wider
        // than the video keeps full height, otherwise it keeps full width.
        if(viewRatio >= videoRatio){
            setMeasure((int)(dh * videoRatio), height);
        }else {
            // Example: a 1080×1920 box with a 1920×1080 video gives viewRatio 0.5625 < videoRatio
            // 1.777..., so the size becomes 1080×(int)(1080/1.777...) = 1080×607.
            setMeasure(width, (int)(dw/ videoRatio));
        }
        // setMeasure only stores the size; requestLayout makes onMeasure run again and apply it.
        requestLayout();
        if(null != coverView){
            // The cover is removed after a 100 ms delay instead of immediately.
            postDelayed(this::hideCover, 100);
        }
        if(null != seekBar){
            seekBar.setMax(getDuration());
        }
        // Looping is applied to the player here, once it is prepared, because setLooping only
        // stores the flag.
        mp.setLooping(looping);
        preparing = false;
        completed = false;
    }

    /**
     * 准备完成播放，设置视频大小改变的回调
     * @param width
     * @param height
     * @param player
     */
    private void onPrepared(final int width, final int height, final MediaPlayer player){
        // Registers for later size changes, then applies the size at once if the dimensions are
        // already known; a zero size would make the ratios divide by zero.
        player.setOnVideoSizeChangedListener((mediaPlayer, videoWidth, videoHeight) -> onVideoSizeChanged(width, height, mediaPlayer, videoWidth, videoHeight));
        if(player.getVideoWidth() > 0 && player.getVideoHeight() > 0){
            onVideoSizeChanged(width, height, player, player.getVideoWidth(), player.getVideoHeight());
        }
    }

    /**
     *
     * @param mp 视频播放出错
     * @param what
     * @param extra
     * @return
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra){
        // The toast appears only for these extra codes; errorListener and the cleanup below run
        // for every error.
        if(MediaPlayer.MEDIA_ERROR_UNSUPPORTED == extra || MediaPlayer.MEDIA_ERROR_MALFORMED == extra || -38 == extra){
            //视频不支持
            ToastUtils.showRes(R.string.message_no_support_video);
        }
        if(null != errorListener){
            errorListener.onError();
        }
        completed = true;
        handler.removeCallbacks(hideControlsTask);
        // Stops playback and resets the flags; completed is set to true just above, but
        // releaseResources clears it again.
        releaseResources();
        if(null != controlVisibilityListener){
            controlVisibilityListener.onVisibilityChanged(false);
        }
        // Returning true tells VideoView the error is handled, so it does not show its own error
        // dialog.
        return true;
    }

    /**
     * 视频播放完毕
     * @param mp
     */
    private void onCompletion(MediaPlayer mp){
        // With looping on, the player restarts by itself and only the completion listener is told.
        if(!looping){
            //不循环，回到开头并暂停
            seekTo(0);
            pauseVideo();
            if(null != positionText){
                positionText.setText(TimeUtil.formatMmSs(0L));
            }
            if(null != seekBar){
                seekBar.setProgress(0);
            }
            if(null != coverView){
                //显示封面
                coverView.setVisibility(View.VISIBLE);
                coverView.setBackgroundColor(ResourceUtil.getColorWithContext(BaseApplication.getContext(), R.color.base_transparent));
            }
        }
        if(null != completionListener){
            completionListener.onComplete();
        }
    }

    /**
     * 隐藏控制栏和中央按钮
     */
    private void hideControls(){
        updateControls(false, false);
    }

    /**
     * 更新控制栏和中央按钮的可见性
     * @param showControlBar
     * @param showCentralButton
     */
    private void updateControls(boolean showControlBar, boolean showCentralButton){
        if(null != controlBar){
            controlBar.setVisibility(showControlBar ? View.VISIBLE : View.GONE);
        }
        if(null != centerButton){
            centerButton.setVisibility(showCentralButton ? View.VISIBLE : View.GONE);
        }
        if (null != controlVisibilityListener) {
            // The listener gets the inverse flag: true means the control bar is now hidden.
            controlVisibilityListener.onVisibilityChanged(!showControlBar);
        }
    }

    /**
     * 播放/暂停按钮
     * @param view
     */
    private void onPlayPauseClick(View view) {
        if (isPlaying()) {
            pauseVideo(); // 调用暂停方法
        } else {
            playVideo(); // 调用开始播放方法
        }
    }

    public boolean isActive(){
        // True while the caller has marked it as preparing or while the player is actually
        // playing.
        return preparing || isPlaying();
    }

    public boolean isCompleted(){
        return completed;
    }

    public boolean isLooping(){
        return looping;
    }

    public boolean isPaused(){
        return paused;
    }

    public void pauseVideo(){
        LogUtils.logDebug(logPrefix + "\u6682\u505c\u64ad\u653e\u89c6\u9891");
        pause();
        paused = true;
        handler.removeCallbacks(hideControlsTask);
        if(null != playPauseButton){
            playPauseButton.setImageResource(R.drawable.message_ic_video_play_small);
        }
        updateControls(true, true);
    }

    /**
     * 用户触摸屏幕时切换控制栏和中央按钮的显示
     * @param view
     */
    public void onSurfaceTap(View view) {
        handler.removeCallbacks(hideControlsTask);
        // 正在播放且未暂停、未播放完毕时切换控制栏显示
        if (isPlaying() && !paused && !completed) {
            if(View.GONE == controlBar.getVisibility()){
                LogUtils.logDebug(logPrefix + "\u89e6\u6478\u663e\u793a\u63a7\u5236\u680f");
                // 显示控制栏和中央按钮
                updateControls(true, paused);
                handler.postDelayed(hideControlsTask, 2000); // 2秒后自动隐藏
            }else {
                LogUtils.logDebug(logPrefix + "\u89e6\u6478\u9690\u85cf\u63a7\u5236\u680f");
                updateControls(false, false);
            }
        }else{
            LogUtils.logDebug(logPrefix + "\u89e6\u6478\u663e\u793a\u63a7\u5236\u680f");
            if(null != playPauseButton){
                playPauseButton.setImageResource(R.drawable.message_ic_video_play_small);
            }
            updateControls(true, true);
        }
    }

    /**
     * 播放/恢复播放视频
     */
    public void playVideo(){
        if(CallState.isMiniModeWorking){
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        LogUtils.logDebug(logPrefix + "\u5f00\u59cb\u64ad\u653e\u89c6\u9891");
        // Read before paused is reset below, so we can tell a resume apart from a first start.
        boolean wasPaused = paused;
        start();
        paused = false;
        completed = false;
        handler.removeCallbacks(hideControlsTask); // 确保移除之前的隐藏任务

        setVisibility(View.VISIBLE);
        // On a first start the cover stays until onVideoSizeChanged hides it; on a resume it is
        // hidden straight away.
        if(wasPaused){
            if(null != coverView){
                coverView.setVisibility(View.GONE);
            }
        }
        if(null != centerButton){
            centerButton.setVisibility(View.GONE);
        }
        if(null != playPauseButton){
            playPauseButton.setImageResource(R.drawable.message_ic_video_pause_small);
        }
        // 更新控制栏和中央按钮可见性
        updateControls(wasPaused, false);
        handler.postDelayed(hideControlsTask, 2000); // 2秒后自动隐藏
    }

    /**
     * 从窗口移除时取消handler中的任务
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both handler loops so that no callbacks run after the view leaves the window.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * 设置视频宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A size stored through setMeasure overrides the parent's spec only when both sides are
        // positive; otherwise the spec sizes are used as they are.
        if(fixedWidth > 0 && fixedHeight > 0){
            width = fixedWidth;
            height = fixedHeight;
        }
        setMeasuredDimension(width, height);
    }

    private int fixedWidth;
    private int fixedHeight;

    @Override
    public void pause(){
        // start, pause and seekTo share one pattern: any exception from the player is logged and
        // the player is released instead of being rethrown.
        try {
            super.pause();
        }catch (Exception e){
            e.printStackTrace();
            releaseResources();
        }
    }

    public void setCompletionListener(CompletionListener listener){
        completionListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void seekTo(int paramInt){
        try {
            super.seekTo(paramInt);
        }catch (Exception e){
            e.printStackTrace();
            releaseResources();
        }
    }

    public void setComplete(boolean isComplete){
        completed = isComplete;
    }

    public void setIDF(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    public void setLooping(boolean isLooping){
        looping = isLooping;
    }

    public void setMeasure(int width, int height){
        fixedWidth = width;
        fixedHeight = height;
    }

    public void setPreparing(boolean isPreparing){
        preparing = isPreparing;
    }

    @Override
    public void start(){
        try {
            super.start();
        }catch (Exception e){
            e.printStackTrace();
            releaseResources();
        }
    }

    /**
     * 设置控制面板显示监听
     * @param listener
     */
    public void setControlVisibilityListener(PreVideoView.ControlVisibilityListener listener){
        controlVisibilityListener = listener;
    }

    /**
     * 绑定控件
     * @param startText
     * @param endText
     * @param videoSeekBar
     * @param coverView
     * @param videoPlayButton
     * @param playPauseButton
     * @param controlLayout
     */
    public void bindViews(TextView startText, TextView endText, SeekBar videoSeekBar, ImageView coverView,
                          ImageView videoPlayButton, ImageView playPauseButton, View controlLayout) {
        positionText = startText;
        durationText = endText;
        seekBar = videoSeekBar;
        this.coverView = coverView;
        centerButton = videoPlayButton;
        this.playPauseButton = playPauseButton;
        this.controlBar = controlLayout;
        if (null != seekBar) { // 确保 seekBar 不为空
            seekBar.setOnSeekBarChangeListener(seekListener);
        }
        // Starts the 200 ms progress loop; each call to bindViews posts another copy of the task.
        handler.postDelayed(progressTask, 0);
        if (null != playPauseButton) { // 确保 playPauseButton 不为空
            playPauseButton.setOnClickListener(view -> onPlayPauseClick(view));
        }
        if (null != videoPlayButton) { // 确保 videoPlayButton 不为空
            videoPlayButton.setOnClickListener(view -> onPlayPauseClick(view));
        }
    }

    /**
     * 视频的宽高赋值，设置监听器
     * @param width
     * @param height
     */
    public void attachListeners(int width, int height){
        // width and height are captured here and used later as the box that the video is fitted
        // into once it is prepared.
        setOnPreparedListener(player -> onPrepared(width, height, player));
        setOnErrorListener((mediaPlayer, what, extra) -> onPlayerError(mediaPlayer, what, extra));
        setOnCompletionListener(player -> onCompletion(player));
    }

    /**
     * 释放
     */
    public void releaseResources() {
        LogUtils.logDebug(logPrefix + "\u91ca\u653e\u89c6\u9891\u8d44\u6e90");
        try {
            // stopPlayback may throw if the player is in a bad state; cleanup goes on regardless.
            stopPlayback();
        }catch (Exception e){
            e.printStackTrace();
        }
        paused = false;
        completed = false;
        preparing = false;
        // The video view itself is hidden and the cover and center button are shown, so the
        // preview falls back to its still state.
        setVisibility(View.GONE);
        if(null != centerButton){
            centerButton.setVisibility(View.VISIBLE);
        }
        if(null != coverView){
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface ErrorListener {
        void onError();
    }

    public interface ControlVisibilityListener {
        /**
         * isHidden is true when the control bar has just been hidden.
         */
        void onVisibilityChanged(boolean isHidden);
    }

    /**
     * 监听播放进度条拖动
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress changes made by progressTask are ignored, so only user drags seek the
            // player.
            if (!fromUser) {
                return;
            }
            seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(hideControlsTask);
            // Playback is paused for the whole drag and marked paused, so progressTask keeps
            // updating the labels while the thumb moves.
            wasPlayingBeforeSeek = isPlaying();
            pause();
            paused = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // If the video was not playing before the drag, it stays paused at the new position.
            if (wasPlayingBeforeSeek) {
                start();
                paused = false;
                handler.postDelayed(hideControlsTask, 2000); // 2秒后自动隐藏
            }
        }
    };
}
