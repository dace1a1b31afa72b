/*
 * Binds a LinearLayout root that contains one title text. inflate creates the view, attaches it
 * only when asked and then calls bind. bind throws with the id's resource name if the title is
 * missing.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineViewCommonMessageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  private MineViewCommonMessageEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineViewCommonMessageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineViewCommonMessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag below, and when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.mine_view_common_message_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineViewCommonMessageEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This lookup is the only check, so a missing view always reports this id.
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when the title was
      // found.
      return new MineViewCommonMessageEmptyBinding((LinearLayout) rootView, titleText);
    }
    // Reached only after the break, when the title lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
