/*
 * Binds the message_dialog_custom_tip layout, whose root is a ConstraintLayout, to three child
 * views and exposes the root a second time as the container field. The inflate overloads build the
 * tree and pass its root to bind. bind looks up the child ids in a fixed order and builds the
 * binding, or throws naming the first missing one.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageDialogCustomTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerIv;

  @NonNull
  public final ImageView arrow;

  /**
   * Refers to the same object as rootView, so getRoot() and container return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A plain View, so any view class under the guide_line id passes bind's check.
   */
  @NonNull
  public final View guideLine;

  private MessageDialogCustomTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerIv, @NonNull ImageView arrow, @NonNull ConstraintLayout container,
      @NonNull View guideLine) {
    this.rootView = rootView;
    this.answerIv = answerIv;
    this.arrow = arrow;
    this.container = container;
    this.guideLine = guideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogCustomTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogCustomTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. The root is added to it afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_dialog_custom_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogCustomTipBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.answer_iv;
      ImageView answerIv = ViewBindings.findChildViewById(rootView, id);
      if (answerIv == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // container is the root itself, so it is cast rather than looked up by id. Because this cast
      // happens before the guide_line lookup, a root that is not a ConstraintLayout throws a
      // ClassCastException even if guide_line is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guide_line;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside container, which is the same object, so
      // both fields hold one reference.
      return new MessageDialogCustomTipBinding((ConstraintLayout) rootView, answerIv, arrow,
          container, guideLine);
    }
    // id names the last lookup that failed, either answer_iv, arrow or guide_line, since container
    // needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
