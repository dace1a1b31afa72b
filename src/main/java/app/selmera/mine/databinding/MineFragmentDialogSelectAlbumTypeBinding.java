/*
 * Binds the mine_fragment_dialog_select_album_type layout, whose root is a LinearLayout, to five
 * required child views held in final fields. The inflate overloads build the view tree and hand
 * its root to bind. bind looks up each child by ID in a fixed order, then either constructs the
 * binding or throws, naming the first ID that is absent.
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

public final class MineFragmentDialogSelectAlbumTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * Bound to R.id.line, so the field name and the layout ID differ, and searching the layout for
   * lineView finds nothing.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView twoFreeTip;

  @NonNull
  public final TextView uploadChargeTv;

  @NonNull
  public final TextView uploadFreeTv;

  /**
   * Only bind calls this, once every lookup has succeeded, so no field can hold null.
   */
  private MineFragmentDialogSelectAlbumTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull View lineView, @NonNull TextView twoFreeTip,
      @NonNull TextView uploadChargeTv, @NonNull TextView uploadFreeTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.lineView = lineView;
    this.twoFreeTip = twoFreeTip;
    this.uploadChargeTv = uploadChargeTv;
    this.uploadFreeTv = uploadFreeTv;
  }

  /**
   * The covariant return type hands callers the LinearLayout root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentDialogSelectAlbumTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentDialogSelectAlbumTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get its layout params, without attaching. The view is
    // attached by hand only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_fragment_dialog_select_album_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentDialogSelectAlbumTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast to LinearLayout only at construction, so a root of another type passes
      // every lookup and then fails with ClassCastException.
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.twoFreeTip;
      TextView twoFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (twoFreeTip == null) {
        break missingId;
      }

      id = R.id.uploadChargeTv;
      TextView uploadChargeTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadChargeTv == null) {
        break missingId;
      }

      id = R.id.uploadFreeTv;
      TextView uploadFreeTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadFreeTv == null) {
        break missingId;
      }

      return new MineFragmentDialogSelectAlbumTypeBinding((LinearLayout) rootView, cancelTv,
          lineView, twoFreeTip, uploadChargeTv, uploadFreeTv);
    }
    // id still holds the last ID assigned before the break. With cancelTv present but R.id.line
    // absent, the message names the line ID and not lineView, and the three later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
