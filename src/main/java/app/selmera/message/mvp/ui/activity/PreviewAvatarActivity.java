/*
 * Full-screen avatar viewer opened through its ARouter path: it shows the avatar named in the
 * intent in a zoomable PhotoView, and a tap closes it. When the noMe extra is true and the avatar
 * is non-empty, a long press opens a menu with one save item, which downloads the image and puts
 * it in the gallery as jpg.
 */
package app.selmera.message.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.ServerEnvironment;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.PhotoView;
import app.selmera.base.view.ToastUtils;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;

@Route(path = "/Message/PreviewActivity")
public class PreviewAvatarActivity extends BaseActivity {

    @BindView(R2.id.image_iv)
    PhotoView imageIv;

    @Override
    public int getPageType() {
        return R.layout.message_activity_preview_avatar;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        // The save option depends on the noMe extra and defaults to false, so callers must set it
        // for a long press to do anything.
        boolean isDownload = getIntent().getBooleanExtra("noMe",false);
        getIntent().getIntExtra("userType", 1);
        String avatar = getIntent().getStringExtra("avatar");

        AvatarImageLoader.loadImageNoCrop(this, avatar, R.drawable.default_avatar_no_background, imageIv);
        imageIv.setOnClickListener(this::onImageClick);
        imageIv.enable();
        imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageIv.setMaxScale(2f);
        if (isDownload){
            if (!TextUtils.isEmpty(avatar)){
                imageIv.setOnLongClickListener(v -> showSaveMenu(avatar,v));
            }
        }
    }

    private void onImageClick(View v){
        PreviewAvatarActivity.this.finish();
    }

    private boolean showSaveMenu(String avatar, View v){
        String save = getString(R.string.base_save_pic);
        new BottomMenuDialog(this)
                .setItemsFromStrings(new String[]{save})
                .setOnItemSelectListener(which -> saveIfMatched(save, avatar, which))
                .show();
        // Returning true consumes the long press, so the tap listener does not also close the
        // screen.
        return  true;
    }

    private void saveIfMatched(String save, String avatar, String which){
        // The dialog reports the chosen item's text, so it is matched against the same string that
        // was shown.
        if (which.equals(save)){
            downloadAvatar(avatar);
        }
    }

    private void downloadAvatar(String avatar) {
        String url;
        // Values starting with http, which covers https too, are used as full URLs; anything else
        // is taken as a file name under the API's avatar path, so abc.png becomes the API URL
        // followed by /v1/attachments/avatar/abc.png.
        if (avatar.startsWith("http")){
            url = avatar;
        }else {
            url = ServerEnvironment.INSTANCE.getApiUrl() + "/v1/attachments/avatar/" + avatar;
        }

        FileDownloader download = new FileDownloader(url,
                new FileDownloader.DownloadListener2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int p) {

                    }

                    @Override
                    public void onComplete(File file) {
                        // On completion the file is saved to the gallery with a jpg extension and
                        // a toast confirms it.
                        MessageHelper.saveToGallery(file, "jpg");
                        ToastUtils.showRes(R.string.base_save_success);
                    }

                    @Override
                    public void onError(IOException e) {

                    }
                });
        download.enqueue("image/jpeg");
    }
}
