/*
 * Loads a user's tags and marks which of them match labels the caller already holds, then hands
 * the list to the view. The request's Disposable goes into the inherited disposables container.
 */
package app.selmera.mine.mvp.presenter;

import app.selmera.base.R;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.mine.bean.Label;
import app.selmera.mine.mvp.model.TagModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import contract.TagContract;

public class TagPresenter extends MvpContracts.BasePresenter2<TagModel, TagContract.View> {
    public TagPresenter(TagContract.View view) {
        super(new TagModel(), view);
    }

    /**
     * Only the ids of userLabels are kept, and they are read before the request starts. For
     * example, ids "3" and "5" against a fetched list with ids 3, 4 and 5 mark 3 and 5 selected
     * and leave 4 unselected.
     */
    public void loadTags(String accountId, List<Label> userLabels) {
        List<String> ids = new ArrayList<>();
        for (Label tag : userLabels) {
            ids.add(tag.getId());
        }
        Disposable disposable = model.fetchUserTags(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(labelQueryResult ->
                                onTagsLoaded(ids, labelQueryResult)
                        , throwable -> onTagsError(throwable));
        disposables.add(disposable);
    }

    /**
     * Logs the message, shows the base network error toast, and hides loading when a view is set.
     */
    private void onTagsError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
        ToastUtils.showRes(R.string.base_network_error);
        dismissLoading();
    }

    /**
     * Loading is hidden before the success check, so a failed result still clears it but shows no
     * tags. Matching uses List.contains, so ids are compared with String equals.
     */
    private void onTagsLoaded(List<String> ids, QueryResult<List<Label>> labelQueryResult) throws Exception {
        dismissLoading();
        if (!labelQueryResult.isSuccess()) {
            return;
        }
        List<Label> data = labelQueryResult.getData();
        for (Label label : data) {
            label.setSelected(ids.contains(label.getId()));
        }
        view.showTags(labelQueryResult.getData());
    }

    private void dismissLoading() {
        if (view == null) return;
        view.hideLoading();
    }

}
