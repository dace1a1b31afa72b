/*
 * Screen for recording, playing back, saving and deleting a voice signature, driven by an integer
 * state that only setState changes; setState redraws the screen and rebinds the click listeners
 * for each state. A press on the record button goes from onRecordTouch to onRecordButtonClick,
 * then after 300 ms to prepareRecording (STATE_PREPARING), then after 700 ms more to
 * startRecording; the recorder's callbacks then move the screen to STATE_RECORDED or back to
 * lastState. Saving uploads through UserInfoViewModel, and onUploadResult either enqueues a user
 * update whose result returns through VoiceSignatureWorkObserver to onSaveWorkResult, or, in mode
 * 1, hands the path and duration back to the caller. Playback uses at most one MediaPlayer at a
 * time, and playMode records whether the new or the saved clip is playing.
 */
package app.selmera.mine.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import app.selmera.base.manager.AudioRecorder;
import app.selmera.base.manager.RecordCallbackNotifier;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.PermissionDialogs;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.LottieUtils;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.model.UserInfoViewModel;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * 语音签名
 */
@Route(path = "/Mine/VoiceSignatureActivity")
public class VoiceSignatureActivity extends BaseActivity {
    /**
     * Values held by state and lastState. startPlaying and stopPlaying take -1 in place of one of
     * these to mean "leave the state unchanged".
     */
    public static final int STATE_IDLE = 0;           // 空闲状态
    public static final int STATE_PREPARING = 1;      // 准备录音状态
    public static final int STATE_RECORDING = 2;      // 录音状态
    public static final int STATE_RECORDED = 3;       // 已录音状态
    public static final int STATE_PLAYING = 4;        // 播放状态
    public static final int STATE_HAS_AUDIO = 5;      // 已有音频状态
    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    @BindView(R2.id.tip)
    TextView tip;
    /**
     * 开始录制按钮
     */
    @BindView(R2.id.recordIb)
    ImageButton recordIb;
    /**
     * 动画ing/保存/重录等状态文字
     */
    @BindView(R2.id.statusTv)
    TextView statusTv;
    /**
     * 重录按钮
     */
    @BindView(R2.id.reRecordIb)
    ImageButton reRecordIb;
    @BindView(R2.id.reRecordTv)
    TextView reRecordTv;
    @BindView(R2.id.reRecordGroup)
    Group reRecordGroup;
    /**
     * 试听按钮
     */
    @BindView(R2.id.playIb)
    ImageButton playIb;
    @BindView(R2.id.playTv)
    TextView playTv;
    @BindView(R2.id.playGroup)
    Group playGroup;
    @BindView(R2.id.backgroundAnimView)
    LottieAnimationView backgroundAnimView;
    /**
     * 音频录制开始到结束的计时
     */
    @BindView(R2.id.recordTimeTv)
    TextView recordTimeTv;
    @BindView(R2.id.timeLAnimView)
    SVGAImageView timeLAnimView;
    @BindView(R2.id.timeRAnimView)
    SVGAImageView timeRAnimView;
    @BindView(R2.id.recordTimeGroup)
    Group recordTimeGroup;
    /**
     * Starts at 0, which is STATE_IDLE, before anything calls setState.
     */
    private int state;               // 界面状态
    /**
     * setState updates this only when it leaves a state other than preparing or recording, so
     * during a recording it still holds the state from before the press. For example, HAS_AUDIO to
     * PREPARING stores HAS_AUDIO, and PREPARING to RECORDING keeps it, so a failed recording
     * returns to HAS_AUDIO.
     */
    private int lastState;           // 上一个界面状态 用于录音时取消录音恢复状态
    /**
     * Starts as null, so the first setBackgroundAnimation call always loads an animation.
     */
    private String currentBackground;
    /**
     * This path is what startPlaying plays and onSaveClick uploads. It can point at the saved clip
     * after onAudioFileReady or onCancelReRecord has run.
     */
    private String audioPath;        // 当前录制的音频路径
    /**
     * Together with savedDuration, this lets onCancelReRecord restore the saved clip after a new
     * recording is dropped.
     */
    private String savedAudioPath;   // 保存的音频路径
    private long recordDuration;     // 录制时长
    private long savedDuration;      // 保存的音频时长
    /**
     * Non-null only while a clip is loaded for playback. timeUpdater and stopPlaying both use null
     * to mean that nothing is playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. prepareRecording and startRecording
     * check it after their delays, so a press released early never starts the recorder.
     */
    private boolean isPressing = false;
    /**
     * 是否有尚未保存的新录音
     */
    private boolean hasNewRecording = false;
    /**
     * 当前播放的是哪一个音频：new 为新录制的，old 为已保存的。
     */
    private String playMode = "";
    private UserInfoViewModel userInfoViewModel;
    /**
     * Created with no explicit Looper, so it uses the looper of the thread that constructs the
     * activity. Every delayed recording step and the playback timer run through it.
     */
    private final Handler handler = new Handler();
    /**
     * Number of whole seconds shown during playback. startPlaying resets it to 0 just before the
     * timer is first posted.
     */
    private int playTicks = 0;
    /**
     * Uptime of the last press, release or cancel. Because a release also updates it, a press
     * within 500 ms of the last release is ignored; for example, a release at 10,000 and a press
     * at 10,300 give 300 < 500.
     */
    private long lastTouchTime = 0;
    /**
     * 更新播放计时显示
     */
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    // The postfix increment shows the value before raising it, so playback shows
                    // 0'' first, then 1'', 2'' and so on.
                    recordTimeTv.setText(playTicks++ + "''");
                    handler.postDelayed(this, 1000);
                } else {
                    recordTimeTv.setText(recordDuration / 1000 + "''");
                }
            } catch (Exception e) {
                LogUtils.logError("停止播放计时失败：" + e.getMessage());
            }
        }
    };

    /**
     * Returning true consumes the gesture, so the button's own click handling does not run for it.
     * Returning false leaves the event to the view; in STATE_RECORDED, for example, the tap then
     * reaches the onSaveClick listener that setState bound. A "start" play tag means the saved
     * clip is playing, so recording is refused then as well.
     */
    private boolean onRecordTouch(View v, MotionEvent e) {
        if (state == STATE_RECORDED || state == STATE_PLAYING || "start".equals(playIb.getTag(R.id.mine_play_flag))) {
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 忽略500ms内的重复按下
                if (SystemClock.uptimeMillis() - lastTouchTime < 500) {
                    return false;
                }
                lastTouchTime = SystemClock.uptimeMillis();
                // This is set before the device checks below. Their early returns leave it true
                // until the release or cancel event clears it.
                isPressing = true;
                // 检测当前设备状态是否支持录制
                if (CallState.isMiniModeWorking) {
                    ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                    return false;
                }
                // 检测SD卡是否可用
                if (!DeviceUtil.isSdCardAvailable()) {
                    ToastUtils.showRes(R.string.message_need_sd_card_support);
                    return false;
                }
                // 检测是否具有录音权限，没有则申请
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // The request's result handler only reports a denial and does not start
                    // recording, so after a grant the user presses again to record.
                    new RxPermissions(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(this::onRecordPermissionResult);
                } else {
                    // 开始录音
                    onRecordButtonClick(v);
                }
                return true;
            }
            // If the release comes before startRecording runs, the cleared isPressing makes the
            // delayed steps back out. Otherwise the outcome of stopAndSave comes back through the
            // RecordCallback set in startRecording.
            case MotionEvent.ACTION_UP:
                isPressing = false;
                lastTouchTime = SystemClock.uptimeMillis();
                AudioRecorder.getInstance().stopAndSave();
                return true;
            // This handles a cancelled gesture the same way as a release, with an added toast.
            case MotionEvent.ACTION_CANCEL:
                isPressing = false;
                lastTouchTime = SystemClock.uptimeMillis();
                ToastUtils.showRes(R.string.webrtc_canceled);
                AudioRecorder.getInstance().stopAndSave();
                return true;
            default:
                return false;
        }

    }

    /**
     * 对录音权限申请结果进行处理
     */
    private void onRecordPermissionResult(Boolean granted) throws Exception {
        if (!granted) {
            PermissionDialogs.showNoAudioPermissionDialog(this);
        } else {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showNoAudioPermissionDialog(this);
            }
        }
    }

    /**
     * Static entry through which VoiceSignatureWorkObserver reaches the private save handler.
     */
    public static void dispatchSaveWork(VoiceSignatureActivity activity, Data data) {
        activity.onSaveWorkResult(data);
    }

    /**
     * Only an explicit success flag is acted on. A missing or false flag only hides the loading
     * dialog. On success, the new recording becomes the saved one and the unsaved mark is
     * cleared.
     */
    private void onSaveWorkResult(Data workResult) {
        LoadingDialog.hideLoading();
        if (workResult.getBoolean("worker_out_is_success", false)) {
            savedAudioPath = audioPath;
            savedDuration = recordDuration;
            hasNewRecording = false;
            setState(STATE_HAS_AUDIO);
            ToastUtils.showRes(R.string.base_save_already);
            // After a successful save the screen closes, so the STATE_HAS_AUDIO update above is
            // its last UI change.
            finish();
        }
    }

    /**
     * 放弃修改并退出
     */
    private void onGiveUpClick(View view) {
        // Closes without uploading, so the unsaved recording is dropped.
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The ViewModel and its two observers are set up before the methods below call into the
        // model. The mode comes from the "type" extra and is 0 when the extra is absent.
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        userInfoViewModel.setMode(getIntent().getIntExtra("type", 0));
        userInfoViewModel.getUploadResult().observe(this, this::onUploadResult);
        userInfoViewModel.getPathLiveData().observe(this, this::onAudioFileReady);
        // 返回按钮
        toolbarView.setLeftClickListener(v -> onBackIconClick(v));
        toolbarView.setTitleRes(userInfoViewModel.getHintRes());
        // Only one of showBriefTip and showSavedVoiceTip does anything, chosen by mode 0 or mode
        // 1.
        setupRecordTouchListener();
        loadWaveAnimations();
        showBriefTip();
        showSavedVoiceTip();
    }

    /**
     * Static entry that passes a delete result to the private onDeleteWorkResult.
     */
    public static void dispatchDeleteWork(VoiceSignatureActivity activity, Data data) {
        activity.onDeleteWorkResult(data);
    }

    /**
     * Acts only on an explicit success flag. On success it clears the saved clip and its duration
     * and returns the screen to STATE_IDLE.
     */
    private void onDeleteWorkResult(Data workResult) {
        if (workResult.getBoolean("worker_out_is_success", false)) {
            savedAudioPath = "";
            savedDuration = 0;
            // Resetting the tag to "stop" keeps onRecordTouch and onPlayOldRecording from treating
            // the deleted clip as still playing.
            playIb.setTag(R.id.mine_play_flag, "stop");
            playMode = "";
            setState(STATE_IDLE);
        }
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_voice_signature;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
    }

    @Override
    public void onPause() {
        super.onPause();
        //切后台时停止播放
        if ("new".equals(playMode)) {
            stopPlaying(STATE_RECORDED);
        } else if ("old".equals(playMode)) {
            stopPlaying(-1);
        }
    }


    private void onBackIconClick(View view) {
        onExitRequested();
    }

    /**
     * 播放完成
     */
    private void onPlayCompleted(int defaultState, MediaPlayer mediaPlayer) {
        stopPlaying(defaultState);
    }

    /**
     * 退出页面：有未保存的新录音时显示"是否保存"对话框，否则直接退出。
     */
    private void onExitRequested() {
        if (hasNewRecording) {
            // Choosing save goes through onSaveClick, so the screen closes only when the upload
            // result is handled. Choosing give up closes it at once.
            new CommonDialog(this)
                    .init()
                    .setContent(R.string.dialog_info_change_tip)
                    .setNegativeButton(R.string.give_up, this::onGiveUpClick)
                    .setPositiveButton(R.string.mine_label_save, this::onSaveClick)
                    .show();
        } else {
            finish();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaying(int defaultState) {
        if (mediaPlayer != null) {
            try {
                try {
                    // stop throws IllegalStateException when the player never reached a prepared
                    // or started state, for example after prepare failed. The inner catch lets
                    // reset and release still run in that case.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    LogUtils.logError("停止播放语音介绍失败：" + e.getMessage());
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // Clearing the reference before setState matters, because other code treats a
                // non-null player as "playing".
                mediaPlayer = null;
                handler.removeCallbacks(timeUpdater);
                if (defaultState > -1) {
                    setState(defaultState);
                } else {
                    playIb.setTag(R.id.mine_play_flag, "stop");
                    playIb.setImageResource(R.drawable.ic_voice_play);
                    // Only onPlayOldRecording greys out the record icon, so it is restored only in
                    // that mode.
                    if ("old".equals(playMode)) {
                        recordIb.setImageResource(R.drawable.ic_voice_record);
                    }
                    // Puts the full recorded length back in place of the playback counter, for
                    // example 15'' for 15,400 ms.
                    recordTimeTv.setText(recordDuration / 1000 + "''");
                    timeLAnimView.stopAnimation();
                    timeRAnimView.stopAnimation();
                }
            } catch (IllegalStateException e) {
                LogUtils.logError("停止播放语音介绍失败：" + e.getMessage());
            }
        }
    }

    /**
     * 开始播放
     *
     * @param defaultState 播放时切换到的状态，-1 表示不切换
     * @param lastState    播放结束后切换到的状态，-1 表示不切换
     */
    private void startPlaying(int defaultState, int lastState) {
        // The call-mode check runs before any UI change, so a refused play leaves the screen as it
        // was.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }
        if (defaultState > -1) {
            setState(defaultState);
        } else {
            // The "start" tag marks that the saved clip is playing. onPlayOldRecording toggles on
            // it, and onRecordTouch refuses to record while it is set.
            playIb.setTag(R.id.mine_play_flag, "start");
            playIb.setImageResource(R.drawable.ic_voice_stop);
            timeLAnimView.startAnimation();
            timeRAnimView.startAnimation();
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous, so the player is ready before the completion listener is
            // attached and start is called.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> onPlayCompleted(lastState, mp));
            mediaPlayer.start();
            // The counter and timer start only after start succeeds. A failure skips them and goes
            // to the catch block.
            playTicks = 0;
            handler.post(timeUpdater);
        } catch (Exception e) {
            LogUtils.logError("播放语音介绍失败：" + e.getMessage());
            // Releases whatever player was built and applies lastState, so a failed new-clip play
            // returns to STATE_RECORDED and a failed saved-clip play resets its controls.
            stopPlaying(lastState);
        }
    }

    /**
     * 刚录完音，点击试听
     */
    private void onPlayNewRecording(View view) {
        // Plays in STATE_PLAYING and returns to STATE_RECORDED when finished or stopped.
        playMode = "new";
        startPlaying(STATE_PLAYING, STATE_RECORDED);
    }

    /**
     * 已有音频，点击试听或停止试听
     */
    private void onPlayOldRecording(View view) {
        // Toggles on the play tag: if the saved clip is playing it stops, otherwise it plays with
        // the record icon greyed out. The screen stays in STATE_HAS_AUDIO throughout.
        playMode = "old";
        if ("start".equals(playIb.getTag(R.id.mine_play_flag))) {
            stopPlaying(-1);
        } else {
            recordIb.setImageResource(R.drawable.ic_voice_record_disable);
            startPlaying(-1, -1);
        }
    }

    /**
     * 重新录制
     */
    private void onCancelReRecord(View view) {
        // Any playback is stopped before the state is replaced. hasNewRecording is then cleared,
        // so leaving the screen no longer asks to save.
        if (state == STATE_PLAYING) {
            stopPlaying(-1);
        }
        hasNewRecording = false;
        // With a saved clip, for example savedAudioPath "a.mp3" and savedDuration 12000, audioPath
        // and recordDuration take those values again and the screen shows STATE_HAS_AUDIO. With no
        // saved clip it shows STATE_IDLE.
        if (!TextUtils.isEmpty(savedAudioPath)) {
            audioPath = savedAudioPath;
            recordDuration = savedDuration;
            setState(STATE_HAS_AUDIO);
        } else {
            setState(STATE_IDLE);
        }
    }

    /**
     * 保存录音
     */
    private void onSaveClick(View view) {
        // The loading dialog stays up until a later handler hides it. The result arrives through
        // getUploadResult at onUploadResult.
        LoadingDialog.showLoading(this, false);
        userInfoViewModel.uploadVoice(audioPath, recordDuration);
    }

    /**
     * 设置背景动画
     */
    private void setBackgroundAnimation(String path) {
        // Reloads only when the path changes. For example, IDLE to PREPARING keeps the same asset
        // and does not restart the animation, while PREPARING to RECORDING switches assets.
        if (!path.equals(currentBackground)) {
            LottieUtils.loadAnimationLooped(backgroundAnimView, path, true);
        }
        currentBackground = path;
    }

    /**
     * 设置状态和相应UI
     */
    private void setState(int newState) {
        LogUtils.logDebug("状态切换：" + newState);
        // A null view means the bindings are not set or have been cleared. Late recorder or player
        // callbacks then change neither state nor lastState.
        if (recordTimeTv == null) {
            return;
        }
        if (state != STATE_PREPARING && state != STATE_RECORDING) {
            lastState = state;
        }
        state = newState;
        switch (newState) {
            case STATE_IDLE://空闲状态
                recordIb.setImageResource(R.drawable.ic_voice_record);
                statusTv.setText(R.string.message_press_talk);
                reRecordGroup.setVisibility(View.GONE);
                playGroup.setVisibility(View.GONE);
                tip.setVisibility(View.VISIBLE);
                // In this state a tap on the button also schedules a recording. onRecordTouch
                // decides which taps get this far.
                recordIb.setOnClickListener(this::onRecordButtonClick);
                //背景
                setBackgroundAnimation("not_record_background/data.json");
                recordTimeGroup.setVisibility(View.GONE);
                updateRecordTime(recordDuration);
                timeLAnimView.stopAnimation();
                timeRAnimView.stopAnimation();
                break;
            // No listeners are rebound here, so the ones from the previous state stay attached
            // during the 700 ms wait.
            case STATE_PREPARING://准备录音状态
                recordIb.setImageResource(R.drawable.ic_voice_record);
                statusTv.setText(R.string.preparation_ing);
                reRecordGroup.setVisibility(View.GONE);
                playGroup.setVisibility(View.GONE);
                tip.setVisibility(View.VISIBLE);
                //背景
                setBackgroundAnimation("not_record_background/data.json");
                recordTimeGroup.setVisibility(View.GONE);
                updateRecordTime(recordDuration);
                timeLAnimView.stopAnimation();
                timeRAnimView.stopAnimation();
                break;
            case STATE_RECORDING://录音状态
                recordIb.setImageResource(R.drawable.ic_voice_record);
                statusTv.setText("");
                reRecordGroup.setVisibility(View.GONE);
                playGroup.setVisibility(View.GONE);
                tip.setVisibility(View.GONE);
                //背景
                setBackgroundAnimation("recording_background/data.json");
                recordTimeGroup.setVisibility(View.VISIBLE);
                updateRecordTime(recordDuration);
                timeLAnimView.startAnimation();
                timeRAnimView.startAnimation();
                break;
            case STATE_RECORDED://已录音状态
                recordIb.setImageResource(R.drawable.ic_voice_save);
                statusTv.setText(R.string.mine_label_save);
                reRecordGroup.setVisibility(View.VISIBLE);
                reRecordIb.setImageResource(R.drawable.ic_voice_re_record);
                reRecordTv.setText(R.string.re_record);
                playGroup.setVisibility(View.VISIBLE);
                playIb.setImageResource(R.drawable.ic_voice_play);
                playTv.setText(R.string.play);
                tip.setVisibility(View.GONE);
                // After recording, the main button becomes save, re-record drops the clip, and
                // play previews the new clip.
                recordIb.setOnClickListener(this::onSaveClick);
                reRecordIb.setOnClickListener(this::onCancelReRecord);
                playIb.setOnClickListener(this::onPlayNewRecording);
                //背景
                setBackgroundAnimation("not_record_background/data.json");
                recordTimeGroup.setVisibility(View.VISIBLE);
                updateRecordTime(recordDuration);
                timeLAnimView.stopAnimation();
                timeRAnimView.stopAnimation();
                break;
            case STATE_PLAYING://播放状态
                recordIb.setImageResource(R.drawable.ic_voice_save_disable);
                statusTv.setText(R.string.mine_label_save);
                reRecordGroup.setVisibility(View.VISIBLE);
                reRecordIb.setImageResource(R.drawable.ic_voice_re_record);
                reRecordTv.setText(R.string.re_record);
                playGroup.setVisibility(View.VISIBLE);
                playIb.setImageResource(R.drawable.ic_voice_stop);
                playTv.setText(R.string.pause);
                tip.setVisibility(View.GONE);
                // A null listener disables saving while the clip is playing. The disabled icon set
                // above shows this to the user.
                recordIb.setOnClickListener(null);
                reRecordIb.setOnClickListener(this::onCancelReRecord);
                playIb.setOnClickListener(this::onPauseClick);
                //背景
                setBackgroundAnimation("not_record_background/data.json");
                recordTimeGroup.setVisibility(View.VISIBLE);
                updateRecordTime(recordDuration);
                timeLAnimView.startAnimation();
                timeRAnimView.startAnimation();
                break;
            // With a saved clip, the second button becomes delete and play uses the saved-clip
            // toggle. The main button still starts a new recording.
            case STATE_HAS_AUDIO:
                recordIb.setImageResource(R.drawable.ic_voice_record);
                statusTv.setText("");
                reRecordGroup.setVisibility(View.VISIBLE);
                reRecordIb.setImageResource(R.drawable.ic_voice_delete);
                reRecordTv.setText(R.string.base_delete);
                playGroup.setVisibility(View.VISIBLE);
                playIb.setImageResource(R.drawable.ic_voice_play);
                playTv.setText(R.string.play);
                tip.setVisibility(View.GONE);
                recordIb.setOnClickListener(this::onRecordButtonClick);
                reRecordIb.setOnClickListener(this::onDeleteClick);
                playIb.setOnClickListener(this::onPlayOldRecording);
                //背景
                setBackgroundAnimation("not_record_background/data.json");
                recordTimeGroup.setVisibility(View.VISIBLE);
                updateRecordTime(recordDuration);
                timeLAnimView.stopAnimation();
                timeRAnimView.stopAnimation();
            default:
                break;
        }
    }

    /**
     * 收到新的文件路径。 进行UI填充
     */
    private void onAudioFileReady(String path) {
        // An empty path means no signature exists, so the screen goes to STATE_IDLE. Otherwise it
        // shows STATE_HAS_AUDIO with the model's duration. The saved copies are set from the same
        // values so that onCancelReRecord can return to them.
        audioPath = path;
        recordDuration = userInfoViewModel.getSignatureDuration();
        setState(TextUtils.isEmpty(path) ? STATE_IDLE : STATE_HAS_AUDIO);
        savedAudioPath = audioPath;
        savedDuration = userInfoViewModel.getSignatureDuration();
        LoadingDialog.hideLoading();
    }

    private void onUploadResult(Pair<String, Long> signature) {
        // The first element is the uploaded path and the second is the duration. Unboxing the
        // second element into a long requires it to be non-null.
        String path = signature.first;
        long duration = signature.second;
        if (userInfoViewModel.getMode() != 1) {
            // Outside mode 1, the user record is updated through background work. The
            // audio-signature key is followed by the uploaded path, and the duration key by the
            // duration as decimal text, for example 15000 becoming "15000".
            AgencyWorkerRouter.enqueueContactWorkWithTags(
                    new VoiceSignatureWorkObserver(this),
                    "update",
                    "worker_param_update_user",
                    "worker_param_err_toast",
                    "worker_param_update_user_audio_signature",
                    path,
                    "worker_param_update_user_audio_signature_duration",
                    String.valueOf(duration)
            );
        } else {
            // In mode 1 the user record is not updated here. The caller receives "url" and
            // "duration" with RESULT_OK, and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("url", path);
            intent.putExtra("duration", duration);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 按住后进入准备状态，700ms 后开始录音
     */
    private void prepareRecording() {
        // Backs out if the press ended during the 300 ms delay. startRecording checks the press
        // again after the further 700 ms.
        if (!isPressing) {
            return;
        }
        setState(STATE_PREPARING);
        handler.postDelayed(this::startRecording, 700);
    }

    /**
     * If the press ended during the wait, the screen returns to the state before preparation.
     * Otherwise the recorder starts with the model's maximum duration as a limit. The auto-stop,
     * limit and failure callbacks all restore lastState.
     */
    private void startRecording() {
        if (!isPressing) {
            setState(lastState);
            return;
        }
        setState(STATE_RECORDING);
        AudioRecorder.getInstance()
                .setDurationLimits(userInfoViewModel.getMaxDuration(), 3000)
                .startRecording(new AudioRecorder.RecordCallback() {
                    @Override
                    public void onAutoStop() {
                        setState(lastState);
                    }

                    @Override
                    public void onElapsed(long duration) {
                        updateRecordTime(duration);
                    }

                    @Override
                    public void onDurationLimit() {
                        setState(lastState);
                    }

                    @Override
                    public void onFinished(long duration, File output) {
                        // A finished recording becomes the current clip but not the saved one. The
                        // file's length in bytes is passed to setMessageDuration, and
                        // hasNewRecording makes exiting ask before closing.
                        audioPath = output.getAbsolutePath();
                        recordDuration = duration;
                        userInfoViewModel.setMessageDuration(output.length());
                        hasNewRecording = true;
                        setState(STATE_RECORDED);
                    }

                    @Override
                    public void onFailed() {
                        setState(lastState);
                    }

                    @Override
                    public void onVolume(int volume) {
                        // Volume readings are forwarded with the callback itself as the source.
                        RecordCallbackNotifier.notifyVolume(this, volume);
                    }
                });
    }

    /**
     * @param duration 毫秒
     */
    private void updateRecordTime(long duration) {
        if (recordTimeTv == null) {
            return;
        }
        recordTimeTv.setText(duration / 1000 + "''");
    }

    /**
     * 暂停
     */
    private void onPauseClick(View view) {
        // Stopping releases the player, so the next play starts from the beginning.
        stopPlaying(STATE_RECORDED);
    }

    /**
     * 开始录音
     */
    private void onRecordButtonClick(View view) {
        // Any playback is stopped first. The 300 ms delay gives onRecordTouch time to record
        // whether the button is still pressed before prepareRecording checks it.
        if (state == STATE_PLAYING) {
            stopPlaying(-1);
        }
        handler.postDelayed(this::prepareRecording, 300);
    }

    /**
     * 在有音频的状态下，点击删除
     * 1. 中止播放
     * 2. 显示删除弹窗
     * 3. 确认后删除语音
     */
    private void onDeleteClick(View view) {
        // stopPlaying does nothing when no clip is playing, so the dialog can open from any
        // playback state.
        stopPlaying(-1);
        new CommonDialog(this)
                .init()
                .setContent(R.string.dialog_delete_voice_brief)
                .setNegativeText(R.string.cancel)
                .setPositiveButton(R.string.base_sure, this::onConfirmDelete)
                .show();
    }

    /**
     * 确认删除
     */
    private void onConfirmDelete(View view) {
        // Sends an empty signature path and a duration of "0" through the same update work used
        // for saving.
        AgencyWorkerRouter.enqueueContactWorkWithTags(
                new VoiceSignatureWorkListener(this),
                "update",
                "worker_param_update_user",
                "worker_param_err_toast",
                // 设置空音频
                "worker_param_update_user_audio_signature",
                "",
                "worker_param_update_user_audio_signature_duration",
                String.valueOf(0L)
        );
    }

    private void loadWaveAnimations() {
        // The same asset is decoded twice, once for each wave view, and each view is moved to
        // frame 0. A decode error is ignored and leaves that view without an animation.
        new SVGAParser(this).decodeFromAssets("sound/sound_wave.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideDoentity) {
                timeLAnimView.setVideoItem(svgaVideDoentity);
                timeLAnimView.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        }, null);

        new SVGAParser(this).decodeFromAssets("sound/sound_wave.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideDoentity) {
                timeRAnimView.setVideoItem(svgaVideDoentity);
                timeRAnimView.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void setupRecordTouchListener() {
        // Touch events decide whether a press may record. The click listeners that setState binds
        // handle plain taps.
        recordIb.setOnTouchListener((v, event) -> onRecordTouch(v, event));
    }

    /**
     * mode 为 1 时的提示
     */
    private void showSavedVoiceTip() {
        // Mode 1 only: shows the voice tip and clears the path held by the model.
        if (userInfoViewModel.getMode() != 1) {
            return;
        }
        tip.setText(R.string.common_message_voice_tip);
        userInfoViewModel.clearPath();
    }

    /**
     * mode 为 0（语音简介）时的提示，并加载已有语音
     */
    private void showBriefTip() {
        // Mode 0 only: shows the brief tip and asks the model to load the signature that is
        // already saved.
        if (userInfoViewModel.getMode() != 0) {
            return;
        }
        tip.setText(R.string.voice_brief_tip1);
        userInfoViewModel.loadAudioSignature();
    }
}
