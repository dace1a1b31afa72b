/*
 * Binds the collapsing app-bar toolbar layout to typed fields. The inflate overloads build the
 * tree and call bind, which finds each required child in a fixed order and gives up at the first
 * one that is missing. Only when all of them are found does bind construct the binding, so every
 * public field is non-null. Like the other toolbar binding, it casts the root to LinearLayout and
 * exposes it both through getRoot and as rootLayout.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class BaseToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarContentLayout;

  @NonNull
  public final TextView toolbarContentLeftTv;

  @NonNull
  public final ImageView toolbarContentRightIv;

  @NonNull
  public final TextView toolbarContentRightTv;

  @NonNull
  public final TextView toolbarContentTitle;

  @NonNull
  public final FrameLayout toolbarLayout;

  /**
   * The root view itself, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private; every argument comes from a successful lookup or from the root cast in bind.
   */
  private BaseToolbarBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarContentLayout, @NonNull TextView toolbarContentLeftTv,
      @NonNull ImageView toolbarContentRightIv, @NonNull TextView toolbarContentRightTv,
      @NonNull TextView toolbarContentTitle, @NonNull FrameLayout toolbarLayout,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.toolbarContentLayout = toolbarContentLayout;
    this.toolbarContentLeftTv = toolbarContentLeftTv;
    this.toolbarContentRightIv = toolbarContentRightIv;
    this.toolbarContentRightTv = toolbarContentRightTv;
    this.toolbarContentTitle = toolbarContentTitle;
    this.toolbarLayout = toolbarLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload with no parent and no attach; the root gets default layout params
    // from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that attaching is done only by the addView below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.base_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToolbarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the shared error path below.
    int id;
    missingId: {
      // Lookups follow the order of the constructor arguments. If appbar is missing, none of the
      // later views is looked up and the error names appbar.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content_layout;
      RelativeLayout toolbarContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_content_left_textview;
      TextView toolbarContentLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentLeftTv == null) {
        break missingId;
      }

      id = R.id.toolbar_content_right_iamgeview;
      ImageView toolbarContentRightIv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentRightIv == null) {
        break missingId;
      }

      id = R.id.toolbar_content_right_textview;
      TextView toolbarContentRightTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentRightTv == null) {
        break missingId;
      }

      id = R.id.toolbar_content_title;
      TextView toolbarContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContentTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Needed because findChildViewById looks only below the root, so the root cannot be found by
      // its own id; a root of another type fails this cast.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new BaseToolbarBinding((LinearLayout) rootView, appBar, collapsingToolbar, toolbar,
          toolbarContentLayout, toolbarContentLeftTv, toolbarContentRightIv, toolbarContentRightTv,
          toolbarContentTitle, toolbarLayout, rootLayout);
    }
    // Reached only by a break, when id still holds the id that was not found; getResourceName
    // converts it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
