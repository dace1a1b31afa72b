/*
 * Wraps a tip-dialog layout and keeps typed references to its ConstraintLayout root and seven
 * child views, so callers can reach them without repeated lookups. Either inflate method creates
 * the layout and passes its root to bind. bind can also be called directly on a view already
 * inflated from this layout. It resolves every required child in a fixed order and then either
 * builds the holder, whose fields are final, or throws naming the first id it could not find.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogAutoTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View guideView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout mainWrap;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private BaseDialogAutoTipBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootLayout, @NonNull View guideView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout mainWrap,
      @NonNull TextView tip, @NonNull TextView contentText, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.guideView = guideView;
    this.closeButton = closeButton;
    this.mainWrap = mainWrap;
    this.tip = tip;
    this.contentText = contentText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogAutoTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogAutoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the parent only supplies layout params and inflate
    // returns the layout root rather than the parent, which is what bind needs. If attachToParent
    // is true while parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.base_dialog_auto_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogAutoTipBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id holding
    // the first required view that was not found, and the code after the block reports that id.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing-child check.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.guideView;
      View guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      // findChildViewById is generic, so its result is cast to AppCompatImageView on assignment; a
      // view with this id but of another class throws ClassCastException instead of the
      // missing-view error.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.mainWrap;
      ConstraintLayout mainWrap = ViewBindings.findChildViewById(rootView, id);
      if (mainWrap == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvFirst;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new BaseDialogAutoTipBinding((ConstraintLayout) rootView, rootLayout, guideView,
          closeButton, mainWrap, tip, contentText, firstText, secondText);
    }
    // Turns the numeric id into its resource name for the message, in the form package:id/tvFirst,
    // for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
