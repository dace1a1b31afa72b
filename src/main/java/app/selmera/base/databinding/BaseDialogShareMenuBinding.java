/*
 * Binds the base_dialog_share_menu layout: a LinearLayout root with two RecyclerViews and two
 * TextViews, each exposed as a final field. inflate builds the tree and hands it to bind. bind
 * looks up the four ids in a fixed order and either returns the binding or throws with the first
 * id that is missing.
 */
package app.selmera.base.databinding;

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

import app.selmera.base.R;

public final class BaseDialogShareMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to share_menu_bottom, while topList is bound to share_menu_top. Both have the same type,
   * so swapping them in the constructor call would still compile but bind the lists the wrong way
   * round.
   */
  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView topList;

  private BaseDialogShareMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bottomList, @NonNull TextView cancelText, @NonNull TextView titleText,
      @NonNull RecyclerView topList) {
    this.rootView = rootView;
    this.bottomList = bottomList;
    this.cancelText = cancelText;
    this.titleText = titleText;
    this.topList = topList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogShareMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogShareMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The explicit addView below does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_dialog_share_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogShareMenuBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The order is share_menu_bottom, share_menu_cancel, share_menu_title, share_menu_top. With
    // cancel and top both absent, the message names share_menu_cancel.
    missingId: {
      id = R.id.share_menu_bottom;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = R.id.share_menu_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.share_menu_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.share_menu_top;
      RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      // The arguments follow the lookup order above, and the root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new BaseDialogShareMenuBinding((LinearLayout) rootView, bottomList, cancelText,
          titleText, topList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
