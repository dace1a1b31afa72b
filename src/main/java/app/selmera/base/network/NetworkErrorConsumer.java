/*
 * RxJava error consumer for network calls: it logs the throwable with logException, dismisses the
 * loading dialog and toasts the base network-error string, and it does not rethrow.
 */
package app.selmera.base.network;

import app.selmera.base.R;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.lib.base.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * @Description: 网络错误
 */
public class NetworkErrorConsumer implements Consumer<Throwable> {

    private static final String TAG = "NetWorkConsumer";

    @Override
    public void accept(Throwable throwable) throws Exception {
        LogUtils.logException("网络请求错误: ", throwable);
        LoadingDialog.dismiss();
        ToastUtils.showRes(R.string.base_network_error);
    }

}
