/*
 * Binds AdditionalFunctionActivity to its one font item. It finds the view under a root, stores it
 * in mSettingItemFont and attaches a debounced click listener that calls startFontActivity. unbind
 * clears the field and the listener.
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

public class AdditionalFunctionActivity_ViewBinding implements Unbinder {
  private AdditionalFunctionActivity activity;

  private View fontView;

  @UiThread
  public AdditionalFunctionActivity_ViewBinding(AdditionalFunctionActivity activity) {
    // Searches from the decor view, which covers the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AdditionalFunctionActivity_ViewBinding(final AdditionalFunctionActivity activity,
      View view) {
    this.activity = activity;

    // Throws with the named field and method if the id is absent, then checks that the view is a
    // SettingItemView.
    View view1 = Utils.findRequiredView(view, R.id.mine_additional_function_font, "field 'mSettingItemFont' and method 'startFontActivity'");
    activity.mSettingItemFont = Utils.castView(view1, R.id.mine_additional_function_font, "field 'mSettingItemFont'", SettingItemView.class);
    fontView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.startFontActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionalFunctionActivity target = activity;
    // Throws if called twice, because activity is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mSettingItemFont = null;

    // Removing the listener drops its reference to the activity.
    fontView.setOnClickListener(null);
    fontView = null;
  }
}
