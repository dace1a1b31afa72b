/*
 * Gives typed access to the seven required views of layout mine_activity_change_mine_bg under its
 * RelativeLayout root, among them a CutImageView. Both inflate overloads end in bind, which
 * resolves the views one by one by ID and builds the binding only once all seven are found. The
 * first absent ID aborts with an exception, so a returned binding never holds a null field.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;
import app.selmera.mine.components.CutImageView;

public final class MineActivityChangeMineBgBinding implements ViewBinding {
  /**
   * Root view, also returned by getRoot; bind casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by ID mine_change_hint_text, which lacks the mine_bg part that the other IDs share.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final RelativeLayout mineChangeMineBgBottomBar;

  @NonNull
  public final TextView mineChangeMineBgCancel;

  @NonNull
  public final TextView mineChangeMineBgComplete;

  @NonNull
  public final CutImageView mineChangeMineBgCutimageview;

  @NonNull
  public final TextView mineChangeMineBgReback;

  @NonNull
  public final ImageView mineChangeMineBgRotateButton;

  /**
   * Private; bind passes the seven views in lookup order after all were found.
   */
  private MineActivityChangeMineBgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hintText, @NonNull RelativeLayout mineChangeMineBgBottomBar,
      @NonNull TextView mineChangeMineBgCancel, @NonNull TextView mineChangeMineBgComplete,
      @NonNull CutImageView mineChangeMineBgCutimageview, @NonNull TextView mineChangeMineBgReback,
      @NonNull ImageView mineChangeMineBgRotateButton) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.mineChangeMineBgBottomBar = mineChangeMineBgBottomBar;
    this.mineChangeMineBgCancel = mineChangeMineBgCancel;
    this.mineChangeMineBgComplete = mineChangeMineBgComplete;
    this.mineChangeMineBgCutimageview = mineChangeMineBgCutimageview;
    this.mineChangeMineBgReback = mineChangeMineBgReback;
    this.mineChangeMineBgRotateButton = mineChangeMineBgRotateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityChangeMineBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent with no attachment; the caller adds getRoot wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityChangeMineBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in inflate; the later addView attaches when asked, giving the root
    // layout params from parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mine_activity_change_mine_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityChangeMineBgBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Seven lookups in fixed order; with several missing only the earliest is named, e.g. if the
      // cut image view and the rotate button are both absent, the message names
      // mine_change_mine_bg_cutimageview.
      id = R.id.mine_change_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_bottom_bar;
      RelativeLayout mineChangeMineBgBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgBottomBar == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_cancel;
      TextView mineChangeMineBgCancel = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgCancel == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_complete;
      TextView mineChangeMineBgComplete = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgComplete == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_cutimageview;
      // The generic lookup is assigned to the declared type, so a view of another class under this
      // ID throws ClassCastException here rather than counting as missing.
      CutImageView mineChangeMineBgCutimageview = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgCutimageview == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_reback;
      TextView mineChangeMineBgReback = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgReback == null) {
        break missingId;
      }

      id = R.id.mine_change_mine_bg_rotate_button;
      ImageView mineChangeMineBgRotateButton = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeMineBgRotateButton == null) {
        break missingId;
      }

      // Casting requires the layout root to be a RelativeLayout, matching getRoot's return type.
      return new MineActivityChangeMineBgBinding((RelativeLayout) rootView, hintText,
          mineChangeMineBgBottomBar, mineChangeMineBgCancel, mineChangeMineBgComplete,
          mineChangeMineBgCutimageview, mineChangeMineBgReback, mineChangeMineBgRotateButton);
    }
    // Builds the message from the last ID assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
