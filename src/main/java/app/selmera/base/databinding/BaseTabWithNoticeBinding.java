/*
 * Binds a tab item made of a text label, an indicator and a notice mark, laid out in a
 * ConstraintLayout under a RelativeLayout root. The inflate overloads create the view tree and
 * hand it to bind. bind resolves four children in the order constraint layout, content, indicator,
 * notice, and throws a NullPointerException naming the first missing one.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseTabWithNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView contentText;

  /**
   * Held as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final View notice;

  private BaseTabWithNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView contentText,
      @NonNull View indicator, @NonNull View notice) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentText = contentText;
    this.indicator = indicator;
    this.notice = notice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTabWithNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTabWithNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout parameters; attaching happens
    // afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_tab_with_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTabWithNoticeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.notice;
      View notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new BaseTabWithNoticeBinding((RelativeLayout) rootView, constraintLayout, contentText,
          indicator, notice);
    }
    // Runs after any failed lookup; for a layout lacking both indicator and notice, the
    // indicator's name is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
