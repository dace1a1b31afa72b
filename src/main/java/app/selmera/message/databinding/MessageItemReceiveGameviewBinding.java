/*
 * Binds an image view and the relative layout around it from a layout, exposing both as final
 * fields. inflate adds the layout's content into the caller's parent and binds that parent; bind
 * on its own searches any existing view for the two ids and throws if either is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemReceiveGameviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView gameIv;

  @NonNull
  public final RelativeLayout gameParent;

  private MessageItemReceiveGameviewBinding(@NonNull View rootView, @NonNull ImageView gameIv,
      @NonNull RelativeLayout gameParent) {
    this.rootView = rootView;
    this.gameIv = gameIv;
    this.gameParent = gameParent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveGameviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Content goes into parent and parent is then bound, so a null parent is refused up front with
    // a message naming it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent and returns it, so no separate root view is
    // created.
    inflater.inflate(R.layout.message_item_receive_gameview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveGameviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // game_iv is searched first, so if both views are missing, game_iv is the one named in the
    // exception.
    missingId: {
      id = R.id.game_iv;
      ImageView gameIv = ViewBindings.findChildViewById(rootView, id);
      if (gameIv == null) {
        break missingId;
      }

      id = R.id.game_parent;
      RelativeLayout gameParent = ViewBindings.findChildViewById(rootView, id);
      if (gameParent == null) {
        break missingId;
      }

      return new MessageItemReceiveGameviewBinding(rootView, gameIv, gameParent);
    }
    // The failing id is turned into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
