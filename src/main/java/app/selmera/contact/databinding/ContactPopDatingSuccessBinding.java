/*
 * Binds the contact_pop_dating_success layout, a LinearLayout root holding one PAGView, to a typed
 * holder. The inflate overloads produce the root view and hand it to bind. bind requires the
 * successAnimation view and throws a NullPointerException naming its resource id when that view is
 * absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

import org.libpag.PAGView;

public final class ContactPopDatingSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PAGView successAnimation;

  private ContactPopDatingSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull PAGView successAnimation) {
    this.rootView = rootView;
    this.successAnimation = successAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPopDatingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactPopDatingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added afterwards, so bind still
    // receives the inflated root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.contact_pop_dating_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPopDatingSuccessBinding bind(@NonNull View rootView) {
    // With a single required view, a plain null check stands in for the labelled block that the
    // multi-view bindings use.
    int id = R.id.successAnimation;
    PAGView successAnimation = ViewBindings.findChildViewById(rootView, id);
    if (successAnimation == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ContactPopDatingSuccessBinding((LinearLayout) rootView, successAnimation);
  }
}
