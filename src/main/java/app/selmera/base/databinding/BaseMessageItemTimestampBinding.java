/*
 * Wraps the base_message_item_timestamp layout: a CardView root with a single TextView exposed as
 * timeText. The inflate overloads build the view tree and pass it to bind, which resolves the text
 * view by ID. A missing text view raises a NullPointerException carrying the resource name, so a
 * layout mismatch fails at creation rather than at first use.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseMessageItemTimestampBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView timeText;

  private BaseMessageItemTimestampBinding(@NonNull CardView rootView, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMessageItemTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMessageItemTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still passes parent, so its layout params apply. The
    // explicit addView below performs any attaching.
    View root = inflater.inflate(R.layout.base_message_item_timestamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMessageItemTimestampBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup searches the root's descendants, not the root itself.
      id = R.id.timestampView_time_tv;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root must be a CardView; any other type throws ClassCastException.
      return new BaseMessageItemTimestampBinding((CardView) rootView, timeText);
    }
    // Resolving the name needs the root's Resources, which come from the same context the view was
    // inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
