/*
 * Adds a long-press image menu to a WebView. A press on an image or an image link downloads the
 * image through Glide on an io thread, then opens a bottom menu offering save and, when a QR code
 * is found in the image, a decode item. The menu dialog is built once and reused, so the QR item
 * appended for one image is removed on dismiss, and qrCodeText holds the last decoded text. Saving
 * copies the downloaded file into the app's pictures folder and adds it to the gallery.
 */
package app.selmera.web.ui.decorator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.selmera.base.BaseApplication;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.browser.ui.decorator.WebViewDecorator;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.qrcode.decode.ResultDecoder;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.web.R;

import qrdecode.QrCodeDecoder;
import qrdecode.QrDecodeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.Result;
import com.syralia.utils.MediaFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HitTestResultWebViewDecorator extends WebViewDecorator {

    private static final String TAG = "HitTestResultWebViewDec";

    /**
     * Last decoded QR text; overwritten by each successful decode and read by menu position 1.
     */
    private String qrCodeText;

    /**
     * Created on first use and kept for later images.
     */
    private BottomMenuDialog menuDialog;

    ClickTransferListener clickTransfListener;

    public HitTestResultWebViewDecorator(Activity activity) {
        super(activity);
    }

    @Override
    public void setComponent(WebView component) {
        super.setComponent(component);

        // Every setComponent call replaces the WebView's long-click listener.
        addLongClickListener();
    }

    private void addLongClickListener() {
        component.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = component.getHitTestResult();
                // Returning false lets the WebView run its default long-press handling.
                if (result == null) return false;

                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                        final String imageUrl = result.getExtra();
                        LogUtils.logDebug("addHitTestResultListener: IMAGE_TYPE ==> " + imageUrl);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            downloadImage(imageUrl);
                        }
                        // The press is consumed for image types even when the URL is empty, so no
                        // default handling follows.
                        return true;
                    }
                    default:
                    // Links, text and every other hit type fall through to the WebView.
                    return false;
                }
            }
        });
    }

    /**
     * On a decoded result, stores the text and appends the decode item after the items already in
     * the dialog; errors leave the menu as it is.
     */
    private void decodeQrCode(String localPath) {
        new QrCodeDecoder(localPath, new QrDecodeCallback() {

            @Override
            public void onResult(Result rawResult) {
                HitTestResultWebViewDecorator.this.qrCodeText = rawResult.getText();
                // 增加识别二维码菜单项
                menuDialog.addItem(ResourceUtil.getStringWithContext(
                        HitTestResultWebViewDecorator.this.getContext(),
                        R.string.web_decode_img_qrcode));
            }

            @Override
            public void onError(int code, String msg) {
            }
        }).run();
    }

    private void showImageMenu(String localPath, String imageUrl) {
        // The listener is set again on each call so that it captures this image's local path.
        if(menuDialog == null) createMenuDialog();

        menuDialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position 为 list中的索引
                switch(position) {
                    // Position 0 saves the image under a name built from the current time in
                    // milliseconds, e.g. IMG_123.jpg.
                    case 0: { // 保存图片
                        String fileName = "IMG_"+System.currentTimeMillis()+".jpg";
                        // The source is Glide's downloaded file; the copy goes to the app-specific
                        // pictures folder and is then published to the gallery.
                        String picPath = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                        File dest = new File(picPath, fileName);
                        FileUtils2.copyFile(new File(localPath), dest);
                        MediaFileUtils.INSTANCE.saveImageToGallery(dest.getAbsolutePath());
                    }
                        break;
                    case 1: {// 识别二维码
                        // Position 1 exists only after a decode appended it, and it uses the last
                        // text stored.
                        if (!TextUtils.isEmpty(qrCodeText)) {
                            ResultDecoder.handleResult(qrCodeText);
                        }
                    }
                        break;
                }
            }
        });

        menuDialog.show();
    }

    private void createMenuDialog() {
        // Items come from the web_long_click_pic_menus string array, with the title hidden.
        menuDialog = new BottomMenuDialog(activity)
                .hideTitle()
                .setItemsFromStrings(ResourceUtil.getStringArray(
                        getContext(), R.array.web_long_click_pic_menus));
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With exactly two items, dropping index 1 removes the slot the QR entry takes
                // when it is appended to a single base item, so the next image starts without it.
                if (menuDialog.getItemCount() == 2) {
                    menuDialog.removeItem(1);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void downloadImage(String imageUrl) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                File imgFile = Glide.with(getContext())
                        .load(imageUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                if (imgFile != null) {
                    emitter.onNext(imgFile.getAbsolutePath());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5,TimeUnit.SECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String localPath) throws Exception {
                        LogUtils.logDebug("WebView长按图片下载成功，本地路径为: " + localPath);
                        // Skips the menu when the decorator has no activity to build a dialog
                        // from.
                        if (activity != null) {
                            // The menu is shown first, and the decode may add its item to the open
                            // dialog afterwards.
                            showImageMenu(localPath, imageUrl);
                            decodeQrCode(localPath);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logException("WebView长按图片下载失败: ", throwable);
                    }
                });
    }

    /**
     * Listener with two events: a transfer request carrying a file name and URL, and a notice that
     * the transfer started.
     */
    public interface ClickTransferListener{
        void onTransferRequested(String fileName, String url);

        void onTransferStarted();
    }

    public void setClickTransfListener(ClickTransferListener clickTransfListener) {
        this.clickTransfListener = clickTransfListener;
    }
}
