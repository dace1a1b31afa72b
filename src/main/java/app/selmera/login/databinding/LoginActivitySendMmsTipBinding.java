/*
 * Binds the views of the login_activity_send_mms_tip layout, a LinearLayout root with seven
 * TextView children, to typed fields. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind resolves every child id before the constructor runs, so an instance only exists once all
 * seven views were found. A missing id ends in a NullPointerException naming that id.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

public final class LoginActivitySendMmsTipBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mmsContentTv;

  @NonNull
  public final TextView mmsPhoneTv;

  @NonNull
  public final TextView myPhoneTv;

  @NonNull
  public final TextView protocolTv;

  @NonNull
  public final TextView sendMmsTv;

  @NonNull
  public final TextView timeoutTv;

  @NonNull
  public final TextView verifyMmsTv;

  private LoginActivitySendMmsTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mmsContentTv, @NonNull TextView mmsPhoneTv, @NonNull TextView myPhoneTv,
      @NonNull TextView protocolTv, @NonNull TextView sendMmsTv, @NonNull TextView timeoutTv,
      @NonNull TextView verifyMmsTv) {
    this.rootView = rootView;
    this.mmsContentTv = mmsContentTv;
    this.mmsPhoneTv = mmsPhoneTv;
    this.myPhoneTv = myPhoneTv;
    this.protocolTv = protocolTv;
    this.sendMmsTv = sendMmsTv;
    this.timeoutTv = timeoutTv;
    this.verifyMmsTv = verifyMmsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySendMmsTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySendMmsTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but the inflater's attach flag is always false here.
    // Attachment, when asked for, happens through addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_activity_send_mms_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySendMmsTipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so when a view is missing the break leaves
    // id holding exactly that id. Views after it are not searched.
    missingId: {
      id = R.id.mmsContentTv;
      TextView mmsContentTv = ViewBindings.findChildViewById(rootView, id);
      if (mmsContentTv == null) {
        break missingId;
      }

      id = R.id.mmsPhoneTv;
      TextView mmsPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (mmsPhoneTv == null) {
        break missingId;
      }

      id = R.id.myPhoneTv;
      TextView myPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (myPhoneTv == null) {
        break missingId;
      }

      id = R.id.protocolTv;
      TextView protocolTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolTv == null) {
        break missingId;
      }

      id = R.id.sendMmsTv;
      TextView sendMmsTv = ViewBindings.findChildViewById(rootView, id);
      if (sendMmsTv == null) {
        break missingId;
      }

      id = R.id.timeoutTv;
      TextView timeoutTv = ViewBindings.findChildViewById(rootView, id);
      if (timeoutTv == null) {
        break missingId;
      }

      id = R.id.verifyMmsTv;
      TextView verifyMmsTv = ViewBindings.findChildViewById(rootView, id);
      if (verifyMmsTv == null) {
        break missingId;
      }

      return new LoginActivitySendMmsTipBinding((LinearLayout) rootView, mmsContentTv, mmsPhoneTv,
          myPhoneTv, protocolTv, sendMmsTv, timeoutTv, verifyMmsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
