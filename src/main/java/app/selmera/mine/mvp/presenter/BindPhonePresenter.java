/*
 * Drives a two-step phone binding screen. sendCode asks the model to send a code to a number, and
 * bindPhone then submits the code the user typed. Both requests run on the IO scheduler and their
 * handlers update the view on the Android main thread. Each call stores its Disposable in the
 * shared subscription field, replacing the reference held there before.
 */
package app.selmera.mine.mvp.presenter;

import app.selmera.base.bean.QueryCode;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.R;
import app.selmera.mine.mvp.model.PhoneChangeModel;
import app.selmera.mine.mvp.ui.activity.BindPhoneActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：绑定手机号
 */
public class BindPhonePresenter extends MvpContracts.BasePresenter2<PhoneChangeModel, BindPhoneActivity> {

    /**
     * Set while a bind request is in flight. Both onBindResult and onBindError clear it, so a
     * rejected or failed request does not block later submissions.
     */
    private AtomicBoolean submitting = new AtomicBoolean();

    public BindPhonePresenter(BindPhoneActivity view) {
        super(new PhoneChangeModel(), view);
    }

    public void sendCode(String phone) {
        view.showLoading();
        subscription = model.sendChangeCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSendCodeResult, this::onSendCodeError);
    }

    private void onSendCodeResult(QueryCode code) throws Exception {
        // Code 31003 shows the cannot-get-code dialog. Any other non-success code changes nothing
        // but the loading indicator.
        if (code.getCode() == 31003) {
            view.showCannotGetCodeDialog();
        } else if (code.isSuccess()) {
            view.onCodeSent();
        }
        view.hideLoading();
    }

    private void onSendCodeError(Throwable e) throws Exception {
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    public void bindPhone(String code) {
        // Repeated taps are dropped while a bind is still pending.
        if (submitting.get()) {
            return;
        }
        submitting.set(true);
        view.showLoading();
        subscription = model.sendSmsCode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onBindResult, this::onBindError);
    }

    private void onBindResult(QueryCode code) throws Exception {
        int errorCode = code.getCode();
        // The specific codes are checked before isSuccess, so a listed code takes precedence. Only
        // 31001 also tells the view that verification failed.
        if (errorCode == 43009) {
            view.showError(R.string.base_err_phone_be_bind);
        } else if (errorCode == 43010) {
            view.showError(R.string.mine_bind_faile_reset);
        } else if (errorCode == 31001) {
            view.showError(R.string.base_err_vcode_invalid);
            view.onVerifyCodeFailed();
        } else if (code.isSuccess()) {
            view.onBindSuccess();
        }
        submitting.set(false);
        view.hideLoading();
    }

    private void onBindError(Throwable e) throws Exception {
        view.hideLoading();
        view.showError(R.string.base_network_error);
        submitting.set(false);
    }

}
