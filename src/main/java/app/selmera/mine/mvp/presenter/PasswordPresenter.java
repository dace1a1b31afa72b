/*
 * Has the same two-step shape as phone binding. checkPassword calls the model's sendChangeCode and
 * reports whether a code was sent. setPassword submits the verification code through
 * checkOldPhone, guarded by an AtomicBoolean so only one submission is pending at a time. Requests
 * run on the IO scheduler, results are handled on the main thread, and the latest Disposable
 * replaces the one in subscription.
 */
package app.selmera.mine.mvp.presenter;

import app.selmera.base.R;
import app.selmera.base.bean.QueryCode;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.mvp.model.PhoneChangeModel;
import app.selmera.mine.mvp.ui.activity.SettingPasswordActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class PasswordPresenter extends MvpContracts.BasePresenter2<PhoneChangeModel, SettingPasswordActivity> {

    /**
     * Cleared in both onSetResult and onSetError, so the guard is released whether the request
     * succeeds, is rejected or fails.
     */
    private AtomicBoolean submitting = new AtomicBoolean();

    public PasswordPresenter(SettingPasswordActivity view) {
        super(new PhoneChangeModel(), view);
    }

    public void checkPassword(String verificationCode) {
        view.showLoading();
        subscription = model.sendChangeCode(verificationCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onCheckResult, this::onCheckError);
    }

    private void onCheckResult(QueryCode code) throws Exception {
        // 31003 shows the cannot-get-code dialog. Any other failure code only hides the loading
        // indicator.
        if (code.getCode() == 31003) {
            view.showCannotGetCodeDialog();
        } else if (code.isSuccess()) {
            view.onCodeSent();
        }
        view.hideLoading();
    }

    private void onCheckError(Throwable e) throws Exception {
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    public void setPassword(String verificationCode) { {
            if (submitting.get()) {
                return;
            }
            submitting.set(true);
            view.showLoading();
            subscription = model.checkOldPhone(verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSetResult, this::onSetError);
        }
    }

    private void onSetResult(QueryCode code) throws Exception {
        // Success is checked first. A non-success 31001 reports a wrong code input to the view,
        // and other failure codes show nothing.
        if (code.isSuccess()) {
            view.onPasswordSetSuccess();
        } else if (code.getCode() == 31001) {
            view.onCodeInputError();
        }
        submitting.set(false);
        view.hideLoading();
    }

    private void onSetError(Throwable e) throws Exception {
        view.hideLoading();
        submitting.set(false);
        view.showError(R.string.base_network_error);
    }

}
