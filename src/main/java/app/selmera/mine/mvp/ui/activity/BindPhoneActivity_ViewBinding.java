/*
 * Binds BindPhoneActivity. It fills the two input fields and the submit button from the view tree,
 * and routes debounced clicks on the button to clickCompileButton. unbind nulls the fields and
 * removes the button's listener.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.MobileEditText2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity activity;

  private View compileButtonView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity activity) {
    // The decor view is the search root, so the views can be anywhere in the window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType finds and type-checks the view in one step; these two inputs need no
    // listener here.
    activity.mMobileEditText = Utils.findRequiredViewAsType(view, R.id.mine_mobile_edit_text, "field 'mMobileEditText'", MobileEditText2.class);
    activity.mCodeEditText = Utils.findRequiredViewAsType(view, R.id.mine_code_edit_text, "field 'mCodeEditText'", CodeEditText.class);
    // The button is found and cast separately because its View reference is also kept for unbind.
    View view2 = Utils.findRequiredView(view, R.id.mine_compile_button, "field 'mCompileButton' and method 'clickCompileButton'");
    activity.mCompileButton = Utils.castView(view2, R.id.mine_compile_button, "field 'mCompileButton'", Button.class);
    compileButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickCompileButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = activity;
    // A repeat call throws, since the activity reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mMobileEditText = null;
    target.mCodeEditText = null;
    target.mCompileButton = null;

    // Detaching the listener releases its reference to the activity.
    compileButtonView.setOnClickListener(null);
    compileButtonView = null;
  }
}
