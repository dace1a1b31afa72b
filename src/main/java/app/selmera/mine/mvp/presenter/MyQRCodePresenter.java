/*
 * Loads the user's QR code data for MyQRCodeFragment. When the returned link has no usable last
 * path segment, it asks the server for a new one. Both requests run on the io scheduler and report
 * on the main thread, showing loading before the call and hiding it on success or error. Each
 * stores its Disposable in the inherited subscription field, so reloadQrCode replaces the one set
 * by loadQrCode.
 */
package app.selmera.mine.mvp.presenter;

import android.net.Uri;
import android.text.TextUtils;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.mine.R;
import app.selmera.mine.mvp.model.UserProfileModel;
import app.selmera.mine.mvp.ui.fragment.MyQRCodeFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyQRCodePresenter extends MvpContracts.BasePresenter2<UserProfileModel,MyQRCodeFragment> {

    public MyQRCodePresenter(UserProfileModel model,MyQRCodeFragment view){
        super(model,view);
    }

    public void loadQrCode(){
        view.showLoading();
        subscription = model.fetchAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryResult<String>>() {
                    @Override
                    public void accept(QueryResult<String> qrCodeQueryResult) throws Exception {
                        // Returns before hiding loading when the view is gone.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (qrCodeQueryResult.isSuccess()) {
                            Uri qr = Uri.parse(qrCodeQueryResult.getData());
                            // The data is parsed as a Uri. If the last segment is empty or the
                            // literal text "null", as in a path ending in /null, the presenter
                            // fetches a new code instead of showing this one.
                            if (TextUtils.isEmpty(qr.getLastPathSegment()) || "null".equals(qr.getLastPathSegment())) {
                                reloadQrCode();
                            } else {
                                view.onQRCodeLoaded(qrCodeQueryResult.getData());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The network toast is shown on every error. The throwable's message
                        // reaches the view only when the throwable is non-null.
                        view.hideLoading();
                        ToastUtils.showRes(R.string.base_network_error);
                        if (throwable != null){
                            view.onError(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Fetches through fetchUserPhone, which calls createQrCodeData. Unlike loadQrCode, it checks
     * only for an empty last segment, so a "null" segment is shown as it is and an empty one is
     * only logged. A failed result just hides loading.
     */
    public void reloadQrCode() {
        view.showLoading();
        subscription = model.fetchUserPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryResult<String>>() {
                    @Override
                    public void accept(QueryResult<String> qrCodeQueryResult) throws Exception {
                        view.hideLoading();
                        if (qrCodeQueryResult.isSuccess()) {
                            Uri qr = Uri.parse(qrCodeQueryResult.getData());
                            if (!TextUtils.isEmpty(qr.getLastPathSegment())) {
                                view.onQRCodeLoaded(qrCodeQueryResult.getData());
                            } else {
                                LogUtils.logError("重置二维码失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        ToastUtils.showRes(R.string.base_network_error);
                        if (throwable != null){
                            view.onError(throwable.getMessage());
                        }
                    }
                });
    }


}
