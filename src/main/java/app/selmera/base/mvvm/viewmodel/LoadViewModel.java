/*
 * List view model whose three calls all go through repository.load: refresh and loadMore fetch
 * remotely, using the current key or getLoadMoreKey, while loadCached emits at most the local
 * result.
 */
package app.selmera.base.mvvm.viewmodel;

import androidx.lifecycle.LiveData;

import app.selmera.base.mvvm.network.Resource;
import app.selmera.base.mvvm.repository.BaseRepository;

import java.util.List;

public abstract class LoadViewModel<T, R extends BaseRepository> extends BaseViewModel<R> {


    /**
     * 刷新
     */
    public LiveData<Resource<List<T>>> refresh() {
        return repository.load(getCacheKey(), true);
    }

    /**
     * 加载更多
     */
    public LiveData<Resource<List<T>>> loadMore() {
        // With the default null key, load stores null as cacheKey, so needsRefresh treats this as
        // a first load.
        return repository.load(getLoadMoreKey(), true);
    }

    /**
     * 加载缓存
     */
    public LiveData<Resource<List<T>>> loadCached() {
        return repository.load(getCacheKey(), false);
    }

    /**
     * 获取loadMore的key
     */
    protected String getLoadMoreKey() { return null; }
}
