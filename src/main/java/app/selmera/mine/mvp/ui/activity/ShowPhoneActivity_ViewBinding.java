/*
 * Connects ShowPhoneActivity to its layout by finding the phone text view and wiring the
 * change-phone button, then undoes both in unbind. The one-argument constructor searches the
 * activity's whole decor view, so the content view must already be set.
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

public class ShowPhoneActivity_ViewBinding implements Unbinder {
  private ShowPhoneActivity target;

  private View changePhoneButtonView;

  @UiThread
  public ShowPhoneActivity_ViewBinding(ShowPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPhoneActivity_ViewBinding(final ShowPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and names
    // the field in the message.
    target.mShowPhoneText = Utils.findRequiredViewAsType(source, R.id.mine_bind_phone_text, "field 'mShowPhoneText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mine_change_phone_button, "method 'clickChangePhoneButton'");
    changePhoneButtonView = view;
    // A debouncing listener drops taps that follow too closely, so a burst of taps opens the
    // change-phone screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangePhoneButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPhoneActivity target = this.target;
    // A second unbind call fails here, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowPhoneText = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    changePhoneButtonView.setOnClickListener(null);
    changePhoneButtonView = null;
  }
}
