/*
 * Looks up ChangePhoneActivity's code field, title, current-number label, phone field and Next
 * button in a root view. It wires the Next button to clickCompileButton through a debouncing
 * listener and reverses all of this in unbind, which throws if called twice.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.MobileEditText2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity activity;

  private View nextButton;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity activity) {
    // Searches the window's decor view, so the layout must be set before binding.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field first makes a second unbind throw rather than clear views again.
    activity = null;

    target.mCodeEditText = null;
    target.mTitleText = null;
    target.mShowPhoneText = null;
    target.mMobileEditText = null;
    target.mCompileButton = null;

    nextButton.setOnClickListener(null);
    nextButton = null;

  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity activity, View source) {
    this.activity = activity;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has a different type.
    activity.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.mine_code_edit_text, "field 'mCodeEditText'", CodeEditText.class);
    activity.mTitleText = Utils.findRequiredViewAsType(source, R.id.mine_change_phone_title, "field 'mTitleText'", TextView.class);
    activity.mShowPhoneText = Utils.findRequiredViewAsType(source, R.id.mine_show_phone_text, "field 'mShowPhoneText'", TextView.class);
    activity.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.mine_phone_edit_text, "field 'mMobileEditText'", MobileEditText2.class);
    // One lookup serves both the mCompileButton field and the click method, so the view is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.mine_next_button, "field 'mCompileButton' and method 'clickCompileButton'");
    activity.mCompileButton = Utils.castView(view, R.id.mine_next_button, "field 'mCompileButton'", Button.class);
    // Kept so unbind can remove the click listener from this view.
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickCompileButton();
      }
    });
  }
}
