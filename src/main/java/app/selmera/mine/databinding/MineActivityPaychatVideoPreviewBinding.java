/*
 * Binds the mine_activity_paychat_video_preview layout's ConstraintLayout root and its two
 * required children, a ToolbarView and a PaychatVideoPreViewView, to final fields. inflate creates
 * the view tree and hands it to bind. bind looks up both ids in order and then either builds the
 * binding or throws, naming the one that is missing.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.media.video.view.PaychatVideoPreViewView;
import app.selmera.mine.R;

public final class MineActivityPaychatVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final PaychatVideoPreViewView videoView;

  private MineActivityPaychatVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarView toolbar, @NonNull PaychatVideoPreViewView videoView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPaychatVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPaychatVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind always receives the layout's own root;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mine_activity_paychat_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPaychatVideoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If toolbar is found but videoView is not, the break leaves id as R.id.videoView and the
    // exception names that view; if both are missing, only toolbar is reported.
    missingId: {
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      PaychatVideoPreViewView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout; binding a root of another type throws
      // ClassCastException.
      return new MineActivityPaychatVideoPreviewBinding((ConstraintLayout) rootView, toolbar,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message carries the id's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
