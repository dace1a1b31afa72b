/*
 * Binds login_activity_pc_login_about_chat: cancel, hint, multi-function and failure texts, an
 * avatar image, a send-file row with its icon text, and an included toolbar. bind resolves the
 * seven plain views by id. It then finds the root of the included toolbar and delegates to
 * BaseToolbar2Binding.bind, so the toolbar's own children are handled by that binding. The result
 * either has every field set or is never created.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.databinding.BaseToolbar2Binding;
import app.selmera.login.R;

public final class LoginActivityPcLoginAboutChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelTv;

  @NonNull
  public final AppCompatTextView confirmHintTv;

  @NonNull
  public final AppCompatTextView multiFunctionTv;

  @NonNull
  public final AppCompatTextView operationFailTv;

  @NonNull
  public final AppCompatImageView scanAvatarIv;

  @NonNull
  public final AppCompatTextView sendFileIconTv;

  @NonNull
  public final LinearLayout sendFileLl;

  /**
   * Not a view but the binding of an included layout. Its views are reached through that object's
   * fields and getRoot.
   */
  @NonNull
  public final BaseToolbar2Binding toolbar;

  private LoginActivityPcLoginAboutChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelTv, @NonNull AppCompatTextView confirmHintTv,
      @NonNull AppCompatTextView multiFunctionTv, @NonNull AppCompatTextView operationFailTv,
      @NonNull AppCompatImageView scanAvatarIv, @NonNull AppCompatTextView sendFileIconTv,
      @NonNull LinearLayout sendFileLl, @NonNull BaseToolbar2Binding toolbar) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmHintTv = confirmHintTv;
    this.multiFunctionTv = multiFunctionTv;
    this.operationFailTv = operationFailTv;
    this.scanAvatarIv = scanAvatarIv;
    this.sendFileIconTv = sendFileIconTv;
    this.sendFileLl = sendFileLl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityPcLoginAboutChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityPcLoginAboutChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root for bind, and the parent only supplies layout
    // params. With attachToParent true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.login_activity_pc_login_about_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityPcLoginAboutChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_tv;
      AppCompatTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirm_hint_tv;
      AppCompatTextView confirmHintTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmHintTv == null) {
        break missingId;
      }

      id = R.id.multi_function_tv;
      AppCompatTextView multiFunctionTv = ViewBindings.findChildViewById(rootView, id);
      if (multiFunctionTv == null) {
        break missingId;
      }

      id = R.id.operation_fail_tv;
      AppCompatTextView operationFailTv = ViewBindings.findChildViewById(rootView, id);
      if (operationFailTv == null) {
        break missingId;
      }

      id = R.id.scan_avatar_iv;
      AppCompatImageView scanAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (scanAvatarIv == null) {
        break missingId;
      }

      id = R.id.send_file_icon_tv;
      AppCompatTextView sendFileIconTv = ViewBindings.findChildViewById(rootView, id);
      if (sendFileIconTv == null) {
        break missingId;
      }

      id = R.id.send_file_ll;
      LinearLayout sendFileLl = ViewBindings.findChildViewById(rootView, id);
      if (sendFileLl == null) {
        break missingId;
      }

      // The include is found by the id of its root view, toolbar_primary_view, not by a name that
      // matches the field.
      id = R.id.toolbar_primary_view;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Lookups of the children inside the included layout are left to BaseToolbar2Binding.bind.
      // The checks in this method cover only the include's root.
      BaseToolbar2Binding binding_toolbar = BaseToolbar2Binding.bind(toolbar);

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new LoginActivityPcLoginAboutChatBinding((ConstraintLayout) rootView, cancelTv,
          confirmHintTv, multiFunctionTv, operationFailTv, scanAvatarIv, sendFileIconTv,
          sendFileLl, binding_toolbar);
    }
    // When a lookup fails, id holds the last id assigned. For example, it is toolbar_primary_view
    // when every other view was found and only the include was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
