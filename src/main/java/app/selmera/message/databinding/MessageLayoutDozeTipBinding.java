/*
 * Binds the message_layout_doze_tip layout: a LinearLayout root holding a tip TextView and a
 * cancel ImageView. inflate creates the tree, optionally adds it to the parent, and calls bind.
 * bind takes the root itself as container and finds the two children by id in order, so the first
 * missing one is the one reported. The finished binding exposes these views as final fields.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageLayoutDozeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dozeTipTv;

  @NonNull
  public final ImageView tipCancel;

  private MessageLayoutDozeTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView dozeTipTv, @NonNull ImageView tipCancel) {
    this.rootView = rootView;
    this.container = container;
    this.dozeTipTv = dozeTipTv;
    this.tipCancel = tipCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutDozeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutDozeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_layout_doze_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutDozeTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // container is the root view itself, cast rather than looked up, so container and getRoot
      // always refer to the same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.message_doze_tip_tv;
      TextView dozeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (dozeTipTv == null) {
        break missingId;
      }

      id = R.id.tip_cancel;
      ImageView tipCancel = ViewBindings.findChildViewById(rootView, id);
      if (tipCancel == null) {
        break missingId;
      }

      return new MessageLayoutDozeTipBinding((LinearLayout) rootView, container, dozeTipTv,
          tipCancel);
    }
    // getResourceName maps the failed id back to its resource name for the message, and itself
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
