package app.selmera.contact.view;


import workcallback.OutputCallback;

/**
 * Adapts UserInfoHeaderView.AudioClickListener to OutputCallback. The URL goes to the static
 * notifyPath along with the stored listener.
 */
public final class UserInfoHeaderListenerAdapter implements OutputCallback {

    public final UserInfoHeaderView.AudioClickListener listener;

    public UserInfoHeaderListenerAdapter(UserInfoHeaderView.AudioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onOutput(String url) {
        UserInfoHeaderView.AudioClickListener.notifyPath(listener, url);
    }
}
