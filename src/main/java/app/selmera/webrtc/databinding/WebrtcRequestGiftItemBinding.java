/*
 * Provides direct access to the five views of the webrtc_request_gift_item layout under a
 * ConstraintLayout root: the coin, name and num text views, a cover image and the containerLl
 * layout. inflate creates the view, optionally adds it to a parent, and passes it to bind. bind
 * resolves all five ids in a fixed order and either returns a filled binding or throws, naming the
 * first id not found.
 */
package app.selmera.webrtc.databinding;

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

import app.selmera.webrtc.R;

public final class WebrtcRequestGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coinTv;

  @NonNull
  public final LinearLayout containerLl;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView numTv;

  private WebrtcRequestGiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coinTv, @NonNull LinearLayout containerLl, @NonNull ImageView coverIv,
      @NonNull TextView nameTv, @NonNull TextView numTv) {
    this.rootView = rootView;
    this.coinTv = coinTv;
    this.containerLl = containerLl;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
    this.numTv = numTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcRequestGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcRequestGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is attached separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.webrtc_request_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcRequestGiftItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // These resource ids use snake_case names (coin_tv, cover_iv, name_tv, num_tv) while the
      // fields are camelCase. Renaming an id in the layout means changing the R.id reference here.
      id = R.id.coin_tv;
      TextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.containerLl;
      LinearLayout containerLl = ViewBindings.findChildViewById(rootView, id);
      if (containerLl == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new WebrtcRequestGiftItemBinding((ConstraintLayout) rootView, coinTv, containerLl,
          coverIv, nameTv, numTv);
    }
    // For example, if coin_tv and containerLl exist but cover_iv does not, id still holds
    // R.id.cover_iv and the message ends in ":id/cover_iv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
