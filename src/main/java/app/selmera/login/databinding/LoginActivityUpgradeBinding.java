/*
 * Binds the login_activity_upgrade layout (a RelativeLayout root holding a ConstraintLayout, a
 * ScrollView and five text views) to typed final fields. Callers either use an inflate overload,
 * which inflates the layout and then calls bind, or pass an already inflated root straight to
 * bind. bind looks up every child by id in a fixed order and either builds the holder or throws
 * NullPointerException naming the first id it could not find.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginActivityUpgradeBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns typed as RelativeLayout, so the layout's root element
   * must be one or the cast in bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id base_update_button_layout; every child field here is looked up
   * under a base_update_ prefixed id rather than its own field name.
   */
  @NonNull
  public final ConstraintLayout updateButtonLayout;

  @NonNull
  public final TextView updateCancel;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final ScrollView updateContentLayout;

  @NonNull
  public final TextView updateForce;

  @NonNull
  public final TextView updateSure;

  @NonNull
  public final TextView updateTitle;

  private LoginActivityUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout updateButtonLayout, @NonNull TextView updateCancel,
      @NonNull TextView updateContent, @NonNull ScrollView updateContentLayout,
      @NonNull TextView updateForce, @NonNull TextView updateSure, @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.updateButtonLayout = updateButtonLayout;
    this.updateCancel = updateCancel;
    this.updateContent = updateContent;
    this.updateContentLayout = updateContentLayout;
    this.updateForce = updateForce;
    this.updateSure = updateSure;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater only takes parent's layout
    // params; attaching is done by hand below, which needs a non-null parent when attachToParent
    // is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.login_activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityUpgradeBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // The seven lookups run in order and the first null breaks out of this block; only when all
    // are found does the block return a binding.
    missingId: {
      id = R.id.base_update_button_layout;
      ConstraintLayout updateButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonLayout == null) {
        break missingId;
      }

      id = R.id.base_update_cancel;
      TextView updateCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateCancel == null) {
        break missingId;
      }

      id = R.id.base_update_content;
      TextView updateContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.base_update_content_layout;
      ScrollView updateContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateContentLayout == null) {
        break missingId;
      }

      id = R.id.base_update_force;
      TextView updateForce = ViewBindings.findChildViewById(rootView, id);
      if (updateForce == null) {
        break missingId;
      }

      id = R.id.base_update_sure;
      TextView updateSure = ViewBindings.findChildViewById(rootView, id);
      if (updateSure == null) {
        break missingId;
      }

      id = R.id.base_update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      return new LoginActivityUpgradeBinding((RelativeLayout) rootView, updateButtonLayout,
          updateCancel, updateContent, updateContentLayout, updateForce, updateSure, updateTitle);
    }
    // Example: if base_update_cancel is absent, the button layout is found, the cancel lookup
    // breaks with id set to R.id.base_update_cancel, and the message ends with that resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
