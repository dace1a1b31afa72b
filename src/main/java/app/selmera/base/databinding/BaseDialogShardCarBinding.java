/*
 * Binds the base_dialog_shard_car layout: a LinearLayout root with one Button and one
 * RecyclerView, kept as final fields. Every inflate call ends in bind. bind needs both ids under
 * the root and throws with the first one it cannot find.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogShardCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView shardList;

  private BaseDialogShardCarBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull RecyclerView shardList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.shardList = shardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogShardCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogShardCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching is done by addView below, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.base_dialog_shard_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogShardCarBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // base_dialog_canel_button is checked before base_dialog_shard_list, so if both are missing
    // only the first is reported.
    missingId: {
      id = R.id.base_dialog_canel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.base_dialog_shard_list;
      RecyclerView shardList = ViewBindings.findChildViewById(rootView, id);
      if (shardList == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-LinearLayout root with both ids
      // present throws ClassCastException here.
      return new BaseDialogShardCarBinding((LinearLayout) rootView, cancelButton, shardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
