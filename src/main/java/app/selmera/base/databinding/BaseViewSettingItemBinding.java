/*
 * Gives callers typed, non-null references to the root ConstraintLayout and the eighteen child
 * views of R.layout.base_view_setting_item, so each view is found by id once instead of at every
 * use. Control goes from either inflate overload, which creates the view tree, into bind, which
 * finds every child and only then calls the private constructor. Because bind throws at the first
 * absent id, a binding object never exists with a null field. After construction the object holds
 * only final references and does no further work.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SwitchButton;

public final class BaseViewSettingItemBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; its type is ConstraintLayout because bind casts
   * the passed root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownIv;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final View bottom2LineView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final View indent;

  @NonNull
  public final CircleImageView labelAvatarIv;

  @NonNull
  public final ImageView labelIv;

  @NonNull
  public final FrameLayout labelWrap;

  @NonNull
  public final View redDotView;

  @NonNull
  public final ConstraintLayout rightWrap;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final SwitchButton switchSb;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout titleWrap;

  @NonNull
  public final View top2LineView;

  @NonNull
  public final View topLineView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private BaseViewSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownIv, @NonNull ImageView arrowIv, @NonNull View bottom2LineView,
      @NonNull View bottomLineView, @NonNull TextView contentTv, @NonNull ImageView iconIv,
      @NonNull View indent, @NonNull CircleImageView labelAvatarIv, @NonNull ImageView labelIv,
      @NonNull FrameLayout labelWrap, @NonNull View redDotView,
      @NonNull ConstraintLayout rightWrap, @NonNull TextView subTitleTv,
      @NonNull SwitchButton switchSb, @NonNull TextView titleTv, @NonNull LinearLayout titleWrap,
      @NonNull View top2LineView, @NonNull View topLineView) {
    this.rootView = rootView;
    this.arrowDownIv = arrowDownIv;
    this.arrowIv = arrowIv;
    this.bottom2LineView = bottom2LineView;
    this.bottomLineView = bottomLineView;
    this.contentTv = contentTv;
    this.iconIv = iconIv;
    this.indent = indent;
    this.labelAvatarIv = labelAvatarIv;
    this.labelIv = labelIv;
    this.labelWrap = labelWrap;
    this.redDotView = redDotView;
    this.rightWrap = rightWrap;
    this.subTitleTv = subTitleTv;
    this.switchSb = switchSb;
    this.titleTv = titleTv;
    this.titleWrap = titleWrap;
    this.top2LineView = top2LineView;
    this.topLineView = topLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from, and
   * the root comes back detached, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static BaseViewSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root's layout_ attributes can become layout
    // params of the parent's type. Attaching is done separately below, so parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.base_view_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Looks up each id in a fixed order and stops at the first one not found, so only that one is
   * reported even when several are absent. For example, if arrowDownIv is found but arrowIv is
   * not, id still holds R.id.arrowIv when the block is left, and the message names it.
   */
  @NonNull
  public static BaseViewSettingItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every break leaves this block for the error path below. The block's only normal exit is the
    // return, so the throw is reached only through a break.
    missingId: {
      id = R.id.arrowDownIv;
      ImageView arrowDownIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownIv == null) {
        break missingId;
      }

      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.bottom2LineView;
      View bottom2LineView = ViewBindings.findChildViewById(rootView, id);
      if (bottom2LineView == null) {
        break missingId;
      }

      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.indent;
      View indent = ViewBindings.findChildViewById(rootView, id);
      if (indent == null) {
        break missingId;
      }

      id = R.id.labelAvatarIv;
      CircleImageView labelAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (labelAvatarIv == null) {
        break missingId;
      }

      id = R.id.labelIv;
      ImageView labelIv = ViewBindings.findChildViewById(rootView, id);
      if (labelIv == null) {
        break missingId;
      }

      id = R.id.labelWrap;
      FrameLayout labelWrap = ViewBindings.findChildViewById(rootView, id);
      if (labelWrap == null) {
        break missingId;
      }

      id = R.id.redDotView;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.rightWrap;
      ConstraintLayout rightWrap = ViewBindings.findChildViewById(rootView, id);
      if (rightWrap == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.switchSb;
      SwitchButton switchSb = ViewBindings.findChildViewById(rootView, id);
      if (switchSb == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.titleWrap;
      LinearLayout titleWrap = ViewBindings.findChildViewById(rootView, id);
      if (titleWrap == null) {
        break missingId;
      }

      id = R.id.top2LineView;
      View top2LineView = ViewBindings.findChildViewById(rootView, id);
      if (top2LineView == null) {
        break missingId;
      }

      id = R.id.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a view of another class passed
      // to bind fails here with ClassCastException even after every lookup succeeded.
      return new BaseViewSettingItemBinding((ConstraintLayout) rootView, arrowDownIv, arrowIv,
          bottom2LineView, bottomLineView, contentTv, iconIv, indent, labelAvatarIv, labelIv,
          labelWrap, redDotView, rightWrap, subTitleTv, switchSb, titleTv, titleWrap, top2LineView,
          topLineView);
    }
    // The numeric id is turned into its resource name through the root's Resources, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps the @NonNull contract of bind and of both
    // inflate overloads, which return its result unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
