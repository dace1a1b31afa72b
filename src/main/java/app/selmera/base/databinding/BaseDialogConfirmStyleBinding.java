/*
 * Binds a styled confirm dialog layout with a ConstraintLayout root and seven required children:
 * an image view, four text views, a plain view and a LinearLayout. The inflate methods create the
 * layout and hand its root to bind. bind looks up the children in a fixed order and returns the
 * holder, or throws naming the first child it cannot find.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogConfirmStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView firstText;

  /**
   * Found by the id guide_view. That is a different resource id from guideView, so a layout using
   * the camelCase id would fail this lookup.
   */
  @NonNull
  public final View guideView;

  /**
   * A LinearLayout here, unlike the ConstraintLayout field of the same name in the tip binding; it
   * is found by the id main_wrap.
   */
  @NonNull
  public final LinearLayout mainWrap;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView titleText;

  private BaseDialogConfirmStyleBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView closeImage, @NonNull TextView contentText, @NonNull TextView firstText,
      @NonNull View guideView, @NonNull LinearLayout mainWrap, @NonNull TextView secondText,
      @NonNull TextView titleText) {
    this.root = root;
    this.closeImage = closeImage;
    this.contentText = contentText;
    this.firstText = firstText;
    this.guideView = guideView;
    this.mainWrap = mainWrap;
    this.secondText = secondText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogConfirmStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogConfirmStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params because attachToRoot is false. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.base_dialog_confirm_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogConfirmStyleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup that just ran, so breaking out reports exactly the view
    // that was absent.
    missingId: {
      id = R.id.closeIv;
      // The generic lookup casts to ImageView on assignment; a closeIv of an unrelated view class
      // throws ClassCastException rather than the missing-view error.
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.firstTv;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.guide_view;
      View guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.main_wrap;
      LinearLayout mainWrap = ViewBindings.findChildViewById(rootView, id);
      if (mainWrap == null) {
        break missingId;
      }

      id = R.id.secondTv;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast of rootView happens only after all seven lookups pass.
      return new BaseDialogConfirmStyleBinding((ConstraintLayout) rootView, closeImage, contentText,
          firstText, guideView, mainWrap, secondText, titleText);
    }
    // Maps the failing integer id to a resource name, for example package:id/main_wrap, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
