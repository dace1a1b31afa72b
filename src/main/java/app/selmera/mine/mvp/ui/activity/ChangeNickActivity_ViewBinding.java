/*
 * Looks up ChangeNickActivity's toolbar and nickname field in a root view, wires the clear-text
 * button to clickClearNickText through a debouncing listener, and reverses all of this in unbind,
 * which throws if called twice.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeNickActivity_ViewBinding implements Unbinder {
  private ChangeNickActivity activity;

  private View clearButton;

  @UiThread
  public ChangeNickActivity_ViewBinding(ChangeNickActivity activity) {
    // Uses the decor view as the search root, so the content layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first makes a repeat unbind throw at the null check rather than act on
    // released views.
    activity = null;

    target.toolbarView = null;
    target.mNickEdit = null;

    clearButton.setOnClickListener(null);
    clearButton = null;

  }

  @UiThread
  public ChangeNickActivity_ViewBinding(final ChangeNickActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    activity.mNickEdit = Utils.findRequiredViewAsType(source, R.id.mine_change_nick_edit_nick, "field 'mNickEdit'", EditText.class);
    // The clear button has no activity field, so only its click is bound and the view is kept here
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.mine_change_nick_clear_text, "method 'clickClearNickText'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickClearNickText();
      }
    });
  }
}
