package app.selmera.mine.mvp.ui.activity;

import androidx.work.Data;

import workcallback.WorkListener;

// Forwards finished work data to the voice signature screen.
public final class VoiceSignatureWorkListener implements WorkListener {
    /**
     * Held so onOutputData can hand the result to this screen.
     */
    public final VoiceSignatureActivity activity;

    public VoiceSignatureWorkListener(VoiceSignatureActivity voiceSignatureActivity) {
        this.activity = voiceSignatureActivity;
    }

    @Override
    public final void onOutputData(Data data) {
        // Finished work data goes to the activity's static handler, with the held activity as its
        // target.
        VoiceSignatureActivity.dispatchDeleteWork(this.activity, data);
    }
}
