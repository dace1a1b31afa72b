/*
 * Binds R.layout.base_view_toolbar_search: a ConstraintLayout root with a HorizontalScrollView, a
 * LinearLayout, a TextView, a SearchWrapView and two plain views. The inflate overloads feed the
 * new tree to bind, which finds all six children before the private constructor stores them, so a
 * binding exists only when the layout is complete.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.SearchWrapView;

public final class BaseViewToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView toolbarAvatarHs;

  @NonNull
  public final LinearLayout toolbarAvatarLl;

  @NonNull
  public final TextView toolbarRTxt;

  @NonNull
  public final SearchWrapView toolbarSearchView;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final View toolbarStatusView;

  private BaseViewToolbarSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView toolbarAvatarHs, @NonNull LinearLayout toolbarAvatarLl,
      @NonNull TextView toolbarRTxt, @NonNull SearchWrapView toolbarSearchView,
      @NonNull View toolbarShadow, @NonNull View toolbarStatusView) {
    this.rootView = rootView;
    this.toolbarAvatarHs = toolbarAvatarHs;
    this.toolbarAvatarLl = toolbarAvatarLl;
    this.toolbarRTxt = toolbarRTxt;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarShadow = toolbarShadow;
    this.toolbarStatusView = toolbarStatusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below rather than through the inflater, so a null parent
    // is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.base_view_toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The six ids are checked in declaration order, and the first missing one is reported. If
   * toolbar_avatar_ll and toolbar_shadow are both absent, only toolbar_avatar_ll appears in the
   * message.
   */
  @NonNull
  public static BaseViewToolbarSearchBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar_avatar_hs;
      HorizontalScrollView toolbarAvatarHs = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatarHs == null) {
        break missingId;
      }

      id = R.id.toolbar_avatar_ll;
      LinearLayout toolbarAvatarLl = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatarLl == null) {
        break missingId;
      }

      // R.id.toolbar_r_txt, like the shadow and status ids below, is the same constant
      // BaseViewToolbarBinding looks up. Each search here is made from this rootView, so the match
      // comes from this layout's own tree.
      id = R.id.toolbar_r_txt;
      TextView toolbarRTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRTxt == null) {
        break missingId;
      }

      id = R.id.toolbar_search_view;
      SearchWrapView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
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

      // The root is cast to ConstraintLayout; a root of another class throws ClassCastException
      // here.
      return new BaseViewToolbarSearchBinding((ConstraintLayout) rootView, toolbarAvatarHs,
          toolbarAvatarLl, toolbarRTxt, toolbarSearchView, toolbarShadow, toolbarStatusView);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
