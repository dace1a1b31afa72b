/*
 * Presenter for confirming, cancelling or logging out a desktop session tied to a scanned QR code.
 * Each public action shows loading and sends a request through ScanRepository on an IO thread. The
 * result comes back on the main thread and is bound to activity destroy. Each handler hides
 * loading and turns the server code into a toast and a PcLoginStatus for the view. login and
 * cancelLogin post the stored qrCodeData with an operation number to the same call, confirmScan;
 * logout uses fetchScanStatus and sends no QR data.
 */
package login;

import android.annotation.SuppressLint;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.ErrorCode;
import app.selmera.base.rxlifecycle.ActivityLifecycleBinder;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.login.R;
import app.selmera.login.mvp.ui.activity.pc.PcLoginStatus;
import app.selmera.login.mvp.ui.activity.pc.PcLoginType;

import com.google.gson.JsonObject;

import contract.PcLoginContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import repository.ScanRepository;

public class PcLoginPresenter extends MvpContracts.BasePresenter2<ScanRepository, PcLoginContract.PcLoginView> implements PcLoginContract.Presenter {

    private static final String TAG = "PcLoginPresenter";


    /**
     * Its bindToDestroy ties each request to the activity, so results stop arriving once the
     * activity is destroyed.
     */
    private ActivityLifecycleBinder lifecycleProvider;

    /**
     * Set once in the constructor; onQrCodeChanged leaves it unchanged, so every request sends
     * this value.
     */
    private String qrCodeData;

    public PcLoginPresenter(PcLoginContract.PcLoginView view, ActivityLifecycleBinder lifecycleProvider, String qrCodeData) {
        super(new ScanRepository(), view);
        this.lifecycleProvider = lifecycleProvider;
        this.qrCodeData = qrCodeData;
    }

    @Override
    public void onQrCodeChanged(String qrCode) {
    }

    /**
     * Whatever the result, the view returns to NORMAL; isSuccessNoHint only decides which toast is
     * shown.
     */
    private void onCancelResult(QueryResult result) throws Exception {
        view.hideLoading();
        result.getCode();

        if (result.isSuccessNoHint()) {
            ToastUtils.showRes(R.string.cancel_success);
        } else {
            ToastUtils.showRes(R.string.cancel_fail);
        }
        view.onStatusChanged(PcLoginStatus.NORMAL);
    }

    private void onCancelError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtils.showRes(R.string.base_network_error);
    }

    /**
     * On success, LOGIN_PC calls onScanConfirmed and other types return to NORMAL. QRCODE_INVALID
     * moves the view to INVALID. Codes 66011 and 66012 show a toast and return to NORMAL. Code
     * 42103 shows a toast but leaves the status unchanged. Any other code is shown as FAILED along
     * with the code.
     */
    private void onLoginResult(PcLoginType type, QueryResult result) throws Exception {
        view.hideLoading();

        int code = result.getCode();
        if (result.isSuccessNoHint()) {
            if (type == PcLoginType.LOGIN_PC) {
                view.onScanConfirmed();
            } else {
                view.onStatusChanged(PcLoginStatus.NORMAL);
            }

        } else if (code == ErrorCode.QRCODE_INVALID) {
            view.onStatusChanged(PcLoginStatus.INVALID);

        } else if (code == 66011) {
            ToastUtils.showRes(R.string.have_not_login_yet);
            view.onStatusChanged(PcLoginStatus.NORMAL);
        } else if (code == 66012) {
            ToastUtils.showRes(R.string.logout_fail);
            view.onStatusChanged(PcLoginStatus.NORMAL);
        } else if (code == 42103) {
            ToastUtils.showRes(R.string.invalid_qrcode);
        } else {
            view.showStatus(PcLoginStatus.FAILED, code);
        }
    }

    private void onLoginError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtils.showRes(R.string.base_network_error);
    }

    /**
     * Every outcome ends in NORMAL. A failure picks a toast by code: 66011 means not logged in,
     * 66012 means logout failed, and anything else is an unknown error.
     */
    private void onLogoutResult(QueryResult result) throws Exception {
        view.hideLoading();
        int code = result.getCode();
        if (result.isSuccessNoHint()) {
            ToastUtils.showRes(R.string.logout_success);
        } else {
            if (code == 66011) {
                ToastUtils.showRes(R.string.pc_not_login);
            } else if (code == 66012) {
                ToastUtils.showRes(R.string.pc_logout_failed);
            } else {
                ToastUtils.showRes(R.string.unknown_error);
            }
        }
        view.onStatusChanged(PcLoginStatus.NORMAL);
    }

    private void onLogoutError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtils.showRes(R.string.base_network_error);
    }

    /**
     * The body is a JSON object, for example {"qr_code_data":"<scanned data>","operation":1}. The
     * type is passed through to onLoginResult only.
     */
    @SuppressLint("CheckResult")
    @Override
    public void login(PcLoginType type) {
        JsonObject data = new JsonObject();
        data.addProperty("qr_code_data", qrCodeData);
        // operation 1 confirms the scanned login
        data.addProperty("operation", 1);
        String request = data.toString();

        view.showLoading();

        model.confirmScan(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToDestroy())
                .subscribe(result -> {
                    onLoginResult(type, result);
                }, throwable -> {
                    onLoginError(throwable);
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void cancelLogin() {
        JsonObject data = new JsonObject();
        data.addProperty("qr_code_data", qrCodeData);
        // operation 2 cancels the scanned login
        data.addProperty("operation", 2);
        String request = data.toString();

        view.showLoading();

        model.confirmScan(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToDestroy())
                .subscribe(result -> {
                    onCancelResult(result);
                }, throwable -> {
                    onCancelError(throwable);
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void logout() {
        view.showLoading();

        // Sends no QR data; the reply is read with the logout code mapping in onLogoutResult.
        model.fetchScanStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToDestroy())
                .subscribe(result -> {
                    onLogoutResult(result);
                }, throwable -> {
                    onLogoutError(throwable);
                });
    }
}
