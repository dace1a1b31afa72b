/*
 * Holds typed references to R.layout.base_view_toolbar: a ConstraintLayout root plus sixteen child
 * views, among them a LoadingSmallView, image views, text views and plain views. Either inflate
 * overload builds the tree and passes it to bind. bind walks all sixteen ids and calls the private
 * constructor only when every one is found; otherwise it throws, naming the first missing id. Each
 * field is final and non-null, so callers can use the views without checks.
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
import app.selmera.base.view.LoadingSmallView;

public final class BaseViewToolbarBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout toolbarLCustom;

  @NonNull
  public final ImageView toolbarLImg;

  @NonNull
  public final View toolbarLSplit;

  @NonNull
  public final TextView toolbarLTxt;

  @NonNull
  public final LoadingSmallView toolbarLoading;

  @NonNull
  public final LinearLayout toolbarRCustom;

  @NonNull
  public final ImageView toolbarRImg1;

  @NonNull
  public final ImageView toolbarRImg2;

  @NonNull
  public final View toolbarRSplit;

  @NonNull
  public final TextView toolbarRTxt;

  @NonNull
  public final TextView toolbarRedDot;

  @NonNull
  public final TextView toolbarRedDot2;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final View toolbarStatusView;

  @NonNull
  public final LinearLayout toolbarTitleCustom;

  @NonNull
  public final TextView toolbarTitleTv;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null here.
   */
  private BaseViewToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout toolbarLCustom, @NonNull ImageView toolbarLImg,
      @NonNull View toolbarLSplit, @NonNull TextView toolbarLTxt,
      @NonNull LoadingSmallView toolbarLoading, @NonNull LinearLayout toolbarRCustom,
      @NonNull ImageView toolbarRImg1, @NonNull ImageView toolbarRImg2,
      @NonNull View toolbarRSplit, @NonNull TextView toolbarRTxt, @NonNull TextView toolbarRedDot,
      @NonNull TextView toolbarRedDot2, @NonNull View toolbarShadow,
      @NonNull View toolbarStatusView, @NonNull LinearLayout toolbarTitleCustom,
      @NonNull TextView toolbarTitleTv) {
    this.rootView = rootView;
    this.toolbarLCustom = toolbarLCustom;
    this.toolbarLImg = toolbarLImg;
    this.toolbarLSplit = toolbarLSplit;
    this.toolbarLTxt = toolbarLTxt;
    this.toolbarLoading = toolbarLoading;
    this.toolbarRCustom = toolbarRCustom;
    this.toolbarRImg1 = toolbarRImg1;
    this.toolbarRImg2 = toolbarRImg2;
    this.toolbarRSplit = toolbarRSplit;
    this.toolbarRTxt = toolbarRTxt;
    this.toolbarRedDot = toolbarRedDot;
    this.toolbarRedDot2 = toolbarRedDot2;
    this.toolbarShadow = toolbarShadow;
    this.toolbarStatusView = toolbarStatusView;
    this.toolbarTitleCustom = toolbarTitleCustom;
    this.toolbarTitleTv = toolbarTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root unattached; the caller places getRoot() in a
   * container.
   */
  @NonNull
  public static BaseViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only shapes the root's layout
    // params, and the conditional addView below does the attaching, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.base_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names are the camel-case forms of the snake_case ids; for example, R.id.toolbar_l_custom
   * fills toolbarLCustom. Lookups run in declaration order, and the first absent id ends the walk.
   * If toolbar_red_dot2 is missing, the eleven ids before it were found, and the message names
   * toolbar_red_dot2 even if later ids are missing too.
   */
  @NonNull
  public static BaseViewToolbarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // break leaves the block and skips the return, so the code after the block runs only for a
    // missing view.
    missingId: {
      id = R.id.toolbar_l_custom;
      LinearLayout toolbarLCustom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLCustom == null) {
        break missingId;
      }

      id = R.id.toolbar_l_img;
      ImageView toolbarLImg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLImg == null) {
        break missingId;
      }

      id = R.id.toolbar_l_split;
      View toolbarLSplit = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLSplit == null) {
        break missingId;
      }

      id = R.id.toolbar_l_txt;
      TextView toolbarLTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLTxt == null) {
        break missingId;
      }

      id = R.id.toolbar_loading;
      LoadingSmallView toolbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoading == null) {
        break missingId;
      }

      id = R.id.toolbar_r_custom;
      LinearLayout toolbarRCustom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRCustom == null) {
        break missingId;
      }

      id = R.id.toolbar_r_img1;
      ImageView toolbarRImg1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRImg1 == null) {
        break missingId;
      }

      id = R.id.toolbar_r_img2;
      ImageView toolbarRImg2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRImg2 == null) {
        break missingId;
      }

      id = R.id.toolbar_r_split;
      View toolbarRSplit = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRSplit == null) {
        break missingId;
      }

      id = R.id.toolbar_r_txt;
      TextView toolbarRTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRTxt == null) {
        break missingId;
      }

      id = R.id.toolbar_red_dot;
      TextView toolbarRedDot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRedDot == null) {
        break missingId;
      }

      id = R.id.toolbar_red_dot2;
      TextView toolbarRedDot2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRedDot2 == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.toolbar_status_view;
      View toolbarStatusView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStatusView == null) {
        break missingId;
      }

      id = R.id.toolbar_title_custom;
      LinearLayout toolbarTitleCustom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleCustom == null) {
        break missingId;
      }

      id = R.id.toolbar_title_tv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout makes this cast throw ClassCastException,
      // even though every child was found.
      return new BaseViewToolbarBinding((ConstraintLayout) rootView, toolbarLCustom, toolbarLImg,
          toolbarLSplit, toolbarLTxt, toolbarLoading, toolbarRCustom, toolbarRImg1, toolbarRImg2,
          toolbarRSplit, toolbarRTxt, toolbarRedDot, toolbarRedDot2, toolbarShadow,
          toolbarStatusView, toolbarTitleCustom, toolbarTitleTv);
    }
    // id still holds the constant that failed, so its resource name identifies the absent view in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
