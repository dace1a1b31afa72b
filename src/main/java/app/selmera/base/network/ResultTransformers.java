/*
 * RxJava transformers that turn a QueryResult stream into Optional payloads: code 0 emits
 * result.transform() and completes, and any other code becomes an error. transformerWithError
 * never touches UI and picks handError or handGlobalError by its flag. transformerWith, behind
 * transformer and transformerAccountCheck, dismisses the loading dialog on every result, checks
 * only handGlobalError and, when asked, toasts the error. Codes the handlers don't claim become a
 * RequestException carrying the code and any payload as JSON.
 */
package app.selmera.base.network;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.network.bean.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ResultTransformers {

    private static <T> Observable<Optional<T>> toObservable(final Optional<T> data) {
        // Each subscription emits the same Optional once, then completes.
        return Observable.create(e -> emitOptional(data, e));
    }

    /**
     * 每个请求不再处理自己的错误，结果变换时对其他错误进行初步处理
     */
    public static <T> ObservableTransformer<QueryResult<T>, Optional<T>> transformer() {
        return transformerWith(false);
    }

    /**
     * The flag reaches handleResult as showError, where true selects RequestException.handError
     * and false selects handGlobalError.
     */
    public static <T> ObservableTransformer<QueryResult<T>, Optional<T>> transformerWithError(final boolean isMemberCheck) {
        return upstream -> flatMapResult(isMemberCheck, upstream);
    }

    public static <T> ObservableTransformer<QueryResult<T>, Optional<T>> transformerAccountCheck() {
        return transformerWith(true);
    }

    /**
     * @param showError 是否显示非常规错误
     * @param <T>
     * @return 请求结果转换
     */
    public static <T> ObservableTransformer<QueryResult<T>, Optional<T>> transformerWith(final boolean showError) {
        return upstream -> flatMapResultWithDialog(showError, upstream);
    }

    private static <T> void emitOptional(Optional<T> data, ObservableEmitter<Optional<T>> e) throws Exception {
        try {
            // If a downstream onNext throws, the exception is delivered as onError instead of
            // escaping.
            e.onNext(data);
            e.onComplete();
        } catch (Exception exception) {
            e.onError(exception);
        }
    }

    private static <T> ObservableSource handleResult(final boolean showError, final QueryResult<T> result) throws Exception {
        if (result.getCode() == 0) {
            return toObservable(result.transform());
        }

        if (showError) {
            if (RequestException.handError(result.getCode())) {
                // A claimed code ends the stream with a plain Exception instead of a
                // RequestException.
                return Observable.error(new Exception("账号被踢"));
            }
        } else {
            if (RequestException.handGlobalError(result.getCode())) {
                return Observable.error(new Exception("账号被踢或被禁"));
            }
        }

        RequestException requestException = new RequestException(result.getCode());
        Optional<T> optional = result.transform();
        if (!optional.isEmpty()) {
            // Example: code 1001 with a non-empty payload yields RequestException(1001) whose data
            // is the payload's JSON; an empty Optional leaves data unset.
            requestException.setData(GsonUtils.toJson(optional.get()));
        }
        return Observable.error(requestException);
    }

    private static <T> ObservableSource flatMapResult(final boolean showError, Observable<QueryResult<T>> queryResult) {
        return queryResult.flatMap(result -> handleResult(showError, result));
    }

    private static <T> ObservableSource handleResultWithDialog(final boolean showError, final QueryResult<T> result) throws Exception {
        // Dismissed before branching, so success and every error close the dialog.
        LoadingDialog.dismiss();
        if (result.getCode() == 0) {
            return toObservable(result.transform());
        }

        if (RequestException.handGlobalError(result.getCode())) {
            return Observable.error(new Exception("账号被踢或被禁"));
        }

        RequestException requestException = new RequestException(result.getCode());
        Optional<T> optional = result.transform();
        if (!optional.isEmpty()) {
            requestException.setData(GsonUtils.toJson(optional.get()));
        }
        if (showError) {
            // Toasts only for unclaimed codes; claimed global errors return above without one.
            ToastUtils.showText(requestException.getMessage());
        }
        return Observable.error(requestException);
    }

    private static <T> ObservableSource flatMapResultWithDialog(final boolean showError, Observable<QueryResult<T>> queryResult) {
        return queryResult.flatMap(result -> handleResultWithDialog(showError, result));
    }
}
