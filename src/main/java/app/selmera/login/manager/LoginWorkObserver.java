/*
 * Forwards work output to LoginPresenter: each onOutputData call passes the owning presenter, the
 * stored work tag and the Data to the static onAvatarWorkerOutput.
 */
package app.selmera.login.manager;

import androidx.work.Data;

import workcallback.WorkListener;

public final class LoginWorkObserver implements WorkListener {
    public final String workTag;
    public final LoginPresenter owner;

    public LoginWorkObserver(LoginPresenter owner, String workTag) {
        this.owner = owner;
        this.workTag = workTag;
    }

    @Override
    public final void onOutputData(Data data) {
        LoginPresenter.onAvatarWorkerOutput(this.owner, this.workTag, data);
    }
}
