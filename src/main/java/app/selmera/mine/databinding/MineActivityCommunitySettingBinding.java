/*
 * Gives typed access to the mine_activity_community_setting layout: a LinearLayout root holding
 * one SettingItemView, setting_autoplay_conversation. The inflate overloads create the layout and
 * pass its root to bind. bind requires that one view and otherwise throws a NullPointerException
 * naming its id.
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

public final class MineActivityCommunitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView settingAutoplayConversation;

  private MineActivityCommunitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView settingAutoplayConversation) {
    this.rootView = rootView;
    this.settingAutoplayConversation = settingAutoplayConversation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCommunitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCommunitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the inflated view. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mine_activity_community_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCommunitySettingBinding bind(@NonNull View rootView) {
    // Only one view is required, so a single null check replaces the labeled block used where
    // several views are looked up.
    int id = R.id.setting_autoplay_conversation;
    SettingItemView settingAutoplayConversation = ViewBindings.findChildViewById(rootView, id);
    if (settingAutoplayConversation == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only with a non-null child. The root must be a LinearLayout, or the cast throws a
    // ClassCastException.
    return new MineActivityCommunitySettingBinding((LinearLayout) rootView,
        settingAutoplayConversation);
  }
}
