/*
 * Gives typed access to the views of layout mine_activity_about: either inflate overload builds
 * the tree and hands it to bind, which looks up four required children by ID and wraps them with
 * the root. A failed lookup ends in an exception instead of a binding with null fields, so callers
 * can use every field without null checks.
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

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

public final class MineActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView functionDetai2;

  @NonNull
  public final SettingItemView functionDetail;

  @NonNull
  public final SettingItemView update;

  @NonNull
  public final TextView versionText;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded.
   */
  private MineActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView functionDetai2, @NonNull SettingItemView functionDetail,
      @NonNull SettingItemView update, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.functionDetai2 = functionDetai2;
    this.functionDetail = functionDetail;
    this.update = update;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view separately, so parent still shapes the root's
    // layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mine_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.mine_about_function_detai2;
      SettingItemView functionDetai2 = ViewBindings.findChildViewById(rootView, id);
      if (functionDetai2 == null) {
        break missingId;
      }

      id = R.id.mine_about_function_detail;
      SettingItemView functionDetail = ViewBindings.findChildViewById(rootView, id);
      if (functionDetail == null) {
        break missingId;
      }

      id = R.id.mine_about_update;
      SettingItemView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.mine_about_version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MineActivityAboutBinding((LinearLayout) rootView, functionDetai2, functionDetail,
          update, versionText);
    }
    // Lookups run in a fixed order, so when several views are missing only the first is reported,
    // e.g. mine_about_update when it and mine_about_version_text are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
