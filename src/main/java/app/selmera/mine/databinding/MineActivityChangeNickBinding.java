/*
 * Gives typed access to the three required views of layout mine_activity_change_nick under a
 * LinearLayout root. inflate builds the tree and bind finds each view by ID, returning a binding
 * with every field non-null or throwing a NullPointerException that names the first missing ID.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityChangeNickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final EditText editNick;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Private, so instances exist only after bind's three lookups succeed.
   */
  private MineActivityChangeNickBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearText, @NonNull EditText editNick, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.editNick = editNick;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityChangeNickBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityChangeNickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by addView below instead of inside inflate; true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.mine_activity_change_nick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityChangeNickBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.mine_change_nick_clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.mine_change_nick_edit_nick;
      EditText editNick = ViewBindings.findChildViewById(rootView, id);
      if (editNick == null) {
        break missingId;
      }

      // Uses the shared ID toolbar rather than a mine_-prefixed one; looked up last, so it is
      // reported only when the first two views were found.
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; other root types throw ClassCastException.
      return new MineActivityChangeNickBinding((LinearLayout) rootView, clearText, editNick,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
