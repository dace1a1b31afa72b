/*
 * Binds the user QR code card layout, whose root is a ConstraintLayout. It holds an avatar
 * CircleImageView, name, area and tip TextViews, a nested ConstraintLayout card and a
 * QRCodeLayout. inflate loads R.layout.mine_activity_user_qrcode and passes the root to bind. bind
 * looks up the six views in a fixed order and returns an instance or throws naming the first
 * absent id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.mine.R;
import app.selmera.qrcode.ui.view.QRCodeLayout;

public final class MineActivityUserQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final CircleImageView headIv;

  /**
   * Filled from the view with id card_iv. That view must be a ConstraintLayout, because the lookup
   * result is cast to this type when bind assigns it.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final QRCodeLayout qrcodeLayout;

  @NonNull
  public final TextView tipText;

  private MineActivityUserQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView areaText, @NonNull CircleImageView headIv,
      @NonNull ConstraintLayout cardLayout, @NonNull TextView name,
      @NonNull QRCodeLayout qrcodeLayout, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.headIv = headIv;
    this.cardLayout = cardLayout;
    this.name = name;
    this.qrcodeLayout = qrcodeLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityUserQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityUserQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams. Attaching happens below through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_user_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityUserQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Order is area, avatar, card, name, QR layout, tips. id is updated before each lookup, so a
    // break reports exactly the step that returned null.
    missingId: {
      id = R.id.area_tv;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      // headIv is taken from the avatar_iv view, and its lookup result is cast to CircleImageView.
      CircleImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.card_iv;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qrcode_layout;
      QRCodeLayout qrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLayout == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, matching the return type of getRoot.
      return new MineActivityUserQrcodeBinding((ConstraintLayout) rootView, areaText, headIv,
          cardLayout, name, qrcodeLayout, tipText);
    }
    // getResourceName converts the stored id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
