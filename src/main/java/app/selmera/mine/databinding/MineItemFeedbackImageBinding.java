/*
 * Binds the mine_item_feedback_image layout, whose ConstraintLayout root holds two ImageViews,
 * deleteIv and pictureIv. inflate builds the views and passes the root to bind. bind requires both
 * children, returning a binding with final references to them or throwing a NullPointerException
 * that names the first id it could not find.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemFeedbackImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final ImageView pictureIv;

  private MineItemFeedbackImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteIv, @NonNull ImageView pictureIv) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.pictureIv = pictureIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent depends on this false flag. Adding to the parent
    // is handled separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_item_feedback_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemFeedbackImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // deleteIv is looked up before pictureIv. A missing deleteIv ends the block at once with id
    // set to R.id.deleteIv, so only the first gap is reported.
    missingId: {
      id = R.id.deleteIv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.pictureIv;
      ImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      // The cast holds only when the root view is a ConstraintLayout.
      return new MineItemFeedbackImageBinding((ConstraintLayout) rootView, deleteIv, pictureIv);
    }
    // The id that caused the exit is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
