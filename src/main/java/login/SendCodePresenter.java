/*
 * Presenter for the verification-code steps of retrieving a password. Two AtomicBoolean flags stop
 * repeat requests. isSendingCode guards sendRetrieveCode, checkRetrieveCode and register;
 * isVerifying guards sendVerifyCode and checkVerifyCode. A guarded call returns at once while its
 * flag is set. Otherwise it sets the flag, shows loading, runs the request on an IO thread and
 * handles it on the main thread. Every matching result or error handler clears the flag and hides
 * loading. Each request stores its disposable in the inherited subscription, replacing the one
 * before.
 */
package login;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.base.network.ErrorCode;
import app.selmera.base.network.RequestException;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.login.R;
import app.selmera.login.bean.VerifyBehavior;
import app.selmera.login.mvp.ui.activity.SendCodeActivity;
import app.selmera.network.bean.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import repository.LoginRepository;

public class SendCodePresenter extends MvpContracts.BasePresenter2<LoginRepository, SendCodeActivity> {
    /**
     * True from the start of a send, check or register request until its handler runs; a request
     * that never completes leaves it set and blocks the other two.
     */
    private AtomicBoolean isSendingCode = new AtomicBoolean(false);
    private AtomicBoolean isVerifying = new AtomicBoolean(false);


    public SendCodePresenter(SendCodeActivity view) {
        super(new LoginRepository(), view);
    }

    /**
     * Used by checkRetrieveCode. VCODE_LIMIT goes to onSendCodeError and success to
     * onSendCodeSuccess. Any other failure code only hides loading, with no message.
     */
    private void onSendCodeResult(QueryCode code) throws Exception {
        int error = code.getCode();
        if (error == ErrorCode.VCODE_LIMIT) {
            view.onSendCodeError(error);
        } else if (code.isSuccess()) {
            view.onSendCodeSuccess();
        }

        isSendingCode.set(false);
        view.hideLoading();
    }

    private void onSendCodeError(Throwable throwable) throws Exception {
        isSendingCode.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * Only VCODE_INVALID is reported to the view; other failure codes clear the flag without a
     * message.
     */
    private void onVerifyResult(QueryCode code) throws Exception {
        if (code.isSuccess()) {
            view.onBindPhoneSuccess();
        } else {
            int errorCode = code.getCode();
            if (errorCode == ErrorCode.VCODE_INVALID) {
                view.onBindPhoneError(ErrorCode.VCODE_INVALID);
            }
        }
        isVerifying.set(false);
        view.hideLoading();
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        isVerifying.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * An empty Optional ends the check without moving on; a present one passes its opcode to the
     * password-setting step.
     */
    private void onOpcodeResult(Optional<ResponseOpcode> optional) throws Exception {
        if (!optional.isEmpty()) {
            view.goSettingPassword(optional.get().getOpcode());
        }
        isVerifying.set(false);
        view.hideLoading();
    }

    /**
     * For a RequestException, the server message is toasted, and invalid or rate-limited codes are
     * also passed to onBindPhoneError. Any other throwable shows the network error.
     */
    private void onOpcodeError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());

        if (throwable instanceof RequestException) {
            ToastUtils.showText(throwable.getMessage());

            RequestException qce = (RequestException) throwable;
            if (qce.getCode() == ErrorCode.VCODE_INVALID
                    || qce.getCode() == ErrorCode.VCODE_LIMIT) {
                view.onBindPhoneError(qce.getCode());
            }

        } else {
            view.showError(R.string.base_network_error);
        }
        isVerifying.set(false);
        view.hideLoading();
    }

    /**
     * Handles register results, using the same code mapping as onRegisterResult.
     */
    private void onSendCodeSuccess(QueryResult result) throws Exception {
        int code = result.getCode();
        if (code == ErrorCode.VCODE_LIMIT) {
            view.onSendCodeError(code);
        } else if (result.isSuccess()) {
            view.onSendCodeSuccess();
        }

        isSendingCode.set(false);
        view.hideLoading();
    }

    private void onSendCodeFailure(Throwable throwable) throws Exception {
        isSendingCode.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }


    /**
     * Not guarded by either flag. On success, the data is cast to VerifyBehavior and passed on
     * with the phone.
     */
    private void onPasswordResult(String phone, QueryResult result) throws Exception {
        view.hideLoading();

        if (result.isSuccessNoHint()) {
            VerifyBehavior behavior = (VerifyBehavior) result.getData();
            view.onBehaviorVerifySuccess(behavior, phone);
        } else if (result.getCode() == ErrorCode.ACCOUNT_NOT_EXIST) {
            ToastUtils.showRes(R.string.base_err_account_no_exit);
        } else {
            ToastUtils.showRes(R.string.operation_failed);
        }
    }

    private void onPasswordError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtils.showRes(R.string.operation_failed);
    }

    private void onRegisterResult(QueryResult result) throws Exception {
        int code = result.getCode();
        if (code == ErrorCode.VCODE_LIMIT) {
            view.onSendCodeError(code);
        } else if (result.isSuccess()) {
            view.onSendCodeSuccess();
        }

        isSendingCode.set(false);
        view.hideLoading();
    }

    private void onRegisterError(Throwable throwable) throws Exception {
        isSendingCode.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * Has no in-flight guard, so repeated calls start new requests, and each replaces the stored
     * subscription.
     */
    public void retrievePassword(String phone) {
        view.showLoading();
        subscription = model.fetchVerifyBehavior(phone, "retrieve_password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onPasswordResult(phone, result);
                }, throwable -> {
                    onPasswordError(throwable);
                });
    }

    public void sendRetrieveCode(String phone) {
        if (isSendingCode.get()) return;

        isSendingCode.set(true);
        view.showLoading();
        subscription = model.fetchBindResult(phone, "retrieve_password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onRegisterResult(result);
                }, throwable -> {
                    onRegisterError(throwable);
                });
    }

    /**
     * Shares isSendingCode with sending, so a check cannot start while a send or register request
     * is still running.
     */
    public void checkRetrieveCode(String code) {
        if (isSendingCode.get()) return;

        isSendingCode.set(true);
        view.showLoading();
        subscription = model.fetchQueryCodeByPhone(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onSendCodeResult(result);
                }, throwable -> {
                    onSendCodeError(throwable);
                });
    }

    public void sendVerifyCode(String phone) {
        if (isVerifying.get()) return;

        isVerifying.set(true);
        view.showLoading();
        subscription = model.fetchQueryCodeByMail(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onVerifyResult(result);
                }, throwable -> {
                    onVerifyError(throwable);
                });
    }

    /**
     * When it succeeds, onOpcodeResult sends the view to password setting with the returned
     * opcode.
     */
    public void checkVerifyCode(String code) {
        if (isVerifying.get()) return;

        isVerifying.set(true);
        view.showLoading();
        subscription = model.fetchOpcode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onOpcodeResult(result);
                }, throwable -> {
                    onOpcodeError(throwable);
                });
    }

    /**
     * Sends the phone, the "retrieve_password" purpose and the mail; onSendCodeSuccess handles the
     * reply.
     */
    public void register(String phone, String mail) {
        if (isSendingCode.get()) return;
        isSendingCode.set(true);
        view.showLoading();
        subscription = model.sendCodeWithTicket(phone, "retrieve_password", mail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onSendCodeSuccess(result);
                }, throwable -> {
                    onSendCodeFailure(throwable);
                });
    }
}
