/*
 * Binds the album_header_album layout, a ConstraintLayout root holding one ImageView with id
 * headerIv. Callers inflate it through either inflate overload or bind an existing root; bind
 * finds the ImageView and returns a holder, or throws NullPointerException naming headerIv when it
 * is absent.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

public final class AlbumHeaderAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerIv;

  private AlbumHeaderAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerIv) {
    this.rootView = rootView;
    this.headerIv = headerIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is inflated without layout params from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumHeaderAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_header_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHeaderAlbumBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.headerIv;
      ImageView headerIv = ViewBindings.findChildViewById(rootView, id);
      if (headerIv == null) {
        break missingId;
      }

      return new AlbumHeaderAlbumBinding((ConstraintLayout) rootView, headerIv);
    }
    // Only one lookup exists, so reaching this line always means headerIv was not found and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
