/*
 * Gives typed access to the mine_activity_common_message_edit_text layout: a ConstraintLayout root
 * with an EditText, a ToolbarView and a TextView. The inflate overloads build the layout and pass
 * its root to bind. bind finds the three views by id in order and throws a NullPointerException
 * naming the first one missing.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityCommonMessageEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view with id edtContent rather than an id matching this field's name, so the
   * layout must keep that id.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final TextView tvCount;

  private MineActivityCommonMessageEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull ToolbarView toolbar, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.editText = editText;
    this.toolbar = toolbar;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCommonMessageEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCommonMessageEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root. A true attachToParent
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.mine_activity_common_message_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCommonMessageEditTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If this view is absent, the error names edtContent, not editText, since the message is
      // built from the resource id.
      id = R.id.edtContent;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other view type fails with a
      // ClassCastException.
      return new MineActivityCommonMessageEditTextBinding((ConstraintLayout) rootView, editText,
          toolbar, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
