/*
 * Binds the load-more footer layout R.layout.base_layout_load_more. inflate turns the layout into
 * a view tree and passes it to bind, which finds thirteen required children by ID and hands them,
 * with the LinearLayout root, to the private constructor. There are three ConstraintLayout groups
 * (loading, load end, load fail), each with its own text view; the end and fail groups also have
 * left and right dividers, and a top divider and a bottom empty view sit alongside them. A missing
 * child makes bind throw before any object exists, so a binding it returns has every field set.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.LoadingSmallView;

/**
 * Instances come only from bind because the constructor is private. Each field is final and set
 * once, so a binding points at the same views for its whole life.
 */
public final class BaseLayoutLoadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomEmptyView;

  @NonNull
  public final ConstraintLayout loadEndLayout;

  @NonNull
  public final View loadEndLeftDivider;

  @NonNull
  public final View loadEndRightDivider;

  @NonNull
  public final TextView loadEndText;

  @NonNull
  public final ConstraintLayout loadFailLayout;

  @NonNull
  public final View loadFailLeftDivider;

  @NonNull
  public final View loadFailRightDivider;

  @NonNull
  public final TextView loadFailText;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LoadingSmallView loadingView;

  @NonNull
  public final View topDivider;

  /**
   * Stores each view as given; bind has already checked every argument for null, so no check is
   * repeated here.
   */
  private BaseLayoutLoadMoreBinding(@NonNull LinearLayout rootView, @NonNull View bottomEmptyView,
      @NonNull ConstraintLayout loadEndLayout, @NonNull View loadEndLeftDivider,
      @NonNull View loadEndRightDivider, @NonNull TextView loadEndText,
      @NonNull ConstraintLayout loadFailLayout, @NonNull View loadFailLeftDivider,
      @NonNull View loadFailRightDivider, @NonNull TextView loadFailText,
      @NonNull ConstraintLayout loadingLayout, @NonNull TextView loadingText,
      @NonNull LoadingSmallView loadingView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomEmptyView = bottomEmptyView;
    this.loadEndLayout = loadEndLayout;
    this.loadEndLeftDivider = loadEndLeftDivider;
    this.loadEndRightDivider = loadEndRightDivider;
    this.loadEndText = loadEndText;
    this.loadFailLayout = loadFailLayout;
    this.loadFailLeftDivider = loadFailLeftDivider;
    this.loadFailRightDivider = loadFailRightDivider;
    this.loadFailText = loadFailText;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same object that bind received, after the cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static BaseLayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater gives the root no layout params from a container, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build the root's layout params. Attaching
    // happens by hand below, so the tree is always built detached first.
    View root = inflater.inflate(R.layout.base_layout_load_more, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static BaseLayoutLoadMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed lookup leave with break while id still holds the ID that
    // failed. The return inside is the only way out on success. For example, if load_end_tv is
    // absent, id equals R.id.load_end_tv at the break and the later children are never searched.
    missingId: {
      id = R.id.bottomEmptyView;
      View bottomEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bottomEmptyView == null) {
        break missingId;
      }

      id = R.id.load_end_layout;
      ConstraintLayout loadEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadEndLayout == null) {
        break missingId;
      }

      id = R.id.load_end_left_divider;
      View loadEndLeftDivider = ViewBindings.findChildViewById(rootView, id);
      if (loadEndLeftDivider == null) {
        break missingId;
      }

      id = R.id.load_end_right_divider;
      View loadEndRightDivider = ViewBindings.findChildViewById(rootView, id);
      if (loadEndRightDivider == null) {
        break missingId;
      }

      id = R.id.load_end_tv;
      TextView loadEndText = ViewBindings.findChildViewById(rootView, id);
      if (loadEndText == null) {
        break missingId;
      }

      id = R.id.load_fail_layout;
      ConstraintLayout loadFailLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadFailLayout == null) {
        break missingId;
      }

      id = R.id.load_fail_left_divider;
      View loadFailLeftDivider = ViewBindings.findChildViewById(rootView, id);
      if (loadFailLeftDivider == null) {
        break missingId;
      }

      id = R.id.load_fail_right_divider;
      View loadFailRightDivider = ViewBindings.findChildViewById(rootView, id);
      if (loadFailRightDivider == null) {
        break missingId;
      }

      id = R.id.load_fail_tv;
      TextView loadFailText = ViewBindings.findChildViewById(rootView, id);
      if (loadFailText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingSmallView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; the root's type is
      // never checked beforehand.
      return new BaseLayoutLoadMoreBinding((LinearLayout) rootView, bottomEmptyView, loadEndLayout,
          loadEndLeftDivider, loadEndRightDivider, loadEndText, loadFailLayout, loadFailLeftDivider,
          loadFailRightDivider, loadFailText, loadingLayout, loadingText, loadingView, topDivider);
    }
    // Turns the failing id into its full resource name, in the package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
