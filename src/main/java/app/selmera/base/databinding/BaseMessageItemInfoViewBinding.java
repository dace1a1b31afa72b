/*
 * Wraps the base_message_item_info_view layout, a CardView root holding one LinearLayout exposed
 * as list. inflate creates the tree unattached, optionally adds it to the parent, then delegates
 * to bind. bind verifies the child exists and throws a NullPointerException naming its ID when it
 * does not.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseMessageItemInfoViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout list;

  private BaseMessageItemInfoViewBinding(@NonNull CardView rootView, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMessageItemInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMessageItemInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent defaults to false through the one-argument overload. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.base_message_item_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMessageItemInfoViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // naming the missing view.
    missingId: {
      id = R.id.info_list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here instead of the missing-ID
      // error.
      return new BaseMessageItemInfoViewBinding((CardView) rootView, list);
    }
    // Reached only through break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
