/*
 * Binds the webrtc_frag_interactive layout: a ConstraintLayout root, a nested ConstraintLayout,
 * two image views, a plain View, a RecyclerView and a LinearLayout. inflate passes the new tree to
 * bind, which finds each child by id in order. bind reuses the root itself as rootContainer and
 * throws NullPointerException naming the first id it cannot find.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.webrtc.R;

public final class WebrtcFragInteractiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found by id below the root, so it is a different object from root and rootContainer.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView deleteView;

  @NonNull
  public final AppCompatImageView exitView;

  /**
   * Typed only as View; callers need a cast for anything more specific.
   */
  @NonNull
  public final View indexView;

  /**
   * bind sets no adapter or layout manager on it; the caller supplies both.
   */
  @NonNull
  public final RecyclerView interactiveView;

  /**
   * Same object as root, published as a public field.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final LinearLayout tipContainer;

  /**
   * Private; bind is the only caller and supplies each argument in this exact order.
   */
  private WebrtcFragInteractiveBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView deleteView,
      @NonNull AppCompatImageView exitView, @NonNull View indexView,
      @NonNull RecyclerView interactiveView, @NonNull ConstraintLayout rootContainer,
      @NonNull LinearLayout tipContainer) {
    this.root = root;
    this.container = container;
    this.deleteView = deleteView;
    this.exitView = exitView;
    this.indexView = indexView;
    this.interactiveView = interactiveView;
    this.rootContainer = rootContainer;
    this.tipContainer = tipContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebrtcFragInteractiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcFragInteractiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is returned even when a parent is given;
    // the parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.webrtc_frag_interactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcFragInteractiveBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Every lookup that returns null breaks out of this block; the return inside it is the only
    // successful exit.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deleteView;
      AppCompatImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.exitView;
      AppCompatImageView exitView = ViewBindings.findChildViewById(rootView, id);
      if (exitView == null) {
        break missingId;
      }

      id = R.id.indexView;
      View indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.interactiveView;
      RecyclerView interactiveView = ViewBindings.findChildViewById(rootView, id);
      if (interactiveView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, leaving id at R.id.interactiveView; a root that
      // is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tipContainer;
      LinearLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      // rootView is cast again for root, so root and rootContainer hold the same reference.
      return new WebrtcFragInteractiveBinding((ConstraintLayout) rootView, container, deleteView,
          exitView, indexView, interactiveView, rootContainer, tipContainer);
    }
    // id names the lookup that failed, for example R.id.tipContainer when every earlier child
    // exists but tipContainer does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
