/*
 * Shows a ShareDialog for a Share and turns the Facebook SDK share result into a toast. Each
 * instance owns one CallbackManager, and every dialog it opens is given that manager. The host
 * must forward its onActivityResult calls to this instance so that the Facebook callback can fire.
 * share and shareQuick both end in showShareDialog with share type 0 and no dismiss listener.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.selmera.base.R;
import app.selmera.base.bean.share.Share;
import app.selmera.base.view.ShareDialog;
import app.selmera.base.view.ToastUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareHelper {

  /**
   * Created once per helper and shared by all dialogs this instance opens.
   */
  private CallbackManager callbackManager = CallbackManager.Factory.create();

  private ShareHelper() {
    ;
  }

  public static ShareHelper newInstance() {
    return new ShareHelper();
  }

  /**
   * Must be called from the host's onActivityResult; otherwise the success and error callbacks
   * below are never delivered.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  public void share(Activity activity, Fragment fragment, Share share) {
    shareWithType(activity, fragment, share, 0);
  }

  public void shareWithType(Activity activity, Fragment fragment, Share share, int shareType) {
    showShareDialog(activity, fragment, share, shareType, null);
  }

  public void showShareDialog(Activity activity, Fragment fragment, Share share, int shareType,
      DialogInterface.OnDismissListener listener) {
    // fragment may be null, as shareQuick passes, while activity always backs the dialog.
    Dialog shareDialog = new ShareDialog(activity, R.style.Base_Shard_Dialog)
        .setShareType(shareType).setShare(share).setFragment(fragment)
        .setCallbackManager(callbackManager).setFacebookCallback(new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {
            ToastUtils.showRes(R.string.base_share_success);
          }

          // A cancelled share shows no toast.
          @Override
          public void onCancel() {
          }

          @Override
          public void onError(FacebookException error) {
            ToastUtils.showRes(R.string.base_share_fail);
          }
        });
    // The dismiss listener is optional; without it the dialog simply closes.
    if (listener != null) {
      shareDialog.setOnDismissListener(listener);
    }
    shareDialog.show();
  }

  public void shareQuick(Activity activity, Share share) {
    share(activity, null, share);
  }

}
