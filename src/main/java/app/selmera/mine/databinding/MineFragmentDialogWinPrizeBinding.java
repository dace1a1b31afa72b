/*
 * Binds the mine_fragment_dialog_win_prize layout to its ConstraintLayout root and four required
 * children. inflate creates the views and defers to bind. bind resolves each child by ID in a
 * fixed order, then either returns the filled binding or throws for the first absent ID.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineFragmentDialogWinPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView diamondIv;

  @NonNull
  public final TextView prizeContentTv;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View supportView;

  /**
   * Private, so a binding exists only after bind has found all four children.
   */
  private MineFragmentDialogWinPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull ImageView diamondIv, @NonNull TextView prizeContentTv,
      @NonNull View supportView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.diamondIv = diamondIv;
    this.prizeContentTv = prizeContentTv;
    this.supportView = supportView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentDialogWinPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentDialogWinPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here. Attaching happens below through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_fragment_dialog_win_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentDialogWinPrizeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are missing, the error names whichever
      // comes first here: closeIv, then diamondIv, then prizeContentTv, then supportView.
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.diamondIv;
      ImageView diamondIv = ViewBindings.findChildViewById(rootView, id);
      if (diamondIv == null) {
        break missingId;
      }

      id = R.id.prizeContentTv;
      TextView prizeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (prizeContentTv == null) {
        break missingId;
      }

      id = R.id.supportView;
      View supportView = ViewBindings.findChildViewById(rootView, id);
      if (supportView == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout passes all four
      // lookups and then fails with ClassCastException.
      return new MineFragmentDialogWinPrizeBinding((ConstraintLayout) rootView, closeIv, diamondIv,
          prizeContentTv, supportView);
    }
    // Example: if closeIv and diamondIv are found but prizeContentTv is missing, id equals
    // R.id.prizeContentTv here, and the NullPointerException message ends in id/prizeContentTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
