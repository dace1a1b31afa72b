/*
 * Wraps the base_item_custom_indicator layout, whose LinearLayout root doubles as the container
 * field, together with a content text view and a tab indicator view. Inflation and direct binding
 * both go through bind, which requires both children and reports the first missing one by resource
 * name.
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

public final class BaseItemCustomIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final View tabIndicator;

  private BaseItemCustomIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView contentView, @NonNull View tabIndicator) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemCustomIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemCustomIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_item_custom_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemCustomIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done for the container: the root itself is cast, and a root of another type
      // fails here with ClassCastException before any id check runs.
      LinearLayout container = (LinearLayout) rootView;

      // The field is contentView, but the id searched is R.id.content, so renaming one without the
      // other breaks binding.
      id = R.id.content;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      return new BaseItemCustomIndicatorBinding((LinearLayout) rootView, container, contentView,
          tabIndicator);
    }
    // Reached only through a break, so id always holds the lookup that failed: content if both are
    // absent, tab_indicator if only the indicator is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
