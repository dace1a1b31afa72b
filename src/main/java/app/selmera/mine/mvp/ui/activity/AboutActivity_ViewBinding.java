/*
 * Binds AboutActivity to its views. It looks up the four views under a root, stores them in the
 * activity's fields and attaches a click listener to each one that calls the matching activity
 * handler. unbind reverses this: it clears the activity's fields, detaches the listeners and drops
 * its own references. Callers must bind once and unbind once.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AboutActivity activity;

  /**
   * The four view fields are kept only so that unbind can remove their listeners.
   */
  private View functionDetailView;

  private View functionDetail2View;

  private View updateView;

  private View versionTextView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity activity) {
    // Uses the window's decor view as the search root, so the views can be anywhere in the
    // activity's layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity activity, View view) {
    this.activity = activity;

    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error. castView then checks that the view is a SettingItemView.
    View view1 = Utils.findRequiredView(view, R.id.mine_about_function_detail, "field 'mSettingItemFunctionDetail' and method 'onFunctionDetailClick'");
    activity.mSettingItemFunctionDetail = Utils.castView(view1, R.id.mine_about_function_detail, "field 'mSettingItemFunctionDetail'", SettingItemView.class);
    functionDetailView = view1;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks before calling
    // doClick, which forwards to the activity handler.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onFunctionDetailClick();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.mine_about_function_detai2, "field 'mSettingItemFunctionDetai2' and method 'onFunctionDetailClick2'");
    activity.mSettingItemFunctionDetai2 = Utils.castView(view2, R.id.mine_about_function_detai2, "field 'mSettingItemFunctionDetai2'", SettingItemView.class);
    functionDetail2View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onFunctionDetailClick2();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.mine_about_update, "field 'mSettingItemUpdate' and method 'onCheckUpdateClick'");
    activity.mSettingItemUpdate = Utils.castView(view3, R.id.mine_about_update, "field 'mSettingItemUpdate'", SettingItemView.class);
    updateView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onCheckUpdateClick();
      }
    });
    // The version text gets the same debounced listener, so onVersionQuickClick sees only the taps
    // that pass the debounce.
    View view4 = Utils.findRequiredView(view, R.id.mine_about_version_text, "field 'mVersionText' and method 'onVersionQuickClick'");
    activity.mVersionText = Utils.castView(view4, R.id.mine_about_version_text, "field 'mVersionText'", TextView.class);
    versionTextView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onVersionQuickClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = activity;
    // A second unbind fails fast instead of dereferencing the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mSettingItemFunctionDetail = null;
    target.mSettingItemFunctionDetai2 = null;
    target.mSettingItemUpdate = null;
    target.mVersionText = null;

    // Each listener is cleared so that the views no longer hold the anonymous listeners, which
    // reference the activity.
    functionDetailView.setOnClickListener(null);
    functionDetailView = null;
    functionDetail2View.setOnClickListener(null);
    functionDetail2View = null;
    updateView.setOnClickListener(null);
    updateView = null;
    versionTextView.setOnClickListener(null);
    versionTextView = null;
  }
}
