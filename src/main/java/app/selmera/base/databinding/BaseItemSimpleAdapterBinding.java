/*
 * Wraps the base_item_simple_adapter layout's one text view under a LinearLayout root. inflate
 * passes the inflated root to bind, which finds the child by id or throws a NullPointerException
 * carrying its resource name.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseItemSimpleAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id text, not from an id matching the field name textView.
   */
  @NonNull
  public final TextView textView;

  private BaseItemSimpleAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; attachment, when
    // requested, follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.base_item_simple_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemSimpleAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      // The search covers the root's descendants; if the id is absent, control falls to the error
      // after the block.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new BaseItemSimpleAdapterBinding((LinearLayout) rootView, textView);
    }
    // Only one id is tried, so a failure always names the entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
