/*
 * Gives typed access to a single ImageView, catalogIv, inside a ConstraintLayout root. inflate
 * turns the layout resource into views and passes the root to bind. bind resolves the image by ID,
 * throws NullPointerException with the resource name if it is absent, and otherwise builds the
 * immutable holder.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageTabEmojiCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView catalogIv;

  private MessageTabEmojiCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView catalogIv) {
    this.rootView = rootView;
    this.catalogIv = catalogIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTabEmojiCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached view that the caller must add to
    // a container through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTabEmojiCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_tab_emoji_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTabEmojiCatalogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.catalog_iv;
      ImageView catalogIv = ViewBindings.findChildViewById(rootView, id);
      if (catalogIv == null) {
        break missingId;
      }

      return new MessageTabEmojiCatalogBinding((ConstraintLayout) rootView, catalogIv);
    }
    // Reached only when the lookup failed; the ID is turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
