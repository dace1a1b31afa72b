/*
 * Binds the album_fragment_preview_video layout: a FrameLayout root holding a ConstraintLayout
 * content container, a FrameLayout extra_info_wrap, two ImageViews (image_view and play_iv), a
 * ProgressBar, an ExoPlayer StyledPlayerView and a CardView root_view_container. Each inflate
 * overload builds the tree detached, adds it to parent only on request, and delegates to bind.
 * bind checks the seven children one after another and returns a holder with all of them set, so
 * code using the binding can reach the player view and its surrounding views without null checks.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class AlbumFragmentPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the camel-case id contentContainer, unlike the other multi-word ids in this
   * layout, which use underscores; renaming it in the layout without matching this spelling makes
   * bind throw.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout extraInfoWrap;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final CardView rootViewContainer;

  private AlbumFragmentPreviewVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout extraInfoWrap,
      @NonNull ImageView imageView, @NonNull ProgressBar pb, @NonNull ImageView playIv,
      @NonNull StyledPlayerView playerView, @NonNull CardView rootViewContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.extraInfoWrap = extraInfoWrap;
    this.imageView = imageView;
    this.pb = pb;
    this.playIv = playIv;
    this.playerView = playerView;
    this.rootViewContainer = rootViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, which bind needs because it casts that view to FrameLayout.
    View root = inflater.inflate(R.layout.album_fragment_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentPreviewVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first in this
    // sequence is reported; for instance, if both pb and player_view are absent the message names
    // pb.
    missingId: {
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.extra_info_wrap;
      FrameLayout extraInfoWrap = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoWrap == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.root_view_container;
      CardView rootViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootViewContainer == null) {
        break missingId;
      }

      return new AlbumFragmentPreviewVideoBinding((FrameLayout) rootView, contentContainer,
          extraInfoWrap, imageView, pb, playIv, playerView, rootViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
