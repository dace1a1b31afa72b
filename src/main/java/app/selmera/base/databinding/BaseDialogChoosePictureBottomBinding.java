/*
 * Binds a picture-choice bottom layout whose LinearLayout root holds two required text views. The
 * inflate methods create the layout and pass its root to bind. bind finds tvAlbum and then
 * tvTakePhoto and returns the holder, or throws for the first of the two that is missing.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogChoosePictureBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final TextView takePhotoText;

  private BaseDialogChoosePictureBottomBinding(@NonNull LinearLayout root,
      @NonNull TextView albumText, @NonNull TextView takePhotoText) {
    this.root = root;
    this.albumText = albumText;
    this.takePhotoText = takePhotoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogChoosePictureBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogChoosePictureBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here, so root is the layout root for bind. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.base_dialog_choose_picture_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogChoosePictureBottomBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when both children are absent the error names tvAlbum,
    // the one searched first.
    missingId: {
      id = R.id.tvAlbum;
      TextView albumText = ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.tvTakePhoto;
      TextView takePhotoText = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoText == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings, this layout's root is cast to LinearLayout,
      // and it is cast only after both lookups succeed.
      return new BaseDialogChoosePictureBottomBinding((LinearLayout) rootView, albumText,
          takePhotoText);
    }
    // Converts the failing id to its resource name so the message reads as a name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
