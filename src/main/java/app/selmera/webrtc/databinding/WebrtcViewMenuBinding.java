/*
 * Inflates the webrtc_view_menu views into a caller-supplied parent and keeps references to six of
 * them. These are the menuContainer layout, the ivGame image, the gameTipView IndicatorView, and
 * the webrtcGift, webrtcGiftInteractive and webrtcGiftRequest views. inflate attaches to parent
 * and then binds parent itself, so getRoot returns the caller's container. bind can also wrap a
 * view that already holds these ids.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.lib.base.view.IndicatorView;
import app.selmera.webrtc.R;

public final class WebrtcViewMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IndicatorView gameTipView;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final ImageView webrtcGift;

  @NonNull
  public final ImageView webrtcGiftInteractive;

  @NonNull
  public final LinearLayoutCompat webrtcGiftRequest;

  private WebrtcViewMenuBinding(@NonNull View rootView, @NonNull IndicatorView gameTipView,
      @NonNull ImageView ivGame, @NonNull LinearLayout menuContainer,
      @NonNull ImageView webrtcGift, @NonNull ImageView webrtcGiftInteractive,
      @NonNull LinearLayoutCompat webrtcGiftRequest) {
    this.rootView = rootView;
    this.gameTipView = gameTipView;
    this.ivGame = ivGame;
    this.menuContainer = menuContainer;
    this.webrtcGift = webrtcGift;
    this.webrtcGiftInteractive = webrtcGiftInteractive;
    this.webrtcGiftRequest = webrtcGiftRequest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcViewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with NullPointerException "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views attach to parent immediately, so repeat calls on one parent add duplicate menus.
    inflater.inflate(R.layout.webrtc_view_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static WebrtcViewMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gameTipView;
      IndicatorView gameTipView = ViewBindings.findChildViewById(rootView, id);
      if (gameTipView == null) {
        break missingId;
      }

      id = R.id.ivGame;
      ImageView ivGame = ViewBindings.findChildViewById(rootView, id);
      if (ivGame == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.webrtcGift;
      ImageView webrtcGift = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGift == null) {
        break missingId;
      }

      id = R.id.webrtcGiftInteractive;
      ImageView webrtcGiftInteractive = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGiftInteractive == null) {
        break missingId;
      }

      id = R.id.webrtcGiftRequest;
      // webrtcGiftRequest is a LinearLayoutCompat, not an ImageView like webrtcGift and
      // webrtcGiftInteractive. The layout must declare a compatible class for this id, or the
      // assignment throws ClassCastException.
      LinearLayoutCompat webrtcGiftRequest = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGiftRequest == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. No cast is applied to rootView, so any View
      // containing these ids can be bound.
      return new WebrtcViewMenuBinding(rootView, gameTipView, ivGame, menuContainer, webrtcGift,
          webrtcGiftInteractive, webrtcGiftRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
