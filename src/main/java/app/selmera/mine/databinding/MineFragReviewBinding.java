/*
 * Binds the mine_frag_review layout, a CardView root holding three TextViews found under the ids
 * tvAdvice, tvCancel and tvGood. Both inflate methods pass the new root to bind. bind looks the
 * three views up in that order and throws, naming the first missing id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineFragReviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each of the three fields is typed TextView, so a view of another class under its id makes bind
   * throw a ClassCastException.
   */
  @NonNull
  public final TextView tvAdvice;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGood;

  private MineFragReviewBinding(@NonNull CardView rootView, @NonNull TextView tvAdvice,
      @NonNull TextView tvCancel, @NonNull TextView tvGood) {
    this.rootView = rootView;
    this.tvAdvice = tvAdvice;
    this.tvCancel = tvCancel;
    this.tvGood = tvGood;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only. Attaching is done by hand when attachToParent is
   * true, and then parent must be non-null.
   */
  @NonNull
  public static MineFragReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_frag_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragReviewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // If tvCancel and tvGood are both missing, tvAdvice passes, id stops at tvCancel, and only
    // tvCancel is named.
    missingId: {
      id = R.id.tvAdvice;
      TextView tvAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvGood;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      // Unlike most of these layouts, the root here is a CardView, and a root of any other class
      // fails this cast.
      return new MineFragReviewBinding((CardView) rootView, tvAdvice, tvCancel, tvGood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
