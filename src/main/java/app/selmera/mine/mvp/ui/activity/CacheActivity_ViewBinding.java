/*
 * Finds CacheActivity's clean button and storage-space label in a root view, sends clicks on the
 * button to clickClean through a debouncing listener, and undoes this in unbind, which may run
 * only once.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CacheActivity_ViewBinding implements Unbinder {
  private CacheActivity activity;

  private View cleanButton;

  @UiThread
  public CacheActivity_ViewBinding(CacheActivity activity) {
    // Searches the window's decor view, so the activity's layout must be set before this binding
    // is built or the required-view lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views are released, so a second unbind hits the null check
    // and throws instead of touching released views.
    activity = null;

    target.mCleanTv = null;
    target.mSpaceTextView = null;

    cleanButton.setOnClickListener(null);
    cleanButton = null;

  }

  @UiThread
  public CacheActivity_ViewBinding(final CacheActivity activity, View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.mine_cache_clean_tv, "field 'mCleanTv' and method 'clickClean'");
    activity.mCleanTv = Utils.castView(view, R.id.mine_cache_clean_tv, "field 'mCleanTv'", TextView.class);
    // One lookup serves both the field and the click method, and the view is kept so unbind can
    // remove its listener.
    cleanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickClean();
      }
    });
    activity.mSpaceTextView = Utils.findRequiredViewAsType(source, R.id.mine_cache_space_text, "field 'mSpaceTextView'", TextView.class);
  }
}
