/*
 * Drives the change-phone screen through three server calls: sending a verification code to the
 * old number, getting an opcode for it, and binding the new number. Each call shows loading, runs
 * on the io scheduler and handles its result on the main thread. There, specific result codes pick
 * a dialog or an error before the generic success check. requestOpcode and changePhone share the
 * submitting flag, which is set before the request and cleared in both the result and error
 * handlers.
 */
package app.selmera.mine.mvp.presenter;

import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.response.ResponseOpcode;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.R;
import app.selmera.mine.mvp.model.PhoneChangeModel;
import app.selmera.mine.mvp.ui.activity.ChangePhoneActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class PhoneChangePresenter extends MvpContracts.BasePresenter2<PhoneChangeModel, ChangePhoneActivity> {

    /**
     * Starts false and stays true from the start of an opcode or bind request until that request's
     * handler runs.
     */
    private AtomicBoolean submitting = new AtomicBoolean();

    public PhoneChangePresenter(ChangePhoneActivity view) {
        super(new PhoneChangeModel(), view);
    }

    /**
     * Does not consult submitting, so each call issues a new code request.
     */
    public void checkPhone(String oldPhone) {
        view.showLoading();
        subscription = model.sendChangeCode(oldPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryCode -> onCheckResult(queryCode), throwable -> onCheckError(throwable));
    }

    public void requestOpcode(String oldPhone) {
        // Returns early while a changePhone or opcode request is still running.
        if (submitting.get()) {
            return;
        }
        submitting.set(true);
        view.showLoading();
        subscription = model.fetchOpcode(oldPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryResult -> onOpcodeResult(queryResult), throwable -> onOpcodeError(throwable));
    }

    private void onOpcodeError(Throwable throwable) throws Exception {
        submitting.set(false);
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * A success passes the opcode to the view, and code 31001 reports a failed verification. Any
     * other failing code only clears the flag and hides loading.
     */
    private void onOpcodeResult(QueryResult<ResponseOpcode> queryResult) throws Exception {
        if (queryResult.isSuccess()) {
            ResponseOpcode opcode = queryResult.getData();
            view.onOpcodeReceived(opcode.getOpcode());
        } else if (queryResult.getCode() == 31001) {
            view.onVerifyFailed();
        }

        submitting.set(false);
        view.hideLoading();
    }

    private void onCheckError(Throwable throwable) throws Exception {
        view.hideLoading();
        view.showError(R.string.base_network_error);
    }

    /**
     * Code 31003 is checked first and opens the cannot-get-code dialog. Other failing codes only
     * hide loading.
     */
    private void onCheckResult(QueryCode queryCode) throws Exception {
        if (queryCode.getCode() == 31003) {
            view.showCannotGetCodeDialog();
        } else if (queryCode.isSuccess()) {
            view.onCodeSent();
        }
        view.hideLoading();
    }

    /**
     * Returns at once while submitting is set, so a second call during a pending request is
     * ignored.
     */
    public void changePhone(String phone) {
        if (submitting.get()) {
            return;
        }
        submitting.set(true);

        view.showLoading();
        subscription = model.sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryCode -> onChangeResult(queryCode), throwable -> onChangeError(throwable));
    }

    private void onChangeError(Throwable throwable) throws Exception {
        submitting.set(false);
        view.hideLoading();
        view.showError(app.selmera.base.R.string.base_network_error);
    }

    /**
     * Codes are tested in this order: 31001, 43007, 43010, 43009, then isSuccess. For example,
     * 43009 shows R.string.phone_number_be_use and never reaches onBindSuccess. After any branch,
     * the flag is cleared and loading is hidden.
     */
    private void onChangeResult(QueryCode queryCode) throws Exception {
        int code = queryCode.getCode();
        if (code == 31001) {
            view.onVerifyFailed();
            queryCode.isSuccess();
        } else if (code == 43007) {
            view.showTimeoutDialog();
        } else if (code == 43010) {
            view.showError(R.string.mine_change_phone_faile);
        } else if (code == 43009) {
            view.showError(R.string.phone_number_be_use);
        } else if (queryCode.isSuccess()) {
            view.onBindSuccess();
        }
        submitting.set(false);
        view.hideLoading();
    }
}
