/*
 * Finds the three setting rows of CurrencyActivity, stores them in its fields and attaches click
 * listeners that call its navigation methods. The row views are also kept here, so unbind can
 * detach each listener and drop every reference.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CurrencyActivity_ViewBinding implements Unbinder {
  private CurrencyActivity target;

  /**
   * Held only so unbind can remove this row's click listener; communityView and cacheView serve
   * the same purpose.
   */
  private View languageView;

  private View communityView;

  private View cacheView;

  @UiThread
  public CurrencyActivity_ViewBinding(CurrencyActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrencyActivity_ViewBinding(CurrencyActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.mine_secret_item_language, "field 'mSettingItemLanguage' and method 'startLanguageActivity'");
    target.mSettingItemLanguage = Utils.castView(view, R.id.mine_secret_item_language, "field 'mSettingItemLanguage'", SettingItemView.class);
    languageView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap opens the language page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLanguageActivity();
      }
    });
    // Same pattern as the language row: find, cast to SettingItemView, keep the view, then attach
    // a debounced listener.
    view = Utils.findRequiredView(source, R.id.mine_secret_item_community, "field 'mSettingItemCommunity' and method 'startCommunitySettingActivity'");
    target.mSettingItemCommunity = Utils.castView(view, R.id.mine_secret_item_community, "field 'mSettingItemCommunity'", SettingItemView.class);
    communityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCommunitySettingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_secret_item_cache, "field 'mSettingItemCache' and method 'startCacheActivity'");
    target.mSettingItemCache = Utils.castView(view, R.id.mine_secret_item_cache, "field 'mSettingItemCache'", SettingItemView.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCacheActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingItemLanguage = null;
    target.mSettingItemCommunity = null;
    target.mSettingItemCache = null;

    // Listeners are removed before the views are dropped, so the rows no longer reach back into
    // the activity.
    languageView.setOnClickListener(null);
    languageView = null;
    communityView.setOnClickListener(null);
    communityView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
  }
}
