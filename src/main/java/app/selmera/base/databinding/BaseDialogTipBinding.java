/*
 * Binds the base_dialog_tip layout: a LinearLayout root with two Buttons, two plain Views and a
 * TextView, all final fields. Both inflate methods end in bind. bind finds the five ids under the
 * root and builds the binding, or throws with the first id it could not find.
 */
package app.selmera.base.databinding;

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

import app.selmera.base.R;

public final class BaseDialogTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Bound to R.id.line; secondLine is bound to R.id.line2. Both are plain Views, so no widget type
   * is checked when they are looked up.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View secondLine;

  @NonNull
  public final Button sureButton;

  @NonNull
  public final TextView tipText;

  /**
   * The two Buttons and the two Views share types pairwise, so the argument order is what keeps
   * each field on its own view.
   */
  private BaseDialogTipBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull View line, @NonNull View secondLine, @NonNull Button sureButton,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.line = line;
    this.secondLine = secondLine;
    this.sureButton = sureButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogTipBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The lookups run cancel, line, line2, sure, tip. If line2 and tip are both missing, the error
    // names line2.
    missingId: {
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // succeed.
      return new BaseDialogTipBinding((LinearLayout) rootView, cancelButton, line, secondLine,
          sureButton, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
