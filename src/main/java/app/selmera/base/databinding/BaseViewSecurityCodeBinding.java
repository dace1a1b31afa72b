/*
 * Binds a RelativeLayout-rooted layout that holds six TextViews, itemCodeIv1 to itemCodeIv6, and
 * one EditText, itemEdittext. bind looks up all seven children by id in that order and builds the
 * binding only when every one is present. The inflate overloads inflate the security code layout
 * and route the root through bind. The fields are public and final and set once by the private
 * constructor, so callers read the views directly and get the root through getRoot.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseViewSecurityCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The six TextViews are stored in numbered order, matching ids item_code_iv1 to item_code_iv6.
   */
  @NonNull
  public final TextView itemCodeIv1;

  @NonNull
  public final TextView itemCodeIv2;

  @NonNull
  public final TextView itemCodeIv3;

  @NonNull
  public final TextView itemCodeIv4;

  @NonNull
  public final TextView itemCodeIv5;

  @NonNull
  public final TextView itemCodeIv6;

  @NonNull
  public final EditText itemEdittext;

  private BaseViewSecurityCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemCodeIv1, @NonNull TextView itemCodeIv2, @NonNull TextView itemCodeIv3,
      @NonNull TextView itemCodeIv4, @NonNull TextView itemCodeIv5, @NonNull TextView itemCodeIv6,
      @NonNull EditText itemEdittext) {
    this.rootView = rootView;
    this.itemCodeIv1 = itemCodeIv1;
    this.itemCodeIv2 = itemCodeIv2;
    this.itemCodeIv3 = itemCodeIv3;
    this.itemCodeIv4 = itemCodeIv4;
    this.itemCodeIv5 = itemCodeIv5;
    this.itemCodeIv6 = itemCodeIv6;
    this.itemEdittext = itemEdittext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewSecurityCodeBinding bind(@NonNull View rootView) {
    // Each lookup throws as soon as its id is missing, so the message names the first absent view
    // in the order item_code_iv1 to item_code_iv6, then item_edittext. For example, a layout
    // lacking item_code_iv3 and item_edittext reports item_code_iv3 and never reaches the later
    // checks.
    TextView itemCodeIv1 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv1);
    if (itemCodeIv1 == null) {
      int missingId = R.id.item_code_iv1;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView itemCodeIv2 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv2);
    if (itemCodeIv2 == null) {
      int missingId = R.id.item_code_iv2;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView itemCodeIv3 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv3);
    if (itemCodeIv3 == null) {
      int missingId = R.id.item_code_iv3;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView itemCodeIv4 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv4);
    if (itemCodeIv4 == null) {
      int missingId = R.id.item_code_iv4;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView itemCodeIv5 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv5);
    if (itemCodeIv5 == null) {
      int missingId = R.id.item_code_iv5;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView itemCodeIv6 = ViewBindings.findChildViewById(rootView, R.id.item_code_iv6);
    if (itemCodeIv6 == null) {
      int missingId = R.id.item_code_iv6;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The EditText is checked last, so a root holding all six TextViews but no item_edittext still
    // fails here.
    EditText itemEdittext = ViewBindings.findChildViewById(rootView, R.id.item_edittext);
    if (itemEdittext == null) {
      int missingId = R.id.item_edittext;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The cast requires the root itself to be a RelativeLayout; otherwise ClassCastException is
    // thrown after all seven lookups have passed.
    return new BaseViewSecurityCodeBinding((RelativeLayout) rootView, itemCodeIv1, itemCodeIv2,
        itemCodeIv3, itemCodeIv4, itemCodeIv5, itemCodeIv6, itemEdittext);
  }

  @NonNull
  public static BaseViewSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can shape the root's layout parameters, and the
    // addView below does the attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.base_view_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
