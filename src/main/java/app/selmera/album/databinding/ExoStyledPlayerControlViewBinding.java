/*
 * Binds the exo_styled_player_control_view layout, giving typed access to the bottom bar, the
 * position and duration texts, the play/pause button and an ExoPlayer DefaultTimeBar used as the
 * progress bar. inflate creates the FrameLayout-rooted tree and hands it to bind. bind looks up
 * five ids in order and either returns the holder or throws, naming the first id missing. Each
 * inflate call yields a new view tree, so holders never share views unless bind is called twice on
 * the same root.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class ExoStyledPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a ConstraintLayout, so the layout must declare exo_bottom_bar as that type or a
   * subclass.
   */
  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TextView positionText;

  /**
   * DefaultTimeBar belongs to the ExoPlayer UI library; a view with id exo_progress of any other
   * type throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final DefaultTimeBar progressBar;

  private ExoStyledPlayerControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull TextView durationText,
      @NonNull ImageButton playPauseButton, @NonNull TextView positionText,
      @NonNull DefaultTimeBar progressBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.durationText = durationText;
    this.playPauseButton = playPauseButton;
    this.positionText = positionText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done below; attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.exo_styled_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoStyledPlayerControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The five lookups run in a fixed order, and the first null stops the rest: if exo_duration
      // is missing, exo_play_pause, exo_position and exo_progress are never searched.
      id = R.id.exo_bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and runs only after all five children were found, so a
      // wrong root type throws ClassCastException rather than the missing-view error.
      return new ExoStyledPlayerControlViewBinding((FrameLayout) rootView, bottomBar, durationText,
          playPauseButton, positionText, progressBar);
    }
    // id still holds the value set just before the failed lookup, so the message names that view,
    // in the form package:id/exo_position.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
