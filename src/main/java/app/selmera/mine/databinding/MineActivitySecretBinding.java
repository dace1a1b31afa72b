/*
 * Binds the mine_activity_secret layout: a LinearLayout root with two SettingItemView rows and a
 * ToolbarView, exposed as final public fields. inflate creates the tree from the layout resource
 * and passes its root to bind. bind throws a NullPointerException naming the first absent id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivitySecretBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * blockListSiv and refuseReceiveMessageSiv share the SettingItemView type and differ only by id,
   * so swapping their ids in the layout would still bind without error.
   */
  @NonNull
  public final SettingItemView blockListSiv;

  @NonNull
  public final SettingItemView refuseReceiveMessageSiv;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivitySecretBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView blockListSiv, @NonNull SettingItemView refuseReceiveMessageSiv,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.blockListSiv = blockListSiv;
    this.refuseReceiveMessageSiv = refuseReceiveMessageSiv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySecretBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySecretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_activity_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySecretBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, and a miss breaks out with that id. For example, a missing
    // refuseReceiveMessageSiv after blockListSiv was found leaves id equal to
    // R.id.refuseReceiveMessageSiv.
    missingId: {
      id = R.id.blockListSiv;
      SettingItemView blockListSiv = ViewBindings.findChildViewById(rootView, id);
      if (blockListSiv == null) {
        break missingId;
      }

      id = R.id.refuseReceiveMessageSiv;
      SettingItemView refuseReceiveMessageSiv = ViewBindings.findChildViewById(rootView, id);
      if (refuseReceiveMessageSiv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MineActivitySecretBinding((LinearLayout) rootView, blockListSiv,
          refuseReceiveMessageSiv, toolbar);
    }
    // The exception text joins a fixed prefix with the resource name held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
