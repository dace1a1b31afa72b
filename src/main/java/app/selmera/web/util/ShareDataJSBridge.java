/*
 * Turns share requests from a page into native actions: a URLMessage posted to the Handler as
 * MSG_SHARE_DATA, a share dialog filled from server share info, the recent-friend picker carrying
 * a URLMessage, or the system text share. buildShareMessage fills the title, description and URL.
 * For an http(s) image address it also downloads the image, compresses it, caches it under its MD5
 * name and records it as a chat thumbnail before attaching the cached path. Only
 * sendShareMessageDataToNative checks isAvailable.
 */
package app.selmera.web.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.bean.share.Share;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.ShareHelper;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.web.network.ApiHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import app.selmera.router.RouterNavigation;

public class ShareDataJSBridge extends BaseJSBridge {

    public static final String NAME = "ShareDataJSBridge";

    public static final int MSG_SHARE_DATA = 2011;

    private Handler handler;

    public ShareDataJSBridge(Handler handler) {
        this.handler = handler;
    }

    /**
     * 将分享内容发送给原生
     * @param title 标题
     * @param description 具体描述内容
     * @param pageUrl 点击后跳转页面地址
     * @param shareImg 分享内容配图
     */
    @JavascriptInterface
    public void sendShareMessageDataToNative(String title, String description, String pageUrl, String shareImg) {
        if(!isAvailable()) {
            return;
        }
        Message message = new Message();
        message.what = MSG_SHARE_DATA;
        // The message is built, including any image download, on the calling thread before being
        // handed to the handler.
        message.obj = buildShareMessage(title, description, pageUrl, shareImg);
        handler.sendMessage(message);
    }

    /**
     * 分享弹窗
     * @param jsonMessageContent json格式拼接的消息体内容
     * @param type 未使用
     */
    @JavascriptInterface
    public void showShareDialog(String jsonMessageContent, String type) {
        // type is sent to getShareInfo and jsonMessageContent is not read. The request runs on the
        // io scheduler and the result is handled on the main thread.
        ApiHolder.getService().getShareInfo(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryResult -> onShareDataLoaded(queryResult), e -> onShareDataError(e));
    }

    /**
     * 原生联系人选择页面
     * @param title 标题
     * @param description 具体描述内容
     * @param pageUrl 点击后跳转页面地址
     * @param shareImg 分享内容配图
     */
    @JavascriptInterface
    public void startContactSelectionPage(String title, String description, String pageUrl, String shareImg) {
        // With no top activity, nothing is opened and no message is built.
        if(BaseApplication.getTopActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasRoom", true);
            bundle.putBoolean("withSel", true);
            bundle.putBoolean("hasReturn", true);
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("urlMessage", buildShareMessage(title, description, pageUrl, shareImg));
            // The share message travels apart from the three flags, in a second bundle under the
            // key urlMessage.
            RouterNavigation.openRecentFriendWithActivity(bundle, bundle2, BaseApplication.getTopActivity(), 1);
        }
    }

    /**
     * 系统分享
     * @param url 分享的内容
     */
    @JavascriptInterface
    public void systemShare(String url) {
        // Fully qualified because a different ShareHelper, from the util package, is imported for
        // onShareDataLoaded.
        app.selmera.base.manager.ShareHelper.shareText(BaseApplication.getTopActivity(), url);
    }


    private static void onShareDataLoaded(QueryResult queryResult) throws Exception {
        // Only a successful result opens the share UI, and only when a top activity exists at that
        // moment.
        if(!queryResult.isSuccess()) {
            return;
        }
        Share share = (Share)queryResult.getData();
        if(BaseApplication.getTopActivity() != null) {
            ShareHelper.newInstance().share(BaseApplication.getTopActivity(), null, share);
        }
    }

    private static void onShareDataError(Throwable e) throws Exception {
        LogUtils.logException("显示分享弹窗失败", e);
    }

    private URLMessage buildShareMessage(String title, String description, String pageUrl, String shareImg) {
        URLMessage urlMessage = new URLMessage();
        urlMessage.setTitle(title);
        urlMessage.setDescription(description);
        urlMessage.setUrl(pageUrl);
        // startsWith("http") admits both http and https addresses; a null or other value leaves
        // the message without an image.
        if(shareImg != null && shareImg.startsWith("http")) {
            try {
                FileDownloader fileDownloader = new FileDownloader(shareImg);
                File imagePath = fileDownloader.download("image/*");
                // A missing or empty download is turned into an IOException so it takes the same
                // logged path as other I/O failures, leaving the image path unset.
                if(!imagePath.exists() || imagePath.length() == 0) {
                    throw new IOException("下载网站分享图片失败");
                }
                byte[] bs = BitmapUtil.compressPathToBytes(imagePath.getAbsolutePath());
                // The MD5 of the compressed bytes names the cache file, so identical image bytes
                // always map to the same <md5>.jpg file.
                String md5 = Md5Utils.md5(bs);
                File imageFile = FileUtils2.createCacheFile(BaseApplication.getContext(), md5 + ".jpg");
                FileUtils2.writeBytes(bs, imageFile);
                DatabaseManager.getChatRepository().saveThumbnailBytes(bs, imageFile.getAbsolutePath(), md5);
                urlMessage.setImagePath(imageFile.getAbsolutePath());
            } catch (IOException e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return urlMessage;
    }
}
