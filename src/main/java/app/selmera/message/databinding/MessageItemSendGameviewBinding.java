/*
 * Binds the four child views of one layout to typed fields, so callers need no lookups of their
 * own. inflate adds the layout's views directly into the given parent and then binds that parent,
 * so the parent becomes the root. bind checks the children in a fixed order and stops at the first
 * one it cannot find, throwing with that view's resource name. A binding is built only when all
 * four views are found.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendGameviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView gameFailIv;

  @NonNull
  public final ImageView gameIv;

  @NonNull
  public final RelativeLayout gameParent;

  @NonNull
  public final ProgressBar gameSendingIv;

  private MessageItemSendGameviewBinding(@NonNull View rootView, @NonNull ImageView gameFailIv,
      @NonNull ImageView gameIv, @NonNull RelativeLayout gameParent,
      @NonNull ProgressBar gameSendingIv) {
    this.rootView = rootView;
    this.gameFailIv = gameFailIv;
    this.gameIv = gameIv;
    this.gameParent = gameParent;
    this.gameSendingIv = gameSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendGameviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the failing view's id. For
    // example, if game_iv is absent, id is R.id.game_iv, game_sending_iv is never looked up, and
    // the exception names game_iv.
    missingId: {
      id = R.id.game_fail_iv;
      ImageView gameFailIv = ViewBindings.findChildViewById(rootView, id);
      if (gameFailIv == null) {
        break missingId;
      }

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

      id = R.id.game_sending_iv;
      ProgressBar gameSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (gameSendingIv == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new MessageItemSendGameviewBinding(rootView, gameFailIv, gameIv, gameParent,
          gameSendingIv);
    }
    // Runs only after a break, and turns the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageItemSendGameviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here because the layout's views must be added into an existing
    // container, which then becomes the root that bind searches.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so nothing has to be added
    // afterwards.
    inflater.inflate(R.layout.message_item_send_gameview, parent);
    return bind(parent);
  }
}
