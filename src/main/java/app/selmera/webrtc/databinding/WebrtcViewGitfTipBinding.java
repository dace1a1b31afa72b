/*
 * Attaches the webrtc_view_gitf_tip views to a caller-supplied parent and gives typed access to
 * them. These are giftContainer, the close and icon images, the give, more and price text views,
 * and tvGiftTip, typed as IndicatorView. inflate adds the views to parent and binds parent itself.
 * bind checks seven ids in field order and throws on the first missing one.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.lib.base.view.IndicatorView;
import app.selmera.webrtc.R;

public final class WebrtcViewGitfTipBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final AppCompatImageView ivGiftClose;

  @NonNull
  public final AppCompatImageView ivGiftIcon;

  @NonNull
  public final AppCompatTextView tvGiftGive;

  @NonNull
  public final AppCompatTextView tvGiftMore;

  @NonNull
  public final AppCompatTextView tvGiftPrice;

  @NonNull
  public final IndicatorView tvGiftTip;

  private WebrtcViewGitfTipBinding(@NonNull View rootView, @NonNull LinearLayout giftContainer,
      @NonNull AppCompatImageView ivGiftClose, @NonNull AppCompatImageView ivGiftIcon,
      @NonNull AppCompatTextView tvGiftGive, @NonNull AppCompatTextView tvGiftMore,
      @NonNull AppCompatTextView tvGiftPrice, @NonNull IndicatorView tvGiftTip) {
    this.rootView = rootView;
    this.giftContainer = giftContainer;
    this.ivGiftClose = ivGiftClose;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftGive = tvGiftGive;
    this.tvGiftMore = tvGiftMore;
    this.tvGiftPrice = tvGiftPrice;
    this.tvGiftTip = tvGiftTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcViewGitfTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with NullPointerException "parent", since the layout is
    // inflated into it and then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent immediately; calling inflate again on the same parent adds
    // another set.
    inflater.inflate(R.layout.webrtc_view_gitf_tip, parent);
    return bind(parent);
  }

  @NonNull
  public static WebrtcViewGitfTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.giftContainer;
      LinearLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.ivGiftClose;
      AppCompatImageView ivGiftClose = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftClose == null) {
        break missingId;
      }

      id = R.id.ivGiftIcon;
      AppCompatImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.tvGiftGive;
      AppCompatTextView tvGiftGive = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftGive == null) {
        break missingId;
      }

      id = R.id.tvGiftMore;
      AppCompatTextView tvGiftMore = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftMore == null) {
        break missingId;
      }

      id = R.id.tvGiftPrice;
      AppCompatTextView tvGiftPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftPrice == null) {
        break missingId;
      }

      id = R.id.tvGiftTip;
      // tvGiftTip is looked up as an IndicatorView; if the layout declares another class for this
      // id, the assignment throws ClassCastException rather than breaking out.
      IndicatorView tvGiftTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTip == null) {
        break missingId;
      }

      // Only reached when all seven views were found, so every public field is non-null.
      return new WebrtcViewGitfTipBinding(rootView, giftContainer, ivGiftClose, ivGiftIcon,
          tvGiftGive, tvGiftMore, tvGiftPrice, tvGiftTip);
    }
    // For example, if giftContainer and ivGiftClose are found but ivGiftIcon is absent, id is
    // R.id.ivGiftIcon and the message ends in ":id/ivGiftIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
