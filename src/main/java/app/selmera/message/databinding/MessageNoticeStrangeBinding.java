/*
 * Exposes a Button and a TextView found under a LinearLayout root. inflate builds the layout and
 * passes its root to bind, which checks strange_bt then strange_tv and constructs the holder only
 * when both resolve. Otherwise it throws NullPointerException naming the first one absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageNoticeStrangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button strangeBt;

  @NonNull
  public final TextView strangeTv;

  private MessageNoticeStrangeBinding(@NonNull LinearLayout rootView, @NonNull Button strangeBt,
      @NonNull TextView strangeTv) {
    this.rootView = rootView;
    this.strangeBt = strangeBt;
    this.strangeTv = strangeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNoticeStrangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNoticeStrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets matching layout params; attaching
    // is done separately, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.message_notice_strange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNoticeStrangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.strange_bt;
      // Because the lookup is generic, a view with this ID that is not a Button fails with
      // ClassCastException on assignment rather than being reported as missing.
      Button strangeBt = ViewBindings.findChildViewById(rootView, id);
      if (strangeBt == null) {
        break missingId;
      }

      id = R.id.strange_tv;
      TextView strangeTv = ViewBindings.findChildViewById(rootView, id);
      if (strangeTv == null) {
        break missingId;
      }

      return new MessageNoticeStrangeBinding((LinearLayout) rootView, strangeBt, strangeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
