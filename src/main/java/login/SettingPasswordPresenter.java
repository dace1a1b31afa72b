/*
 * Presenter that submits a password through one of two repository calls. A single isSubmitting
 * flag drops repeat calls until the result or error handler clears it. Requests run on an IO
 * thread and are handled on the main thread.
 */
package login;

import app.selmera.base.bean.QueryCode;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.login.R;
import app.selmera.login.mvp.ui.activity.SettingPasswordActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import repository.LoginRepository;

public class SettingPasswordPresenter extends MvpContracts.BasePresenter2<LoginRepository, SettingPasswordActivity> {

    private AtomicBoolean isSubmitting = new AtomicBoolean(false);


    public SettingPasswordPresenter(SettingPasswordActivity view) {
        super(new LoginRepository(), view);
    }

    /**
     * Code 43007 shows the timeout dialog and success completes the flow. Any other code only
     * clears the flag and hides loading.
     */
    private void onSetPasswordResult(QueryCode code) throws Exception {
        int error = code.getCode();
        if (error == 43007) {
            view.showTimeoutDialog();
        } else if (code.isSuccess()) {
            view.completeSetPassword();
        }
        isSubmitting.set(false);
        view.hideLoading();
    }

    private void onSetPasswordError(Throwable throwable) throws Exception {
        isSubmitting.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * Has no special code handling; a failure just resets the flag and loading state.
     */
    private void onResetResult(QueryCode code) throws Exception {
        if (code.isSuccess()) {
            view.completeSetPassword();
        }
        isSubmitting.set(false);
        view.hideLoading();
    }

    private void onResetError(Throwable throwable) throws Exception {
        isSubmitting.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    public void setPassword(String password) {
        if (isSubmitting.get()) return;

        isSubmitting.set(true);
        view.showLoading();
        subscription = model.fetchQueryCode(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onSetPasswordResult(result);
                }, throwable -> {
                    onSetPasswordError(throwable);
                });
    }

    public void resetPassword(String password) {
        // Shares isSubmitting with setPassword, so neither call can start while the other is in
        // flight.
        if (isSubmitting.get()) return;

        isSubmitting.set(true);
        view.showLoading();
        subscription = model.fetchQueryCodeAlt(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onResetResult(result);
                }, throwable -> {
                    onResetError(throwable);
                });
    }
}
