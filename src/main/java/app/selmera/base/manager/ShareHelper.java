/*
 * Opens share sheets: a Facebook link dialog from an activity or a fragment, and system
 * ACTION_SEND choosers for plain text, text with extra fields, or a file given by path. The
 * Facebook variants build the same content and register the caller's callback on its
 * CallbackManager under reqCode, so the host must pass its activity results to that
 * CallbackManager for the callback to run.
 */
package app.selmera.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.selmera.comp.base.util.UriFileUtil;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareHelper {

    public static void shareLinkFromActivity(Activity activity, String title, String message, String link,
                                             CallbackManager callbackManager, FacebookCallback callback, int reqCode) {

        //设置分享的内容
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(title + "\n" +
                        message + "\n")
                .build();

        // The quote puts a newline after both title and message: title "Hi" and message "Go" give
        // "Hi", newline, "Go", newline.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback, reqCode);
        shareDialog.show(shareContent);
    }

    /**
     * Fragment 中调用
     */
    public static void shareLinkFromFragment(Fragment fragment, String title, String message, String link,
                                             CallbackManager callbackManager, FacebookCallback callback, int reqCode) {

        //设置分享的内容
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(title + "\n" +
                        message + "\n")
                .build();

        // Same content as the activity variant; only the dialog's host differs.
        ShareDialog shareDialog = new ShareDialog(fragment);
        shareDialog.registerCallback(callbackManager, callback, reqCode);
        shareDialog.show(shareContent);
    }

    //分享文本
    public static void shareText(Context context, String share_intent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, share_intent);
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, "");
        // Started from a context that is no screen (a mini program's event), the sheet needs its own task.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    //分享带标题、描述和图片的文本
    public static void shareTextWithTitle(Context context, String share_intent, String desc, String title, String imgUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, share_intent);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // "desc" and "img" are custom extras that only a receiver reading those keys will use; the
        // standard text and title travel in EXTRA_TEXT and EXTRA_TITLE.
        intent.putExtra("desc", desc);
        intent.putExtra("img", imgUrl);

        intent.setType("text/plain");
        // Unlike shareText, no FLAG_ACTIVITY_NEW_TASK is added, so the context passed here should
        // be an Activity.
        context.startActivity(Intent.createChooser(intent, ""));
    }

    //分享文件
    public static void shareFile(Context context, String share_intent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // share_intent is a file path here. UriFileUtil turns the file into a Uri placed in
        // EXTRA_STREAM, and the generic application type lets any app that accepts files appear.
        File file = new File(share_intent);
        Uri contentUri = UriFileUtil.getUriForFile(context, file);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setType("application/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }


}
