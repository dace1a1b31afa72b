/*
 * Wraps one inflated base_dialog_layout view tree and exposes ten child views found by id, plus
 * its CardView root, as final fields. Callers either inflate the layout with one of the two
 * inflate methods or pass an already inflated root to bind. Both routes end in bind, which looks
 * up each id under the root and builds the object through the private constructor. The fields are
 * set once, so a binding stays tied to the tree it was built from. A missing child makes bind
 * throw instead of returning a partial binding.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * This is the same object as the root returned by getRoot(); it is not looked up by id.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private BaseDialogLayoutBinding(@NonNull CardView rootView, @NonNull View bottomLine,
      @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull ImageView closeIv,
      @NonNull FrameLayout contentLayout, @NonNull CardView cardView,
      @NonNull LinearLayout llButtons, @NonNull RelativeLayout titleLayout, @NonNull View topLine,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.llButtons = llButtons;
    this.titleLayout = titleLayout;
    this.topLine = topLine;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to CardView, so callers get the card without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while attach stays
    // false here. Attaching is done only by the addView below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.base_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView with all ten ids somewhere below it. Otherwise the cast or the
   * final NullPointerException ends the call.
   */
  @NonNull
  public static BaseDialogLayoutBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The checks run in the listed order and the first miss wins. If btn_negative and tv_title are
    // both absent, the error names btn_negative.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // A non-CardView root whose first five ids are present throws ClassCastException here,
      // before the later lookups run.
      CardView cardView = (CardView) rootView;

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BaseDialogLayoutBinding((CardView) rootView, bottomLine, btnNegative, btnPositive,
          closeIv, contentLayout, cardView, llButtons, titleLayout, topLine, tvContent, tvTitle);
    }
    // Reached only through a break. getResourceName turns the failed id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
