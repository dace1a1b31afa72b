/*
 * Holds typed references into the login_activity_wylogin layout: a RelativeLayout root, two
 * LinearLayout containers, two text views and a PAGView from the libpag library. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves each child by id in a
 * fixed order and throws if any of them is absent.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

import org.libpag.PAGView;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginActivityWyloginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from id facebookView; googleLayout and moreOptionText likewise come from googleView and
   * moreOptionTv, so these field names do not match their ids.
   */
  @NonNull
  public final LinearLayout facebookLayout;

  @NonNull
  public final LinearLayout googleLayout;

  @NonNull
  public final TextView loginAgreeHint;

  @NonNull
  public final TextView moreOptionText;

  /**
   * The lookup's generic result is cast when it is assigned here, so the view with id pag_view
   * must be a PAGView or bind fails with ClassCastException.
   */
  @NonNull
  public final PAGView pagView;

  private LoginActivityWyloginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout facebookLayout, @NonNull LinearLayout googleLayout,
      @NonNull TextView loginAgreeHint, @NonNull TextView moreOptionText,
      @NonNull PAGView pagView) {
    this.rootView = rootView;
    this.facebookLayout = facebookLayout;
    this.googleLayout = googleLayout;
    this.loginAgreeHint = loginAgreeHint;
    this.moreOptionText = moreOptionText;
    this.pagView = pagView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityWyloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityWyloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root parent's layout params without
    // attaching it; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.login_activity_wylogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityWyloginBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order listed; the first one that returns null jumps past the
    // constructor call to the throw, with id still naming that view.
    missingId: {
      id = R.id.facebookView;
      LinearLayout facebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookLayout == null) {
        break missingId;
      }

      id = R.id.googleView;
      LinearLayout googleLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleLayout == null) {
        break missingId;
      }

      id = R.id.loginAgreeHint;
      TextView loginAgreeHint = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreeHint == null) {
        break missingId;
      }

      id = R.id.moreOptionTv;
      TextView moreOptionText = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionText == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      return new LoginActivityWyloginBinding((RelativeLayout) rootView, facebookLayout,
          googleLayout, loginAgreeHint, moreOptionText, pagView);
    }
    // getResourceName turns the int id into its package:type/entry name so the message names the
    // missing view, for example the pag_view id when only the PAGView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
