package app.selmera.contact.view;

import androidx.work.WorkInfo;

import callback.AudioCallback;
import callback.WorkListeners;

/**
 * Adapts UserInfoHeaderView.AudioClickListener to AudioCallback. The URL goes to the static
 * notifyPath along with the stored listener.
 */
public final class UserInfoHeaderListenerAdapter implements AudioCallback {

    public final UserInfoHeaderView.AudioClickListener listener;

    public UserInfoHeaderListenerAdapter(UserInfoHeaderView.AudioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void audioUrl(String url) {
        UserInfoHeaderView.AudioClickListener.notifyPath(listener, url);
    }
    @Override
    public void onWorkInfo(WorkInfo workInfo) {
        WorkListeners.dispatch(this, workInfo);
    }
}
