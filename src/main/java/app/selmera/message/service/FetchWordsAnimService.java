/*
 * Refreshes the keyword animation resources when the version in the app settings differs from the
 * one stored locally. onHandleIntent calls fetchWordsAnim, which asks the server for changes since
 * the stored version. A successful reply stores the new version, deletes the removed resource ids,
 * saves the returned resources and queues one zip download per resource. The request runs on the
 * io scheduler, so onHandleIntent returns before the reply is handled.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.UserPreferences;
import app.selmera.base.work.DownloadWork;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.WordAnim;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.message.bean.response.FetchWordsAnimResponse;
import app.selmera.message.mvp.model.ConversationModel;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 关键字动画特效列表拉取服务
 *
 */
public class FetchWordsAnimService extends IntentService {

    public FetchWordsAnimService() {
        super("");
    }

    public FetchWordsAnimService(String name) {
        super(name);
    }

    private static final String TAG = "FetchWordsAnimService";

    /**
     * 拉取关键字动画列表资源
     */
    private void fetchWordsAnim() {
        AppSettingsNotice appSettingsNotice = AppPreferences.getInstance().getAppSettings();
        long olderVersion = UserPreferences.getLong(BaseApplication.getContext(), "WORDS_ANIM_OLDER_VERSION");
        long newVersion = 0;
        if (appSettingsNotice != null) {
           newVersion = appSettingsNotice.getWordsAnimation();
        }
        // A stored version of 0 always triggers a fetch; otherwise a fetch happens only when the
        // versions differ. Example: stored 3 and advertised 5 fetches with 3, and stored 5 with
        // advertised 5 does nothing. Missing settings leave newVersion at 0, so any stored
        // non-zero version fetches.
        if ((olderVersion == 0) || (olderVersion != newVersion)) {
            ConversationModel mSelectRoleModel = new ConversationModel();
            mSelectRoleModel
                    .fetchWordsAnim(olderVersion)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<QueryResult<FetchWordsAnimResponse>>() {
                                   @Override
                                   public void accept(QueryResult<FetchWordsAnimResponse> queryResult) throws Exception {
                                       if (queryResult.isSuccessNoHint()) {
                                           FetchWordsAnimResponse responseBean = queryResult.getData();
                                           if (responseBean != null) {
                                               // The stored version becomes the version in the
                                               // server's reply, and the next run compares that
                                               // value against the settings value.
                                               UserPreferences.put(BaseApplication.getContext(), "WORDS_ANIM_OLDER_VERSION", responseBean.getVersion());
                                               DatabaseManager.getSettingRepository().deleteByResourceIds(responseBean.getDeletedIds());
                                               DatabaseManager.getSettingRepository().saveWordAnims(responseBean.getResources());
                                               downloadAnimations(responseBean.getResources());
                                           }
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Failures are only logged and the stored version is
                                    // untouched, so the next run fetches from the same version
                                    // again.
                                    LogUtils.logException("拉取关键字动画列表接口失败: ", throwable);
                                }
                            });
        }
    }

    /**
     * Each resource is downloaded from its resources URL into the word-animation directory as
     * "<resourceId>.zip"; for example, resource 42 becomes 42.zip.
     */
    private void downloadAnimations(List<WordAnim> animResourceList) {
        for (WordAnim animResource : animResourceList) {
            DownloadWork.enqueueDownload(animResource.getResourcesUrl(),
                    animResource.getResourceId() + ".zip",
                    StoragePaths.getWordAnimDir().getAbsolutePath(),
                    2,
                    null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchWordsAnim();
    }

}
