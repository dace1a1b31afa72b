/*
 * Binds the mine_item_personal_image layout, a ConstraintLayout root holding one ImageView. The id
 * image_iv is exposed as the field imageIv. inflate builds the tree and calls bind, which either
 * returns a binding with that image view or throws naming the absent id.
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

public final class MineItemPersonalImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageIv;

  private MineItemPersonalImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemPersonalImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemPersonalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the layout root. Attaching to a non-null parent, if
    // asked for, follows below.
    View root = inflater.inflate(R.layout.mine_item_personal_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemPersonalImageBinding bind(@NonNull View rootView) {
    // The lookup uses the resource id image_iv. Renaming that id in the layout without changing it
    // here makes every bind call throw.
    int id = R.id.image_iv;
    ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
    if (imageIv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a ConstraintLayout fails this cast.
    return new MineItemPersonalImageBinding((ConstraintLayout) rootView, imageIv);
  }
}
