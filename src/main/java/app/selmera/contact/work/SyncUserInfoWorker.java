/*
 * Runs a WorkManager job that either pushes profile edits for the signed-in user or fetches one
 * user's profile, then stores the result locally and reports it through output Data. startWork
 * reads the target id and a flat list of condition strings, picks the update or the fetch path,
 * and returns the shared future at once. The Rx callbacks later complete that future and fill the
 * shared output builder. The conditions list holds both flags and key/value pairs, where a value
 * sits at the index right after its key.
 */
package app.selmera.contact.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.RequestException;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.util.CachePathUtil;
import app.selmera.contact.utils.UserInfoSync;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.work.SettableFuture;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.bean.UserUpdateBean;
import app.selmera.contact.network.ContactApis;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.database.constants.FriendType;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.base.bean.QueryResult;
import app.selmera.network.bean.Optional;

import com.google.common.util.concurrent.ListenableFuture;

import app.selmera.router.RouterNavigation;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SyncUserInfoWorker extends ListenableWorker {
    public static final String TAG = "SyncUserInfoWorker";
    /**
     * Returned by startWork before any request finishes; whichever callback runs for the single
     * request sets it.
     */
    private SettableFuture<Result> result = SettableFuture.create();
    /**
     * Collects the output keys that the completing callback builds into the result Data.
     */
    private Data.Builder outputBuilder = new Data.Builder();
    private Disposable disposable;
    /**
     * Set only for the signed-in user (empty keyWord) or a keyWord starting with "-"; otherwise it
     * stays null, and the QR branches, which check that it is non-empty, are skipped.
     */
    private String targetUserId;

    public SyncUserInfoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Cancelling the in-flight request stops its callbacks, so no result, database write or
        // toast follows a stop.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        LogUtils.logDebug("开启任务");
        Data inputData = getInputData();
        String useId = inputData.getString("keyWord");
        String[] conditions = inputData.getStringArray("condition");

        // An empty keyWord means the worker acts on the signed-in user.
        boolean isSelf = TextUtils.isEmpty(useId);
        // 本人信息处理
        if (isSelf) {
            targetUserId = AppPreferences.getInstance().getNowUserId();
        }

        if (null == conditions) {
            conditions = new String[0];
        }

        // A leading "-" marks an id kept for later use: "-42" gives targetUserId "42", while
        // searchUser still receives the full keyWord with its prefix.
        if (!TextUtils.isEmpty(useId) && useId.startsWith("-")) {
            targetUserId = useId.substring(1);
        }
        // A prefixed id equal to the signed-in user switches to the self path, so the fetch uses
        // getProfile and saveUser is told it is the own record.
        if (!TextUtils.isEmpty(targetUserId) && targetUserId.equals(AppPreferences.getInstance().getNowUserId())) {
            isSelf = true;
        }
        // The list is only searched, never changed, so the fixed-size view from Arrays.asList is
        // enough.
        List<String> conditionList = Arrays.asList(conditions);

        // The update flag takes priority: when it is present no fetch happens, whatever keyWord
        // holds.
        if (conditionList.contains("worker_param_update_user")) {
            updateUserInfo(conditionList);
        } else {
            fetchUserInfo(isSelf, useId, conditionList);
        }
        return result;

    }


    /**
     * Builds the updateProfile body from key/value pairs in the conditions. For [..._update_user,
     * ..._update_user_nickname, "Ann"] the key is found at index 1 and "Ann" is read from index 2;
     * absent keys leave their bean field unset.
     */
    private void updateUserInfo(List<String> conditionList) {
        int pos;

        String userJson;
        // A ready JSON string after this key is sent unchanged, and every per-field key below is
        // ignored.
        if ((pos = conditionList.indexOf("worker_param_update_user_json")) > -1) {
            userJson = conditionList.get(pos + 1);
        } else {
            UserUpdateBean updateBean = new UserUpdateBean();

            if ((pos = conditionList.indexOf("worker_param_update_user_gender")) > -1) {
                // Numeric fields go through parseInt or parseLong, so their values must be plain
                // decimal text or the exception is thrown out of startWork.
                updateBean.gender = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_nickname")) > -1) {
                updateBean.nick_name = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_signature")) > -1) {
                updateBean.signature = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_avatar")) > -1) {
                String avatar = conditionList.get(pos + 1);
                // A local file path is not sent as the avatar; an empty string goes in its place.
                if (CachePathUtil.isLocalPath(avatar)) {
                    updateBean.avatar = "";
                } else {
                    updateBean.avatar = avatar;
                }
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_picture")) > -1) {
                updateBean.picture = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_area")) > -1) {
                updateBean.area = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_friend_mode")) > -1) {
                updateBean.friend_mode = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_dnd_mode")) > -1) {
                updateBean.dnd_mode = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_notify_mode")) > -1) {
                updateBean.notification_mode = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_audio_signature")) > -1) {
                updateBean.audioSignature = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_audio_signature_duration")) > -1) {
                updateBean.audioSignatureDuration = Long.parseLong(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_personal_image")) > -1) {
                String json = conditionList.get(pos + 1);
                // The value is a JSON array of strings; local paths are removed in place so only
                // remote images are sent, and a null parse leaves personalImage unset.
                List<String> list = GsonUtils.fromJsonList(json, String.class);
                if (null != list) {
                    Iterator<String> it = list.iterator();
                    while (it.hasNext()) {
                        String path = it.next();
                        if (CachePathUtil.isLocalPath(path)) {
                            it.remove();
                        }
                    }
                    updateBean.personalImage = list;
                }
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_birthday")) > -1) {
                updateBean.birthday = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_hometown")) > -1) {
                updateBean.hometown = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_hometown_name")) > -1) {
                updateBean.hometownName = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_region")) > -1) {
                updateBean.region = conditionList.get(pos + 1);
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_mate_mode")) > -1) {
                updateBean.mateMode = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_stranger_gift_mode")) > -1) {
                updateBean.strangerGiftMode = Integer.parseInt(conditionList.get(pos + 1));
            }

            if ((pos = conditionList.indexOf("worker_param_update_user_edited_gender_count")) > -1) {
                updateBean.editedGenderCount = Integer.parseInt(conditionList.get(pos + 1));
            }

            userJson = GsonUtils.toJson(updateBean);
        }


        // There is no observeOn, so both callbacks run on an io thread; the subscription is kept
        // for onStopped.
        disposable = ContactApis.getUserApi().updateProfile(RequestBodies.jsonBody(userJson))
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onUpdateSuccess, (error) -> onUpdateError(conditionList, error));
    }

    /**
     * Marks success and, only when the response carries a profile, saves it as the own user record
     * and serializes both entities; an empty response completes with the success flag alone.
     */
    private void onUpdateSuccess(Optional<ResponseUserInfo> optional) throws Exception {
        LoadingDialog.dismissLoading();
        LogUtils.logDebug("更新用户信息成功");
        outputBuilder.putBoolean("worker_out_is_success", true);
        if (!optional.isEmpty()) {
            User usr = UserInfoSync.saveUser(optional.get(), true);
            outputBuilder.putString("worker_out_user", GsonUtils.toJson(usr));    // 用户本地原始实体
            outputBuilder.putString("worker_out_personal", GsonUtils.toJson(optional.get()));    // 接口返回组装好的新实体
        }
        result.set(Result.success(outputBuilder.build()));

    }

    /**
     * Chooses feedback by error code, then always fails the work with worker_out_is_failed. Code
     * 43003 sets worker_out_name_illicit when worker_param_use_name_illicit is present, otherwise
     * toasts only under worker_param_err_toast. Code 67010 toasts regardless of that flag. Other
     * request errors toast the server message and non-request errors a network message, both only
     * under worker_param_err_toast.
     */
    private void onUpdateError(List<String> conditionList, Throwable error) throws Exception {
        LoadingDialog.dismissLoading();
        LogUtils.logError("更新用户信息失败：" + error.getMessage());
        if (error instanceof RequestException) {
            int code = ((RequestException) error).getCode();
            if (code == 43003) {
                if (conditionList.contains("worker_param_use_name_illicit")) {
                    outputBuilder.putBoolean("worker_out_name_illicit", true);
                } else {
                    if (conditionList.contains("worker_param_err_toast")) {
                        ToastUtils.showRes(R.string.mine_illicit_name);

                    }
                }
            } else if (code == 67010) {
                // 邀请码错误
                ToastUtils.showRes(R.string.login_invite_profile_invite_code_error);
            } else {
                if (conditionList.contains("worker_param_err_toast")) {
                    ToastUtils.showText(error.getMessage());
                }
            }
        } else {
            if (conditionList.contains("worker_param_err_toast")) {
                ToastUtils.showRes(R.string.base_network_error);
            }
        }
        outputBuilder.putBoolean("worker_out_is_failed", true);
        result.set(Result.failure(outputBuilder.build()));
    }

    // 获取用户信息
    private void fetchUserInfo(final boolean isSelf, final String useId, final List<String> conditionList) {
        // Self uses getProfile with no id; any other user is looked up by the raw keyWord.
        Observable<QueryResult<ResponseUserInfo>> observable;
        if (isSelf) {
            // 获取自己的用户信息
            observable = ContactApis.getUserApi().getProfile();
        } else {
            observable = ContactApis.getUserApi().searchUser(useId);
        }
        // Same threading as the update request: subscribed on io, callbacks on that background
        // thread.
        disposable = observable.compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (optional) -> onUserInfoLoaded(isSelf, conditionList, optional),
                        (error) -> onUserInfoError(conditionList, error)
                );
    }

    // 获取用户信息成功
    private void onUserInfoLoaded(boolean isSelf, List<String> conditionList, Optional<ResponseUserInfo> optional) throws Exception {
        // Handles a loaded profile by saving it and taking exactly one of three outcomes, then
        // always completes with success.
        LoadingDialog.dismissLoading();
        LogUtils.logDebug("获取用户详情成功");
        if (!optional.isEmpty()) {

            ResponseUserInfo personaData = optional.get();
            // Snapshot of the stored record taken before saveUser overwrites it, so
            // worker_out_is_changed can compare the JSON before and after.
            String before = GsonUtils.toJson(DatabaseManager.getSyncRepository().findUser(personaData.getUserId()));
            User usr = UserInfoSync.saveUser(personaData, isSelf);
            // The order is event post, then QR navigation, then output data. The first two still
            // end in success but without any output keys, so a caller reading worker_out_user gets
            // nothing in those modes.
            if (conditionList.contains("worker_param_use_event")) {
                EventBusHelper.postEvent(12, usr);
            } else if (conditionList.contains("worker_param_scan_qr") && !TextUtils.isEmpty(targetUserId)) {
                // 二维码扫描处理
                if (FriendType.isOfficial(personaData.getType())) {
                    // Reached only when targetUserId is set. The account type picks the screen,
                    // and an ordinary user's detail screen opens only when worker_param_qr_code is
                    // also present.
                    RouterNavigation.noopWithParcelable(targetUserId, personaData);
                } else if (FriendType.isSystem(personaData.getType())) {
                    RouterNavigation.openAssistantDetailWithPersonal(targetUserId, personaData);
                } else {
                    if (conditionList.indexOf("worker_param_qr_code") > -1) {
                        RouterNavigation.openFriendDetailWithPersonal(targetUserId, personaData, false);
                    }
                }
                // Posted after any QR handling, including the case where no screen was opened.
                EventBusHelper.postEvent(9001);

            } else {
                outputBuilder.putBoolean("worker_out_is_success", true);
                outputBuilder.putBoolean("worker_out_is_changed", !before.equals(GsonUtils.toJson(usr)));
                outputBuilder.putString("worker_out_user", GsonUtils.toJson(usr));
                outputBuilder.putString("worker_out_personal", GsonUtils.toJson(optional.get()));
            }
        }
        // An empty response also ends here, as success with no output keys.
        result.set(Result.success(outputBuilder.build()));
    }

    // 获取用户信息失败
    private void onUserInfoError(List<String> conditionList, Throwable error) throws Exception {
        // Every failure path dismisses the loading dialog, posts event 14 and ends in
        // Result.failure.
        LoadingDialog.dismissLoading();
        LogUtils.logError(error.getMessage());

        EventBusHelper.postEvent(14);


        if (error instanceof RequestException) {
            // With worker_param_use_no_exist, codes 42004 and 42014 return early with only
            // worker_out_no_user set, skipping all branches below.
            if (conditionList.contains("worker_param_use_no_exist")) {
                RequestException exp = (RequestException) error;
                if (exp.getCode() == 42004
                        || exp.getCode() == 42014) {
                    outputBuilder.putBoolean("worker_out_no_user", true);
                    result.set(Result.failure(outputBuilder.build()));
                    return;
                }
            }

            RequestException exp = (RequestException) error;

            // Code 66041 rewrites the stored record of targetUserId: avatar and real name are
            // cleared, and the nickname is replaced with the destroy_account_name text, which is
            // also pushed to group member entries. worker_out_is_withdraw is set even when no
            // record is found.
            if (exp.getCode() == 66041) {
                User user = DatabaseManager.getSyncRepository().findUser(targetUserId);
                if (user != null) {
                    user.setAvatar(null);
                    user.setRealName(null);
                    user.setNickName(ResourceUtil.getString2(R.string.destroy_account_name));
                    DatabaseManager.getSyncRepository().updateUser(user);
                    DatabaseManager.getGroupRepository().updateMemberNickName(BaseApplication.getContext(), targetUserId, ResourceUtil.getString2(R.string.destroy_account_name), null);
                }
                outputBuilder.putBoolean("worker_out_is_withdraw", true);
            } else if (conditionList.contains("worker_param_use_locked") && 44015 == exp.getCode()) {
                // Reached only for code 44015 together with worker_param_use_locked. The detail
                // screen opens, with a null profile and true as the last argument, only when both
                // QR flags and a non-empty targetUserId are present.
                if (conditionList.contains("worker_param_scan_qr")) {
                    // 二维码扫描处理
                    if (!TextUtils.isEmpty(targetUserId)) {
                        if (conditionList.indexOf("worker_param_qr_code") > -1) {
                            RouterNavigation.openFriendDetailWithPersonal(targetUserId, null, true);
                        }
                    }
                }
                outputBuilder.putBoolean("worker_out_is_locked", true);
            } else {
                if (conditionList.contains("worker_param_err_toast")) {
                    ToastUtils.showText(error.getMessage());
                }
            }
        } else {

            // Non-request errors set the output key worker_param_network_error in both branches;
            // worker_param_err_toast only decides whether a toast is shown.
            if (conditionList.contains("worker_param_err_toast")) {
                outputBuilder.putBoolean("worker_param_network_error", true);
                ToastUtils.showRes(R.string.base_network_error);
            } else {
                outputBuilder.putBoolean("worker_param_network_error", true);
            }
        }
        result.set(Result.failure(outputBuilder.build()));
    }


}
