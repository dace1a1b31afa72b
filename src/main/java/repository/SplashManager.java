/*
 * Keeps a locally cached splash screen in step with the server. fetchSplash compares the requested
 * version with the one stored in shared preferences and skips the request when they match and a
 * resource for that version is on disk. Otherwise it posts the stored version and passes the
 * result to applySplashResponse on the io scheduler. applySplashResponse downloads and checks the
 * picture and the animation, stores them under version-named paths and then writes the display
 * settings to preferences. onSplashError only logs.
 */
package repository;

import android.annotation.SuppressLint;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.RequestBodies;
import app.selmera.base.network.ResultTransformers;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.login.bean.SplashPicture;
import app.selmera.login.bean.SplashResponse;
import app.selmera.login.network.LoginServiceLocator;
import app.selmera.network.bean.Optional;

import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 管理闪屏页接口，请求数据本地存储等
 */
public class SplashManager {

    /**
     * Runs on the io thread of the subscription made in fetchSplash, so the blocking downloads
     * stay off the main thread.
     */
    private static void applySplashResponse(Optional<SplashResponse> response)  throws Exception {
        // An empty Optional leaves all stored files and preferences as they were.
        if(response.isEmpty()){
            return;
        }
        LogUtils.logDebug("更新闪屏页数据："+response.get());
        // 获取图片缓存
        if (response.get().getPicture() != null) {
            // Element 0 of the parsed picture string is used as the download URL and element 1 as
            // the expected MD5.
            final String[] params = SplashPicture.parseAdjust(response.get().getPicture());
            String url = params[0];
            String md5 = params[1];

            File temp = new FileDownloader(url).download("image/*");
            // A missing or empty download returns at once, which also skips the animation and
            // every preference write below, so the previous settings stay in place.
            if (!temp.exists() || temp.length() == 0) {
                return;
            }
            // On an MD5 mismatch the file is rejected before it is copied, with the same early
            // return.
            if (!md5.equals(Md5Utils.md5File(temp))) {
                LogUtils.logError("下载闪屏页图片失败，md5不一致");
                return;
            }
            // The version in the file name is what fetchSplash later checks to decide whether this
            // version is already on disk.
            File file = new File(StoragePaths.getSplashDir(), "_launch_pic_" + response.get().getVersion());
            FileUtils2.copyFile(temp, file);
            // The temporary download is removed only after the copy.
            temp.delete();
            SpUtils.put(BaseApplication.getContext(), "splash_picture_url", url);
            SpUtils.put(BaseApplication.getContext(), "splash_picture_path", file.getAbsolutePath());
        }
        if (response.get().getAnimation() != null) {
            final String url = response.get().getAnimation().getUrl();
            final String md5 = response.get().getAnimation().getMd5();
            final File temp = new FileDownloader(url).download("application/octet-stream");
            if (!temp.exists() || temp.length() == 0) {
                return;
            }
            if (!md5.equals(Md5Utils.md5File(temp))) {
                LogUtils.logError("下载闪屏页动画失败，md5不一致");
                return;
            }
            File file = new File(StoragePaths.getSplashDir(), "_launch_gif_" + response.get().getVersion()+"/");
            // The animation arrives as a zip archive and is unpacked into a directory named after
            // the version.
            FileUtils2.unzip(temp.getAbsolutePath(), file.getAbsolutePath(), true);
            SpUtils.put(BaseApplication.getContext(), "splash_animation_url", url);
            SpUtils.put(BaseApplication.getContext(), "splash_animation_path", file.getAbsolutePath());
        }
        SpUtils.put(BaseApplication.getContext(), "splash_duration", response.get().getDuration());
        SpUtils.put(BaseApplication.getContext(), "splash_intervals", response.get().getIntervals());
        SpUtils.put(BaseApplication.getContext(), "splash_redirect_url", response.get().getRedirectUrl());
        SpUtils.put(BaseApplication.getContext(), "splash_type", response.get().getType());
        SpUtils.put(BaseApplication.getContext(), "splash_version", response.get().getVersion());
        // The stored last-shown time is reset to 0 each time new data is applied.
        SpUtils.put(BaseApplication.getContext(), "splash_last_time", 0L);

        // Display-config keys are written only when the response has a config; otherwise the
        // earlier values remain.
        if (response.get().getDisplayConfig() != null) {
            SpUtils.put(BaseApplication.getContext(), "splash_config_mode", response.get().getDisplayConfig().getMode());
            SpUtils.put(BaseApplication.getContext(), "splash_config_times", response.get().getDisplayConfig().getTimes());
            SpUtils.put(BaseApplication.getContext(), "splash_config_last_time", response.get().getDisplayConfig().getLastEffectiveTime());
            SpUtils.put(BaseApplication.getContext(), "splash_config_start_time", response.get().getDisplayConfig().getStartEffectiveTime());
        }
    }

    private static void onSplashError(Throwable throwable) throws Exception {
        LogUtils.logError("更新闪屏页失败："+throwable.getMessage());
    }

    /**
     * The returned Disposable is ignored, and the annotation suppresses the lint warning about
     * that unused result.
     */
    @SuppressLint("CheckResult")
    public static void fetchSplash(long version) {
        //获取当前配置文件缓存的配置信息
        long mVersion = SpUtils.getLong(BaseApplication.getContext(), "splash_version");
        // 版本一致且本地已有资源时无需重新请求
        if (mVersion == version) {
            // When the versions match, an existing animation directory or picture file for that
            // version is enough to skip the request; if neither exists, for example after a failed
            // download, the request is made again.
            File animationFile = new File(StoragePaths.getSplashDir(), "_launch_gif_" + mVersion+"/");
            File pictureFile = new File(StoragePaths.getSplashDir(), "_launch_pic_" + mVersion);
            if(animationFile.exists() || pictureFile.exists()){
                return;
            }
        }
        JsonObject jsonObject = new JsonObject();
        // The request carries the cached version, not the version argument.
        jsonObject.addProperty("version", mVersion);
        LoginServiceLocator.getUserApi().getSplashInfo(RequestBodies.jsonBody(jsonObject.toString()))
                .compose(ResultTransformers.transformer()).subscribeOn(Schedulers.io())
                .subscribe(optional -> applySplashResponse(optional), throwable -> onSplashError(throwable));
    }
}
