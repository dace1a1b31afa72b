/*
 * Runs one load cycle and reports it as Resource values on a new LiveData: optionally the current
 * local result first, then a remote page fetched on the io scheduler and handled on the main
 * thread within 20 seconds. Subclasses supply the fetch and the hooks that decide whether and how
 * to save, what result to show and which key points to the next page. cacheKey is the paging
 * cursor: null, empty, "0" or "-1" marks a first-page load, and after each non-null response it is
 * replaced by that response's key.
 */
package app.selmera.base.mvvm.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.mvvm.network.Resource;
import app.selmera.lib.base.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseRepository<ResultType, ResponseType> {
    public static final String TAG = "BaseRepository";
    protected String cacheKey;

    public BaseRepository() {
        this(null);
    }
    public BaseRepository(String key) {
        this.cacheKey = key;
    }

    public String getCacheKey() {
        return cacheKey;
    }
    /**
     * 获取数据
     */
    protected abstract Observable<QueryResult<ResponseType>> fetch();
    /**
     * 是否保存数据
     */
    protected abstract boolean shouldSave(ResponseType data);
    /**
     * 获取key
     */
    protected abstract String getKey(ResponseType data);
    /**
     *  保存数据
     */
    protected abstract void saveData(ResponseType data);
    /**
     * 获取result数据
     */
    protected abstract ResultType getResult();
    /**
     * 开始
     */
    protected abstract void onStart();
    /**
     *
     * 加载成功
     */
    protected abstract void onSuccess();
    /**
     * 加载错误
     */
    protected abstract void onError();
    /**
     * 没有更多数据了
     */
    protected abstract void onNoData();
    /**
     * 是否使用本地缓存
     */
    protected boolean useLocalCache() {
        return true;
    }
    /**
     * 加载是否全新数据
     */
    public boolean needsRefresh() {
        // Example: cacheKey "0" gives true, so the fetch calls onStart and emits FIRST_SUCCESS;
        // cacheKey "20" gives false and emits SUCCESS.
        return cacheKey == null || TextUtils.isEmpty(cacheKey) || "0".equals(cacheKey) || "-1".equals(cacheKey);
    }
    /**
     * setValue is used here, so load must be called on the main thread. With useLocalCache false
     * and getRemote false, the returned LiveData never receives a value.
     */
    public LiveData<Resource<ResultType>> load(String key, boolean getRemote) {
        MutableLiveData<Resource<ResultType>> result = new MutableLiveData<>();
        //是否使用本地缓存
        if (useLocalCache()) {
            result.setValue(Resource.success(getResult()));
        }
        if (getRemote) {
            // The key is stored before fetching because needsRefresh, checked in the response
            // handler, reads cacheKey.
            cacheKey = key;
            fetchData(result);
        }
        return result;
    }
    private void fetchData(MutableLiveData<Resource<ResultType>> liveData) {

        fetch().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(new Consumer<QueryResult<ResponseType>>() {
                               @Override
                               public void accept(QueryResult<ResponseType> responseTypeQueryResult) throws Exception {
                                   if (responseTypeQueryResult.isSuccess()) {
                                       ResponseType data = responseTypeQueryResult.getData();
                                       if (data != null) {
                                           // needsRefresh here and below still sees the key of the
                                           // request just made; cacheKey is overwritten with the
                                           // response key only at the end of this block.
                                           if (needsRefresh()) {
                                               onStart();
                                           }
                                           //保存数据
                                           if (shouldSave(data)) {

                                               // Observers see LOAD_MORE_COMPLETE first, then
                                               // FIRST_SUCCESS or SUCCESS carrying getResult() as
                                               // read after saveData has run.
                                               liveData.setValue(Resource.loadMoreComplete());
                                               saveData(data);
                                               if (needsRefresh()) {
                                                   liveData.setValue(Resource.firstSuccess(getResult()));
                                               } else {
                                                   liveData.setValue(Resource.success(getResult()));
                                               }
                                               onSuccess();

                                           } else {
                                               // If shouldSave is false and the response key is
                                               // also empty or "0", LOAD_MORE_END and onNoData are
                                               // delivered twice.
                                               liveData.setValue(Resource.loadMoreEnd());
                                               onNoData();
                                           }
                                           //加载更多没有下一页
                                           if (TextUtils.isEmpty(getKey(data)) || ("0".equals(getKey(data)))) {
                                               //没有更多数据了
                                               liveData.setValue(Resource.loadMoreEnd());
                                               // An empty or "0" key ends paging, and it is still
                                               // stored as cacheKey below, so the next load counts
                                               // as a first load.
                                               onNoData();
                                           }
                                           //保存key
                                           cacheKey = getKey(data);

                                       } else {
                                           //没有更多数据了
                                           liveData.setValue(Resource.loadMoreEnd());
                                           // A successful response with null data ends paging
                                           // without changing cacheKey.
                                           onNoData();
                                       }
                                   } else {
                                       //请求错误 提示失败
                                       //请求错误
                                       liveData.setValue(Resource.error(String.valueOf(responseTypeQueryResult.getCode()), null));
                                       onError();
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The timeout sits after observeOn, and RxJava's timeout signals
                                // on its computation scheduler, so the error is moved back to the
                                // main thread before setValue. Network errors and the
                                // TimeoutException after 20 seconds both end here.
                                Observable.just(throwable).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.logException("\u8bf7\u6c42\u63a5\u53e3\u4ee5\u5237\u65b0\u5217\u8868\u51fa\u9519: ", throwable);
                                                //请求错误 提示失败
                                                //请求错误
                                                liveData.setValue(Resource.error(throwable.getLocalizedMessage(), null));
                                                onError();
                                            }
                                        });
                            }
                        });

    }
    /**
     * Null, empty and "0" keys are ignored, so this cannot reset paging to the first page; load
     * with such a key can.
     */
    public void setCacheKey(String key) {
        if (!TextUtils.isEmpty(key) && !"0".equals(key)) {
            this.cacheKey = key;
        }
    }

}
