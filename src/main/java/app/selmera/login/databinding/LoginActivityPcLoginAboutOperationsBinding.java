/*
 * Wraps the view tree of layout login_activity_pc_login_about_operations and keeps eight required
 * children of it, found by id, in final public fields beside the ConstraintLayout root. The
 * inflate methods build the tree, optionally attach it to a parent, and pass it to bind. Only bind
 * creates an instance, because the constructor is private. bind throws NullPointerException naming
 * the first id it cannot find. The toolbar child is held as its own BaseToolbar2Binding rather
 * than as a raw view.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.databinding.BaseToolbar2Binding;
import app.selmera.base.view.CircleImageView;
import app.selmera.login.R;

public final class LoginActivityPcLoginAboutOperationsBinding implements ViewBinding {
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
  public final LinearLayout operationSuccessLl;

  @NonNull
  public final CircleImageView scanAvatarCiv;

  @NonNull
  public final AppCompatTextView scanNameTv;

  /**
   * A nested binding made from the toolbar_primary_view child. The toolbar's inner views are
   * reached through it, not through this class.
   */
  @NonNull
  public final BaseToolbar2Binding toolbarPrimaryView;

  private LoginActivityPcLoginAboutOperationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelTv, @NonNull AppCompatTextView confirmHintTv,
      @NonNull AppCompatTextView multiFunctionTv, @NonNull AppCompatTextView operationFailTv,
      @NonNull LinearLayout operationSuccessLl, @NonNull CircleImageView scanAvatarCiv,
      @NonNull AppCompatTextView scanNameTv, @NonNull BaseToolbar2Binding toolbarPrimaryView) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmHintTv = confirmHintTv;
    this.multiFunctionTv = multiFunctionTv;
    this.operationFailTv = operationFailTv;
    this.operationSuccessLl = operationSuccessLl;
    this.scanAvatarCiv = scanAvatarCiv;
    this.scanNameTv = scanNameTv;
    this.toolbarPrimaryView = toolbarPrimaryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityPcLoginAboutOperationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment. The returned root therefore has no layout params from a
    // container, and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityPcLoginAboutOperationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. Passing parent still lets the inflater build matching layout params. Attachment
    // happens separately below.
    View root = inflater.inflate(R.layout.login_activity_pc_login_about_operations, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    // Both the attached and unattached paths go through bind, so a missing view fails the same way
    // on either path.
    return bind(root);
  }

  @NonNull
  public static LoginActivityPcLoginAboutOperationsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path, and the return inside runs only
    // when all eight are found. Lookups run in field order. For example, if cancel_tv is present
    // but confirm_hint_tv is absent, id holds confirm_hint_tv when the block exits and later views
    // are never looked up.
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

      id = R.id.operation_success_ll;
      LinearLayout operationSuccessLl = ViewBindings.findChildViewById(rootView, id);
      if (operationSuccessLl == null) {
        break missingId;
      }

      id = R.id.scan_avatar_civ;
      CircleImageView scanAvatarCiv = ViewBindings.findChildViewById(rootView, id);
      if (scanAvatarCiv == null) {
        break missingId;
      }

      id = R.id.scan_name_tv;
      AppCompatTextView scanNameTv = ViewBindings.findChildViewById(rootView, id);
      if (scanNameTv == null) {
        break missingId;
      }

      id = R.id.toolbar_primary_view;
      View toolbarPrimaryView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPrimaryView == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside the toolbar view and throws from there if one
      // of its children is missing.
      BaseToolbar2Binding binding_toolbarPrimaryView = BaseToolbar2Binding.bind(toolbarPrimaryView);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It is reached
      // only after every child lookup has passed.
      return new LoginActivityPcLoginAboutOperationsBinding((ConstraintLayout) rootView, cancelTv,
          confirmHintTv, multiFunctionTv, operationFailTv, operationSuccessLl, scanAvatarCiv,
          scanNameTv, binding_toolbarPrimaryView);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, such as one
    // ending in id/scan_name_tv, which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
