/*
 * Wraps the mine_item_feedback_options layout, a LinearLayout root with a single TextView named
 * tagTv. inflate creates the view and calls bind, which finds tagTv by id and either returns the
 * binding or throws a NullPointerException naming the missing id.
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

public final class MineItemFeedbackOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tagTv;

  private MineItemFeedbackOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tagTv) {
    this.rootView = rootView;
    this.tagTv = tagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemFeedbackOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemFeedbackOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root for bind. When attachToParent is true, the parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.mine_item_feedback_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemFeedbackOptionsBinding bind(@NonNull View rootView) {
    // With only one required child, a single null check replaces the labelled block used for
    // several lookups, and the exception is thrown directly from inside it.
    int id = R.id.tagTv;
    TextView tagTv = ViewBindings.findChildViewById(rootView, id);
    if (tagTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root. Any other root type throws ClassCastException.
    return new MineItemFeedbackOptionsBinding((LinearLayout) rootView, tagTv);
  }
}
