/*
 * Forwards the output Data of the signature-update work to the stored VoiceSignatureActivity
 * through dispatchSaveWork, which calls its private onSaveWorkResult.
 */
package app.selmera.mine.mvp.ui.activity;

import androidx.work.Data;

import workcallback.WorkListener;

/**
 * 将保存语音的任务结果转交给 VoiceSignatureActivity 处理
 */
public final class VoiceSignatureWorkObserver implements WorkListener {
    public final VoiceSignatureActivity activity;

    public VoiceSignatureWorkObserver(final VoiceSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOutputData(final Data workResult) {
        VoiceSignatureActivity.dispatchSaveWork(activity, workResult);
    }

}
