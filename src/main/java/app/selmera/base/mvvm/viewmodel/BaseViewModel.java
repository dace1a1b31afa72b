/*
 * Holds a repository and forwards paging-key reads and writes to it; subclasses must assign
 * repository before these methods are called, and they implement loadData.
 */
package app.selmera.base.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

import app.selmera.base.mvvm.repository.BaseRepository;

/**
 * 任务的数据模型基类
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseViewModel<R extends BaseRepository> extends ViewModel {

    protected R repository;
    public abstract void loadData(String offset);
    public String getCacheKey() {
        return repository.getCacheKey();
    }

    public void setCacheKey(String productId) {
        repository.setCacheKey(productId);
    }

}
