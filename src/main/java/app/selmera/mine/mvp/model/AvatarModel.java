/*
 * Supplies the two network steps of an image upload: asking the mine API for a pre-upload URL of a
 * given type, then sending a file to that URL as a JPEG body.
 */
package app.selmera.mine.mvp.model;

import app.selmera.base.bean.PreUploadUrl;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.network.RequestBodies;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.network.MineApis;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AvatarModel extends MvpContracts.BaseModel {

    public Observable<QueryResult<PreUploadUrl>> fetchPreUploadUrl(String type) {
        return MineApis.getMineApi()
                .getProfileUploadUrl(type);
    }

    /**
     * Returns an unexecuted Retrofit Call, so nothing is sent until the caller runs enqueue or
     * execute.
     */
    public Call<ResponseBody> uploadFile(String url, File file) {
        return MineApis.getMineApi().uploadFile(url, RequestBodies.jpegBody(file));
    }
}
