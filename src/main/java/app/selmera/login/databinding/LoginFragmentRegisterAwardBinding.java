/*
 * Holds typed references to the views of the login_fragment_register_award layout, so callers need
 * not look each one up. Either inflate builds the layout and hands its root to bind, or a caller
 * passes an existing root straight to bind. bind resolves eight child views by id in a fixed order
 * and fails on the first one it cannot find. Every field is final and is set once by the private
 * constructor, which only bind calls.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * A view binding class for the layout `res/layout/login_fragment_register_award.xml`.
 */
public final class LoginFragmentRegisterAwardBinding implements ViewBinding {
  /**
   * This is the same view getRoot returns. bind casts it to ConstraintLayout, so a layout whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awardTip;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CardView iconContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  private LoginFragmentRegisterAwardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardTip, @NonNull ImageView closeIcon, @NonNull LinearLayout content,
      @NonNull CardView iconContainer, @NonNull ImageView icon, @NonNull TextView count,
      @NonNull TextView name, @NonNull TextView title) {
    this.rootView = rootView;
    this.awardTip = awardTip;
    this.closeIcon = closeIcon;
    this.content = content;
    this.iconContainer = iconContainer;
    this.icon = icon;
    this.count = count;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentRegisterAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container. attachToParent is false,
    // so the parent.addView branch never runs on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentRegisterAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params for
    // the root. Attaching is left to the step below, and if attachToParent is true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.login_fragment_register_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentRegisterAwardBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the missing view. For
    // example, if awardTipTv and closeIv are found but contentLl is not, id is R.id.contentLl when
    // control reaches the throw.
    missingId: {
      id = R.id.awardTipTv;
      TextView awardTip = ViewBindings.findChildViewById(rootView, id);
      if (awardTip == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.contentLl;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon_container;
      CardView iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups found a view.
      return new LoginFragmentRegisterAwardBinding((ConstraintLayout) rootView, awardTip, closeIcon,
          content, iconContainer, icon, count, name, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
