/*
 * Holds typed references to the views of the album_activity_video_player layout: a RelativeLayout
 * root, the LinearLayout parentLL and the PreVideoView video_view. Callers either inflate the
 * layout through one of the inflate overloads, which both end in bind, or pass an already inflated
 * root straight to bind. bind looks each required child up by id and builds the holder only when
 * all are found, so every public field is non-null once an instance exists.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;
import app.selmera.base.view.PreVideoView;

public final class AlbumActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout parentLL;

  @NonNull
  public final PreVideoView videoView;

  private AlbumActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout parentLL, @NonNull PreVideoView videoView) {
    this.rootView = rootView;
    this.parentLL = parentLL;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without attaching, and makes inflate return the layout's own root rather than parent, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.album_activity_video_player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.parentLL;
      LinearLayout parentLL = ViewBindings.findChildViewById(rootView, id);
      if (parentLL == null) {
        break missingId;
      }

      id = R.id.video_view;
      PreVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type makes bind
      // fail with ClassCastException.
      return new AlbumActivityVideoPlayerBinding((RelativeLayout) rootView, parentLL, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
