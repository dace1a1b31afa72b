/*
 * Runs an image change in three stages: it asks for a pre-upload URL, uploads the file there, then
 * enqueues background work that updates the user record with the new image id. The URL request
 * reports on the main thread, the upload reports through a Retrofit enqueue callback, and the
 * update result returns through MineWorkCallback to dispatchWorkResult. Before each use of view,
 * the presenter checks that it is still set.
 */
package app.selmera.mine.mvp.presenter;

import androidx.work.Data;

import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.NetworkErrorConsumer;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.mine.R;
import app.selmera.mine.mvp.model.AvatarModel;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import contract.ChangeImageContract;

public class AvatarUploadPresenter extends MvpContracts.BasePresenter2<AvatarModel, ChangeImageContract.View> {

    private static final String TAG = "c";

    public AvatarUploadPresenter(AvatarModel model, ChangeImageContract.View view) {
        super(model, view);
    }

    /**
     * type picks the URL kind ("avatar" for 1, "picture" otherwise), while imageFlag is carried
     * along and later picks the JSON key. Type 1 with imageFlag 1 gives an avatar URL and an
     * "avatar" property. Errors go to NetworkErrorConsumer.
     */
    public void uploadImage(File file, int imageFlag, int type) {
        // 1 avatar
        String imageType = "picture";
        if (type == 1) {
            imageType = "avatar";
        }
        subscription = model.fetchPreUploadUrl(imageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryResult -> onUploadUrlResult(file, imageFlag, type, queryResult), new NetworkErrorConsumer());
    }

    private void dismissLoading() {
        if (view == null) return;
        view.hideLoading();
    }

    /**
     * Requires both view and model. Only HTTP 200 counts as success, and any other status shows
     * the upload error. Loading is dismissed after success, failure or an error status, as long as
     * view is still set.
     */
    private void uploadToUrl(PreUploadUrl urlData, File file, int imageFlag, int type) {
        if (view == null || model == null) return;

        view.showLoading();
        model.uploadFile(urlData.putUrl, file).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (view == null) return;
                view.showError(R.string.mine_image_upload_error);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (view == null) return;
                if (response.code() == 200) {
                    String json = buildAvatarJson(urlData.id, imageFlag);
                    submitAvatar(json);

                } else {
                    view.showError(R.string.mine_image_upload_error);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Type 1 writes the id under "avatar" and any other value writes it under "picture". For
     * example, id "9" with type 2 gives {"picture":"9"}.
     */
    private String buildAvatarJson(String imageId, int type) {
        JsonObject jsonObject = new JsonObject();
        if (type == 1) {
            jsonObject.addProperty("avatar", imageId);
        } else {
            jsonObject.addProperty("picture", imageId);
        }
        return jsonObject.toString();
    }

    /**
     * Only a successful result starts the upload. A failed result ends the flow here.
     */
    private void onUploadUrlResult(File file, int imageFlag, int type, QueryResult<PreUploadUrl> queryResult) throws Exception {

        PreUploadUrl urlData = queryResult.getData();
        if (queryResult.isSuccess()) {
            uploadToUrl(urlData, file, imageFlag, type);
        }
    }

    /**
     * With errToast true, "worker_param_err_toast" is inserted after the update tag, so the array
     * becomes the update tag, that flag, the JSON key tag and, last, the JSON itself. The result
     * arrives later through MineWorkCallback.
     */
    public void updateUser(String json, boolean errToast) {
        String[] tags = errToast ? new String[]{"worker_param_update_user", "worker_param_err_toast",
                "worker_param_update_user_json", json} : new String[]{"worker_param_update_user",
                "worker_param_update_user_json", json};
        if (view == null || model == null) return;
        view.showLoading();
        //修改信息
        AgencyWorkerRouter.enqueueContactWorkWithTags(new MineWorkCallback(this), "update", tags);

    }

    /**
     * Reads "worker_out_is_success" with a default of false, so output without that key counts as
     * a failure and reaches onUpdateFailed.
     */
    private void handleWorkResult(Data data) {
        if (data.getBoolean("worker_out_is_success", false)) {
            if (view != null) {
                view.close();
            }
        } else {
            if (view != null) {
                view.onUpdateFailed();
            }
        }
    }

    /**
     * Receives the JSON built by buildAvatarJson, not a bare id, and always requests the error
     * toast.
     */
    public void submitAvatar(String avatarId) {
        updateUser(avatarId, true);
    }

    /**
     * Static entry that MineWorkCallback uses to reach the private handleWorkResult.
     */
    public static void dispatchWorkResult(AvatarUploadPresenter avatarUploadPresenter, Data data) {
        avatarUploadPresenter.handleWorkResult(data);
    }

}
