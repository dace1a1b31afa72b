/*
 * Binds the contact_frag_free_dating_guide layout, whose root ConstraintLayout is exposed both
 * through getRoot and as contentLayout, plus one IndicatorView child. The inflate overloads
 * inflate the layout and pass the root to bind, which returns the binding or throws if tvTip is
 * absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;
import app.selmera.lib.base.view.IndicatorView;

public final class ContactFragFreeDatingGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final IndicatorView tvTip;

  private ContactFragFreeDatingGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull IndicatorView tvTip) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragFreeDatingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragFreeDatingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_frag_free_dating_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragFreeDatingGuideBinding bind(@NonNull View rootView) {
    // contentLayout is the root itself, cast rather than searched for, so a root that is not a
    // ConstraintLayout throws ClassCastException.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
    IndicatorView tvTip = ViewBindings.findChildViewById(rootView, R.id.tvTip);
    // With a single required child no labelled block is needed, and the id is used directly in the
    // message.
    if (tvTip == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvTip);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ContactFragFreeDatingGuideBinding((ConstraintLayout) rootView, contentLayout, tvTip
        );
  }
}
