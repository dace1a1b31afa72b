/*
 * Turns press-and-hold on a TextView into a voice recording. bind stores the activity weakly
 * together with the caller's callback and installs the touch listener. A press checks call state,
 * storage and microphone permission, then starts the shared AudioRecorder and shows a MicDialog. A
 * vertical drag toggles the dialog's cancel state, and release either stops or saves the
 * recording. The finished file path and duration reach the callback. bind must run before any
 * touch, since the touch handling reads activityRef, which is set only there.
 */
package app.selmera.message.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.selmera.base.manager.AudioRecorder;
import app.selmera.base.manager.RecordCallbackNotifier;
import app.selmera.base.util.DateUtil;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.util.PermissionDialogs;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.message.R;
import app.selmera.message.mvp.ui.dialog.MicDialog;
import app.selmera.message.utils.ActivityUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;

public class PressToTalkHelper {

    /**
     * Weak, so the helper does not keep the activity alive; the touch paths check get() for null
     * because it can be cleared.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Y position at ACTION_DOWN in view coordinates, the reference for drag distance.
     */
    private float touchStartY; //触摸开始的高度
    /**
     * Created on the first recording and then reused; it is never set back to null.
     */
    private MicDialog micDialog; //录音提示对话框
    private RecordCallback callback; //录音结束后的回调

    //判断是否缺少权限
    private boolean lacksRecordPermission() {
        return ContextCompat.checkSelfPermission(activityRef.get(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    //处理权限请求的结果
    private void handlePermissionResult(Boolean hasPermission) throws Exception {
        //如果权限依然被拒绝,弹出对话框让用户开启相关权限
        if (!hasPermission || lacksRecordPermission()) {
            PermissionDialogs.showNoAudioPermissionDialog(activityRef.get());
        }
    }

    private boolean onTouch(TextView txtSpeak, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断进入条件,如果通过,记录触摸点的坐标,启动录音
                touchStartY = event.getY();

                if (CallState.isMiniModeWorking) {
                    ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                    // Returning false on ACTION_DOWN declines the gesture, so no recording starts
                    // while a minimized call is active.
                    return false;
                }

                if (!DeviceUtil.hasSdCard()) {
                    ToastUtils.showRes(R.string.message_need_sd_card_support);
                    return false;
                }

                if (activityRef.get() == null) return false;

                // With permission missing, only the request is made and the press still returns
                // true. Recording starts only in the else branch, so the user must press again
                // after granting.
                if (lacksRecordPermission()){
                    //没有权限
                    new RxPermissions(activityRef.get())
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(hasPermission -> handlePermissionResult(hasPermission));
                } else {
                    v.setSelected(true);
                    txtSpeak.setText(R.string.message_press_cancel);
                    startRecording();
                }


                // Returning true keeps the later MOVE and UP events of this gesture coming to this
                // listener.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (activityRef.get() == null) return false;

                if (micDialog != null) {
                    //根据滑动距离更新录音对话框的UI
                    if (Math.abs(touchStartY - event.getY()) > 50) {
                        micDialog.setCancelState(true);
                    } else if (Math.abs(touchStartY - event.getY()) < 5) {
                        micDialog.setCancelState(false);
                    }
                    return true;
                }

                // Until a dialog exists, moves are not consumed.
                return false;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (activityRef.get() == null) return false;

                if (micDialog != null) {
                    v.setSelected(false);
                    txtSpeak.setText(R.string.message_press_talk);
                    // A cancelled recording is stopped without the save call used below.
                    if (micDialog.isCancelling()) {
                        //取消录音
                        micDialog.dismiss();//关闭对话框
                        AudioRecorder.getInstance().stopRecording();
                        return true;
                    }

                    //结束录音
                    if (AudioRecorder.getInstance().isRecording()) {
                        micDialog.dismiss();//关闭对话框
                        AudioRecorder.getInstance().stopAndSave();
                    }

                    return true;
                }
                return false;
            default:
                break;
        }
        return false;
    }




    public static PressToTalkHelper newInstance() {
        return new PressToTalkHelper();
    }

    public void bind(FragmentActivity activity, TextView textView, RecordCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        attachTouchListener(textView);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    //设置TextView的触摸监听
    public void attachTouchListener(TextView textView) {
        textView.setOnTouchListener((v, event) ->
            this.onTouch(textView, v, event));
    }

    private void showMicDialog() {
        if (micDialog == null) {
            micDialog = new MicDialog(activityRef.get());
        }

        // resetDuration runs before every show, including when the dialog is reused.
        micDialog.resetDuration();
        micDialog.show();
    }


    private void startRecording() {
        if (activityRef.get() == null) return;

        showMicDialog();

        // The screen is kept on while the user holds to record.
        ActivityUtils.setWindowFlags(activityRef.get(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //停止播放
        AudioPlayManager.getInstance().stop();
        //开始录制
        AudioRecorder
            .getInstance()
            .setDurationLimits(60000, 1000)
            .setDialog(this.micDialog)
            .startRecording(new AudioRecorder.RecordCallback() {
                @Override
                public void onVolume(int volume) {
                    //设置录制的状态
                    micDialog.setVolume(volume);
                }

                @Override
                public void onElapsed(long duration) {
                    //更新显示的时间
                    micDialog.setDuration(DateUtil.formatDate(duration, "m:ss"));
                }

                @Override
                public void onFinished(long duration, File file) {
                    //录制完成后的回调
                    callback.onAudioRecorded(file.getAbsolutePath(), duration);
                }

                // The recorder itself shows the too-short toast and closes the dialog.
                @Override
                public void onDurationLimit() {
                }

                //以下交由默认实现处理
                @Override
                public void onAutoStop() {
                    // Hands this callback object to RecordCallbackNotifier so the shared handling
                    // runs for it.
                    RecordCallbackNotifier.notifyAutoStop(this);
                }

                @Override
                public void onFailed() {
                    RecordCallbackNotifier.notifyFailed(this);
                }
            });
    }



    /**
     * Supplied to bind; it receives the saved file path and duration once a recording finishes.
     */
    public interface RecordCallback {
        void onAudioRecorded(String audioFilePath, long audioDuration);
    }

}
