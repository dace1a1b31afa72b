/*
 * Fetches do-not-disturb and blocked flags for the user ids in the input data, then writes them to
 * the local database and preferences. startWork either succeeds at once or calls fetchDndStatus,
 * which posts a JSON request. Both the success and error callbacks reach completeTask.
 * completeTask cancels contact work for those ids, counts down pendingCount and sets the shared
 * resultFuture when the count reaches zero.
 */
package app.selmera.contact.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.BaseApplication;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.contact.bean.RequestDndUserOrRoom;
import app.selmera.contact.bean.ResponseConversationDnd;
import app.selmera.contact.network.ContactApis;
import app.selmera.contact.utils.ContactPrefs;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib_agency.WorkerThreadPool;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.network.bean.Optional;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * 获取会话勿扰状态的Worker
 */
public class ConversationDndWorker extends ListenableWorker {
    private SettableFuture<Result> resultFuture;

    /**
     * Counts requests still in flight. With the single request startWork makes, it goes 0, 1, 0,
     * and the future is set on the step back to zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    public ConversationDndWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        resultFuture = SettableFuture.create();
    }

    @SuppressLint("CheckResult")
    private void fetchDndStatus(String[] userIds) throws JSONException {
        // The count is raised before subscribing, because the reply may arrive on the executor
        // thread as soon as subscribe is called.
        pendingCount.getAndAdd(1);
        RequestDndUserOrRoom userOrRoomGroupIds = new RequestDndUserOrRoom();
        userOrRoomGroupIds.setUserIds(userIds);
        // No observeOn is applied, so both callbacks run on the API request executor thread. The
        // Disposable is not kept, hence the CheckResult suppression on this method.
        ContactApis.getUserApi().updateDndSettings(RequestBodies.jsonBody(GsonUtils.toJson(userOrRoomGroupIds)))
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.from(WorkerThreadPool.API_REQUEST_EXECUTOR))
                .subscribe(ok -> handleDndSuccess(userIds, ok), error -> handleDndError(userIds, error));
    }

    private void handleDndSuccess(String[] userIds, Optional<ResponseConversationDnd> ok) throws Exception {
        // An empty Optional still ends as success; only the local update is skipped.
        if (!ok.isEmpty()) {
            List<ResponseConversationDnd.User> dndHandlerInfos = ok.get().getUserList();

            List<String> dndUserList = new ArrayList<>();

            for (ResponseConversationDnd.User u : dndHandlerInfos) {
                DatabaseManager.getSyncRepository().updateDndAndBlocked(u.getUserId(), u.isDnd(), u.isBlocked());
                dndUserList.add(u.getUserId());
            }
            ContactPrefs.saveConversationDndList(BaseApplication.getContext(), false, dndUserList);
        }
        completeTask(true, userIds, false);
    }

    private void handleDndError(String[] userIds, Throwable e) throws Exception {
        String errMsg = "获取会话的勿扰模式(用户)失败：" + e.getMessage();
        LogUtils.logError(errMsg);
        completeTask(false, userIds, false);
    }

    private void completeTask(boolean isSuccess, String[] ids, boolean isTag) {
        if (isTag) {
            AgencyWorkerRouter.cancelContactWorkByTags(ids);
        } else {
            AgencyWorkerRouter.cancelContactWorks(ids);
        }

        // decrementAndGet is atomic, so with several requests only the last to finish sets the
        // result, and its isSuccess alone decides between success and failure.
        if (pendingCount.decrementAndGet() == 0) {
            resultFuture.set(isSuccess ? Result.success() : Result.failure());
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        Data data = getInputData();
        String[] userIds = data.getStringArray("userIds");
        data.getStringArray("roomIds");
        try {
            if (userIds != null && userIds.length > 0) {
                fetchDndStatus(userIds);
            } else {
                resultFuture.set(Result.success());
            }
        } catch (JSONException e) {
            String errMsg = "获取会话的勿扰模式失败：" + e.getMessage();
            LogUtils.logError(errMsg);
            resultFuture.set(Result.failure());
        }

        return resultFuture;
    }
}
