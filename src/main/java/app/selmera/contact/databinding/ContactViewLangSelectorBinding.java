/*
 * Binds contact_view_lang_selector, a ConstraintLayout root holding an ImageView and a
 * RecyclerView, to typed public fields. The inflate overloads produce the root and delegate to
 * bind. bind looks up gradient_view, then lang_list_rv, and throws a NullPointerException naming
 * the first one absent. A returned holder therefore always has both children, ready for the caller
 * to configure the list.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewLangSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gradientView;

  @NonNull
  public final RecyclerView langListRv;

  private ContactViewLangSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gradientView, @NonNull RecyclerView langListRv) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.langListRv = langListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewLangSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root is returned without a parent or parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewLangSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; the root is attached afterwards so bind receives the
    // inflated root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_view_lang_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewLangSelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.gradient_view;
      ImageView gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      // Checked only after gradient_view succeeded; if this one is missing, id is
      // R.id.lang_list_rv and the message names it.
      id = R.id.lang_list_rv;
      RecyclerView langListRv = ViewBindings.findChildViewById(rootView, id);
      if (langListRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactViewLangSelectorBinding((ConstraintLayout) rootView, gradientView,
          langListRv);
    }
    // The remembered id is turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
