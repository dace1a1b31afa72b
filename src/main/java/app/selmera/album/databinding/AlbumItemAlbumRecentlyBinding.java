/*
 * Binds the album_item_album_recently layout to four typed child views plus its ConstraintLayout
 * root. inflate creates the view tree, optionally attaches it, then delegates to bind, which
 * callers can also use directly on an existing view. bind checks the ids one at a time and throws
 * on the first missing one, so a successful return means every field is non-null.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

public final class AlbumItemAlbumRecentlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView albumRecentlyImage;

  @NonNull
  public final ImageView albumRecentlySelect;

  /**
   * The video flag is a ConstraintLayout container rather than an image or text view; a view of
   * another type under this id throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ConstraintLayout albumRecentlyVideoFlag;

  @NonNull
  public final TextView albumRecentlyVideoTime;

  private AlbumItemAlbumRecentlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumRecentlyImage, @NonNull ImageView albumRecentlySelect,
      @NonNull ConstraintLayout albumRecentlyVideoFlag,
      @NonNull TextView albumRecentlyVideoTime) {
    this.root = rootView;
    this.albumRecentlyImage = albumRecentlyImage;
    this.albumRecentlySelect = albumRecentlySelect;
    this.albumRecentlyVideoFlag = albumRecentlyVideoFlag;
    this.albumRecentlyVideoTime = albumRecentlyVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlbumItemAlbumRecentlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemAlbumRecentlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent;
    // the manual addView that follows requires a non-null parent.
    View root = inflater.inflate(R.layout.album_item_album_recently, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemAlbumRecentlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids here: albumRecentlyImage is read from albumRecentlyIv and
      // albumRecentlySelect from albumRecentlySelectCb, so a search by field name will not find
      // the ids in the layout.
      id = R.id.albumRecentlyIv;
      ImageView albumRecentlyImage = ViewBindings.findChildViewById(rootView, id);
      if (albumRecentlyImage == null) {
        break missingId;
      }

      id = R.id.albumRecentlySelectCb;
      ImageView albumRecentlySelect = ViewBindings.findChildViewById(rootView, id);
      if (albumRecentlySelect == null) {
        break missingId;
      }

      id = R.id.albumRecentlyVideoFlag;
      ConstraintLayout albumRecentlyVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (albumRecentlyVideoFlag == null) {
        break missingId;
      }

      id = R.id.albumRecentlyVideoTime;
      TextView albumRecentlyVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (albumRecentlyVideoTime == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type shows up as
      // ClassCastException rather than as the missing-view error.
      return new AlbumItemAlbumRecentlyBinding((ConstraintLayout) rootView, albumRecentlyImage,
          albumRecentlySelect, albumRecentlyVideoFlag, albumRecentlyVideoTime);
    }
    // Reached only through a break, with id holding the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
