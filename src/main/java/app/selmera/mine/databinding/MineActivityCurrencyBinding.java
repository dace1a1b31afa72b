/*
 * Gives typed access to the mine_activity_currency layout: a LinearLayout root holding three
 * SettingItemView children. Either inflate overload creates the layout and passes its root to
 * bind. bind looks up mine_secret_item_cache, mine_secret_item_community and
 * mine_secret_item_language in that order. It builds the binding only when all three exist,
 * setting each final field once through the private constructor.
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

public final class MineActivityCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three SettingItemView fields map to the ids mine_secret_item_cache,
   * mine_secret_item_community and mine_secret_item_language. Renaming any of those ids in the
   * layout makes bind throw.
   */
  @NonNull
  public final SettingItemView mineSecretItemCache;

  @NonNull
  public final SettingItemView mineSecretItemCommunity;

  @NonNull
  public final SettingItemView mineSecretItemLanguage;

  private MineActivityCurrencyBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView mineSecretItemCache,
      @NonNull SettingItemView mineSecretItemCommunity,
      @NonNull SettingItemView mineSecretItemLanguage) {
    this.rootView = rootView;
    this.mineSecretItemCache = mineSecretItemCache;
    this.mineSecretItemCommunity = mineSecretItemCommunity;
    this.mineSecretItemLanguage = mineSecretItemLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps root as the inflated root. A true value needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.mine_activity_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCurrencyBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: with cache present but community and language absent, the block exits at the
      // community lookup and the message names mine_secret_item_community.
      id = R.id.mine_secret_item_cache;
      SettingItemView mineSecretItemCache = ViewBindings.findChildViewById(rootView, id);
      if (mineSecretItemCache == null) {
        break missingId;
      }

      id = R.id.mine_secret_item_community;
      SettingItemView mineSecretItemCommunity = ViewBindings.findChildViewById(rootView, id);
      if (mineSecretItemCommunity == null) {
        break missingId;
      }

      id = R.id.mine_secret_item_language;
      SettingItemView mineSecretItemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (mineSecretItemLanguage == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new MineActivityCurrencyBinding((LinearLayout) rootView, mineSecretItemCache,
          mineSecretItemCommunity, mineSecretItemLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
