/*
 * Binds the contact_frag_pay_chat_guide layout: the root ConstraintLayout, exposed again as
 * contentLayout, plus an indicator view and a guide TextView. inflate creates the layout and
 * delegates to bind. bind requires both children and throws a NullPointerException naming the
 * first one it cannot find.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactFragPayChatGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View indicatorGuide;

  @NonNull
  public final TextView tvGuideContent;

  private ContactFragPayChatGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View indicatorGuide,
      @NonNull TextView tvGuideContent) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.indicatorGuide = indicatorGuide;
    this.tvGuideContent = tvGuideContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragPayChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragPayChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root. Adding it to
    // the parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_frag_pay_chat_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragPayChatGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any lookup, so it needs no id and cannot lead to the
      // missing-view path.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is updated before each lookup, so the message after a break names indicatorGuide or
      // tvGuideContent, whichever was missing first.
      id = R.id.indicatorGuide;
      View indicatorGuide = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGuide == null) {
        break missingId;
      }

      id = R.id.tvGuideContent;
      TextView tvGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideContent == null) {
        break missingId;
      }

      return new ContactFragPayChatGuideBinding((ConstraintLayout) rootView, contentLayout,
          indicatorGuide, tvGuideContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
