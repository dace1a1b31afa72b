/*
 * Handles a scanned QR code passed in the CONTENT extra by posting it as qr_code_data to fetch
 * scan info. Then, on the main thread, it either navigates to a confirmation screen or shows an
 * error toast. A successful reply and code 42104 both navigate, differing only in the scanAnother
 * flag. Type 3 opens the PC screen, and any other type opens the non-PC screen with the parsed
 * name and avatar.
 */
package app.selmera.login.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.login.R;
import app.selmera.login.bean.ResponseScanInfo;
import app.selmera.login.bean.ScanInfo;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.selmera.router.RouterNavigation;
import repository.ScanRepository;

public class PcLoginService extends IntentService {

    public PcLoginService() {
        // The system creates the service through this no-argument constructor, and it gives the
        // worker thread an empty name.
        super("");
    }

    public PcLoginService(String name) {
        super(name);
    }

    private void handleScanInfo(ResponseScanInfo responseScanInfo,
            String content, boolean scanAnother) {
        int type = responseScanInfo.getType();
        String name = null;
        String avatar = null;
        String userInfoStr = responseScanInfo.getInfo();
        // info is an optional JSON string. When it is null or empty, name and avatar stay null and
        // are passed on as null.
        if (userInfoStr != null && !userInfoStr.isEmpty()) {
            ScanInfo scanInfo =
                    GsonUtils.fromJson(
                            responseScanInfo.getInfo(),
                            ScanInfo.class);
            name = scanInfo.getName();
            avatar = scanInfo.getAvatar();
        }

        if (type == 3) {
            RouterNavigation.openSecondaryPc(false, content);
        } else {
            RouterNavigation.openSecondaryNotPc(type, avatar, name, content,
                    scanAnother);
        }
    }

    private void handleScanResult(String content, QueryResult<ResponseScanInfo> result)
            throws Exception {
        // The loading dialog is dismissed first on every reply, whatever the code.
        LoadingDialog.dismiss();

        int code = result.getCode();
        // isSuccessNoHint is checked before the numeric codes. A code not listed here gets no
        // toast and no navigation.
        if (result.isSuccessNoHint()) {
            handleScanInfo(result.getData(), content, true);
        } else if (code == 42060) {
            ToastUtils.showRes(R.string.qrcode_invalid_please_rescan);
        } else if (code == 42086) {
            ToastUtils.showRes(R.string.scan_login_error_42086);
        } else if (code == 42104) {
            handleScanInfo(result.getData(), content, false);
        } else if (code == 42089) {
            ToastUtils.showRes(R.string.scan_login_error_42089);
        } else if (code == 42103) {
            ToastUtils.showRes(R.string.can_not_recognize);
        }
    }

    /**
     * Any error dismisses the dialog and shows one generic failure toast.
     */
    private static void handleScanError(Throwable error) throws Exception {
        LoadingDialog.dismiss();
        ToastUtils.showRes(R.string.operation_failed);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Needs an intent whose extras hold CONTENT, because a null intent or null extras throws
        // here.
        String content = intent.getExtras().getString("CONTENT");

        ScanRepository repository = new ScanRepository();
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("qr_code_data", content);
        // The Disposable is not kept, and onHandleIntent returns at once, so the reply is handled
        // on the main thread after this method ends.
        repository.fetchScanInfo(paramObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleScanResult(content, result),
                        throwable -> handleScanError(throwable));
    }
}
