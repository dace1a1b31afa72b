/*
 * Binder for BottomBarLayout that looks up its two navigation buttons by id in a source view,
 * stores them in the layout's package-visible fields and clears them again on unbind.
 */
package app.selmera.web.ui.component;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.web.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BottomBarLayout_ViewBinding implements Unbinder {
  private BottomBarLayout target;

  @UiThread
  public BottomBarLayout_ViewBinding(BottomBarLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public BottomBarLayout_ViewBinding(BottomBarLayout target, View source) {
    this.target = target;

    // Fails at once if the id is missing from the inflated layout or the view is not an
    // ImageButton.
    target.mGoBackBtn = Utils.findRequiredViewAsType(source, R.id.back_ib, "field 'mGoBackBtn'", ImageButton.class);
    target.mGoForwardBtn = Utils.findRequiredViewAsType(source, R.id.forward_ib, "field 'mGoForwardBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomBarLayout target = this.target;
    // Unbinding twice is an error, so the caller must drop its reference after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoBackBtn = null;
    target.mGoForwardBtn = null;
  }
}
