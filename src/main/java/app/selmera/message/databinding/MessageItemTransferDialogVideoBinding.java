/*
 * Binds message_item_transfer_dialog_video, a RelativeLayout root with three required ImageViews,
 * to typed fields. inflate builds the tree and calls bind. bind looks up simple_image_blur_iv,
 * simple_image_iv and simple_video_flag_iv in that order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemTransferDialogVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView simpleImageBlur;

  /**
   * simple_image_iv is the same id the picture dialog binding looks up; R ids are shared across
   * layouts, but each lookup only searches the tree passed to bind.
   */
  @NonNull
  public final ImageView simpleImage;

  @NonNull
  public final ImageView simpleVideoFlag;

  private MessageItemTransferDialogVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView simpleImageBlur, @NonNull ImageView simpleImage,
      @NonNull ImageView simpleVideoFlag) {
    this.rootView = rootView;
    this.simpleImageBlur = simpleImageBlur;
    this.simpleImage = simpleImage;
    this.simpleVideoFlag = simpleVideoFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemTransferDialogVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemTransferDialogVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; addView does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_item_transfer_dialog_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemTransferDialogVideoBinding bind(@NonNull View rootView) {
    // If the blur view is missing, the later two lookups are skipped; for example, with all three
    // absent, the message names simple_image_blur_iv only.
    ImageView simpleImageBlur = ViewBindings.findChildViewById(rootView, R.id.simple_image_blur_iv);
    if (simpleImageBlur == null) {
      String missingId = rootView.getResources().getResourceName(R.id.simple_image_blur_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ImageView simpleImage = ViewBindings.findChildViewById(rootView, R.id.simple_image_iv);
    if (simpleImage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.simple_image_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ImageView simpleVideoFlag = ViewBindings.findChildViewById(rootView, R.id.simple_video_flag_iv);
    if (simpleVideoFlag == null) {
      String missingId = rootView.getResources().getResourceName(R.id.simple_video_flag_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when all three ImageViews were found; a root that is not a RelativeLayout
    // throws ClassCastException here.
    return new MessageItemTransferDialogVideoBinding((RelativeLayout) rootView, simpleImageBlur,
        simpleImage, simpleVideoFlag);
  }
}
