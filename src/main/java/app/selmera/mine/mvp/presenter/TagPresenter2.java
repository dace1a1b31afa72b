/*
 * Keeps the current user's tags in step between the server and the local User record.
 * fetchRemoteTags loads the tags by user id; on success it stores them as the labels baseline,
 * shows them, saves them locally and calls fetchTags, whose result goes to view.onLabelsLoaded.
 * uploadTags sends an edited list and writes it to the local user on success. hasChanged compares
 * a candidate list with the baseline by id and order. Each request's Disposable is added to the
 * shared disposables container.
 */
package app.selmera.mine.mvp.presenter;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryCode;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AccountManager;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.UserTag;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.mine.R;
import app.selmera.mine.bean.Label;
import app.selmera.mine.mvp.model.TagModel;
import app.selmera.network.util.NetworkUtils;
import tag.TagContract.TagView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TagPresenter2 extends MvpContracts.BasePresenter2<TagModel, TagView> {

    public static final int maxLabels = 10;

    public TagPresenter2(TagView view) {
        super(new TagModel(), view);
    }

    /**
     * Baseline for hasChanged. Only onRemoteTagsLoaded replaces its contents.
     */
    private List<Label> labels = new ArrayList<>();
    private AccountManager userManager = new AccountManager();

    private void saveTags(List<Label> labels) {
        User user = userManager.getCurrentUser();
        List<UserTag> userTags = new ArrayList<>();
        for (Label label : labels) {
            // Each Label id must parse as a long. A non-numeric id throws NumberFormatException
            // before setTags, so nothing is saved.
            userTags.add(new UserTag(Long.parseLong(label.getId()), label.getName()));
        }
        user.setTags(userTags);
        userManager.saveUser(user);
    }

    @NotNull
    private List<Label> toLabels(List<UserTag> tags) {
        List<Label> labels = new ArrayList<>();
        // A null tag list yields an empty list, not null.
        if (tags != null) {
            for (UserTag tag : tags) {
                Label label = new Label();
                label.setId(String.valueOf(tag.getId()));
                label.setName(tag.getName());
                labels.add(label);
            }
        }
        return labels;
    }

    /**
     * Shows the locally cached tags at once, then requests fresh ones through fetchTags.
     */
    private void showLocalTags() {
        User user = userManager.getCurrentUser();
        List<UserTag> userTags = user.getTags();
        List<Label> labels = toLabels(userTags);
        view.showLabels(labels);
        fetchTags();
    }

    private void dismissLoading() {
        // A null view makes this a no-op, so the loading state is cleared only while a view is
        // attached.
        if (view == null) {
            return;
        }
        (view).hideLoading();
    }

    /**
     * 查看标签完成
     **/
    private void onTagsLoaded(QueryResult<List<Label>> result) throws Exception {
        dismissLoading();
        if (!result.isSuccess()) {
            return;
        }
        view.onLabelsLoaded(result.getData());
    }

    public void fetchTags() {
        Disposable disposable = model.fetchTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTagsLoaded, this::onLoadTagsError);
        disposables.add(disposable);
    }

    /**
     * 查看标签异常
     **/
    private void onLoadTagsError(Throwable e) throws Exception {
        LogUtils.logError(e.getMessage());
        ToastUtils.showRes(R.string.base_network_error);
        dismissLoading();
    }

    private void onRemoteTagsLoaded(QueryResult<List<Label>> result) throws Exception {
        dismissLoading();

        if (!result.isSuccess()) {
            return;
        }
        // fetchTags starts another request whose result goes to onLabelsLoaded separately. The
        // baseline is cleared and refilled in place, not reassigned.
        fetchTags();
        labels.clear();
        labels.addAll(result.getData());
        view.showLabels(result.getData());
        saveTags(result.getData());
    }

    public void fetchRemoteTags() {
        view.showLoading();
        String userId = AppPreferences.getInstance().getNowUserId();
        Disposable disposable = model.fetchTagsOf(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteTagsLoaded, this::onRemoteTagsError);
        disposables.add(disposable);
    }

    private void onRemoteTagsError(Throwable e) throws Exception {
        LogUtils.logError(e.getMessage());
        dismissLoading();
    }

    public boolean hasChanged(List<Label> latestLabels) {
        // Two empty lists count as unchanged, and different sizes count as changed. Otherwise ids
        // are compared position by position and names are ignored. For example, baseline ids [1,2]
        // against [2,1] returns true.
        if (latestLabels.isEmpty() && labels.isEmpty()) {
            return false;
        }
        if (latestLabels.size() != labels.size()) {
            return true;
        }
        for (int i=0; i<labels.size(); i++) {
            if (!labels.get(i).getId().equals(latestLabels.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    private void onTagsUploaded(List<Label> labels, QueryCode code) throws Exception {
        dismissLoading();

        if (!code.isSuccess()) {
            return;
        }
        saveTags(labels);
        view.onSaveSuccess();
    }

    private void onUploadTagsError(Throwable e) throws Exception {
        LogUtils.logError(e.getMessage());
        dismissLoading();
        ToastUtils.showRes(R.string.base_network_error);
    }

    public void uploadTags(List<Label> labels) {
        // The offline check returns before showLoading, so an early exit leaves no loading
        // indicator showing.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtils.showRes(app.selmera.base.R.string.base_network_error_retry);
            return;
        }
        view.showLoading();

        Disposable disposable = model.updateTags(labels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> onTagsUploaded(labels, code), this::onUploadTagsError);
        disposables.add(disposable);
    }

}
