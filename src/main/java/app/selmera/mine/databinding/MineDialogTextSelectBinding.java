/*
 * Holds the views of the mine_dialog_text_select layout: a LinearLayout root, two TextViews found
 * under the cancel and ok ids, and a RecyclerView found under the item list id. Callers get an
 * instance through inflate, which always routes through bind, or by calling bind on an existing
 * root. bind checks the three ids in the order cancel, item list, ok, and throws on the first one
 * it cannot find.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineDialogTextSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * Only the list container is held here. This class sets no adapter on it, so rows appear only
   * once a caller attaches one.
   */
  @NonNull
  public final RecyclerView itemListRv;

  @NonNull
  public final TextView okTv;

  private MineDialogTextSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull RecyclerView itemListRv, @NonNull TextView okTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.itemListRv = itemListRv;
    this.okTv = okTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineDialogTextSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater. Adding to it happens only when
   * attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static MineDialogTextSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_dialog_text_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineDialogTextSelectBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // If only the ok view is absent, the cancel and list lookups pass, and the message names
    // mine_dialog_text_select_ok.
    missingId: {
      id = R.id.mine_dialog_text_select_cancel;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.mine_dialog_text_select_item_list;
      RecyclerView itemListRv = ViewBindings.findChildViewById(rootView, id);
      if (itemListRv == null) {
        break missingId;
      }

      id = R.id.mine_dialog_text_select_ok;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new MineDialogTextSelectBinding((LinearLayout) rootView, cancelTv, itemListRv, okTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
