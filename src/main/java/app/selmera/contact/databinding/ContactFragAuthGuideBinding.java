/*
 * Holds typed references to the views of the contact_frag_auth_guide layout so callers can reach
 * them without their own lookups. Either inflate overload inflates the layout and hands the root
 * to bind. bind can also be called directly on a root inflated elsewhere. It finds each required
 * child by id and builds the instance. A missing child stops construction with a
 * NullPointerException naming that id, so a returned binding has every field set.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactFragAuthGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Not a child view: bind fills this with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView guideIv;

  @NonNull
  public final View indicator;

  @NonNull
  public final View indicatorTop;

  @NonNull
  public final View topShadow;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvConfirm;

  private ContactFragAuthGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ConstraintLayout layout,
      @NonNull ImageView guideIv, @NonNull View indicator, @NonNull View indicatorTop,
      @NonNull View topShadow, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvConfirm) {
    this.rootView = rootView;
    this.container = container;
    this.layout = layout;
    this.guideIv = guideIv;
    this.indicator = indicator;
    this.indicatorTop = indicatorTop;
    this.topShadow = topShadow;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragAuthGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragAuthGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, but attaching is left
    // to the next step. With attachToParent true the parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.contact_frag_auth_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragAuthGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id holding
    // the first missing view, and later views are not checked. For example, if guideIv is absent,
    // id is R.id.guideIv when the exception is built.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here instead of reporting a missing id.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.guideIv;
      ImageView guideIv = ViewBindings.findChildViewById(rootView, id);
      if (guideIv == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicatorTop;
      View indicatorTop = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTop == null) {
        break missingId;
      }

      id = R.id.topShadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ContactFragAuthGuideBinding((ConstraintLayout) rootView, container, layout,
          guideIv, indicator, indicatorTop, topShadow, tvCancel, tvConfirm);
    }
    // Reached only by a break; getResourceName turns the stored int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
