/*
 * Checks a URL with the server before its view acts on it. showMessage sends the URL to the
 * model's verification call and waits at most one second. On the main thread it then calls
 * onSuccess with the same URL when the result counts as success. It calls onError(null) on a
 * failed result, an error, a timeout or an encoding exception. The disposable is kept in the
 * inherited subscription field.
 */
package app.selmera.web.presenter;

import app.selmera.base.bean.QueryResult;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.web.bean.SiteValidation;

import app.selmera.contract.MvpContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import model.BrowserModel;

public class BrowserPresenter extends MvpContracts.BasePresenter2<BrowserModel, MvpContract.MvpPresenter> implements MvpContract.MvpView {

    private static final String TAG = "BrowserPresenter";

    public BrowserPresenter(MvpContract.MvpPresenter view) {
        super(new BrowserModel(), view);
    }

    @Override
    public void showMessage(final String url) {
        try {
            // A reply slower than one second ends the stream with an error, which reaches the
            // error consumer below like any other failure.
            subscription = model.verifyUrl(url)
                    .timeout(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())//切换到IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())//切换到主线程处理请求结果
                    .subscribe(new Consumer<QueryResult<SiteValidation>>() {
                                   @Override
                                   public void accept(QueryResult<SiteValidation> result) throws Exception {

                                       if (result.isSuccessNoHint()) {
                                           // view is null-checked before each callback, so a
                                           // result arriving while no view is set is dropped.
                                           if (view != null) {
                                               view.onSuccess(url);
                                           }
                                       } else {
                                           if (view != null) {
                                               view.onError(null);
                                           }
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       LogUtils.logError("请求错误或请求超时，Throwable==》" + throwable.getMessage());
                                       if (view != null) {
                                           view.onError(null);
                                       }
                                   }
                               }

                    );
        } catch (UnsupportedEncodingException e) {
            // verifyUrl declares UnsupportedEncodingException and throws it before any request
            // starts; it is reported through the same onError(null) path as a failed check.
            e.printStackTrace();
            if (view != null) {
                view.onError(null);
            }
        }
    }

}
