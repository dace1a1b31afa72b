/*
 * Gives typed access to the three required views of layout mine_activity_account. Both inflate
 * overloads end in bind, which finds each child by ID and either returns a binding whose fields
 * are all non-null or throws naming the first ID it could not find.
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
import app.selmera.mine.R;

public final class MineActivityAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView account;

  @NonNull
  public final SettingItemView destroy;

  @NonNull
  public final SettingItemView password;

  /**
   * Only reachable from bind, after all three lookups succeeded.
   */
  private MineActivityAccountBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView account, @NonNull SettingItemView destroy,
      @NonNull SettingItemView password) {
    this.rootView = rootView;
    this.account = account;
    this.destroy = destroy;
    this.password = password;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the view is attached separately and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityAccountBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Checked in order account, destroy, password; if destroy and password are both absent the
      // exception names mine_destroy.
      id = R.id.mine_account;
      SettingItemView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.mine_destroy;
      SettingItemView destroy = ViewBindings.findChildViewById(rootView, id);
      if (destroy == null) {
        break missingId;
      }

      id = R.id.mine_password;
      SettingItemView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new MineActivityAccountBinding((LinearLayout) rootView, account, destroy, password);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
