/*
 * Binds the login_dialog_behavior_verify layout: a ConstraintLayout root holding a nested
 * ConstraintLayout, an ImageView and a WebView. inflate builds the view tree and passes it to
 * bind. bind looks up the three children by id and returns the holder, or throws
 * NullPointerException naming the first one not found.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginDialogBehaviorVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout inside the root, not the root itself; getRoot returns the outer
   * one.
   */
  @NonNull
  public final ConstraintLayout containerCl;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final WebView webview;

  private LoginDialogBehaviorVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerCl, @NonNull ImageView dismissIv, @NonNull WebView webview) {
    this.rootView = rootView;
    this.containerCl = containerCl;
    this.dismissIv = dismissIv;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBehaviorVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBehaviorVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.login_dialog_behavior_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBehaviorVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go containerCl, dismissIv, webview; a null at any step skips the constructor and
    // leaves id on that view for the message.
    missingId: {
      id = R.id.containerCl;
      ConstraintLayout containerCl = ViewBindings.findChildViewById(rootView, id);
      if (containerCl == null) {
        break missingId;
      }

      id = R.id.dismissIv;
      ImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new LoginDialogBehaviorVerifyBinding((ConstraintLayout) rootView, containerCl,
          dismissIv, webview);
    }
    // getResourceName maps the int id back to its package:type/entry name, for example the webview
    // id when only the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
