/*
 * Gives typed access to the mine_activity_destroy_account layout: a LinearLayout root with two
 * TextViews, accountIdTv and requestBtn. The inflate overloads create the layout and pass its root
 * to bind. bind finds both views by id and throws a NullPointerException naming the first one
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

public final class MineActivityDestroyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountIdTv;

  /**
   * Held as a TextView, so the view under this id in the layout must be a TextView or a subclass,
   * or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView requestBtn;

  private MineActivityDestroyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountIdTv, @NonNull TextView requestBtn) {
    this.rootView = rootView;
    this.accountIdTv = accountIdTv;
    this.requestBtn = requestBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityDestroyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityDestroyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.mine_activity_destroy_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityDestroyAccountBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // accountIdTv is checked first, so with both views missing the message names accountIdTv.
      id = R.id.accountIdTv;
      TextView accountIdTv = ViewBindings.findChildViewById(rootView, id);
      if (accountIdTv == null) {
        break missingId;
      }

      id = R.id.requestBtn;
      TextView requestBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestBtn == null) {
        break missingId;
      }

      return new MineActivityDestroyAccountBinding((LinearLayout) rootView, accountIdTv,
          requestBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
