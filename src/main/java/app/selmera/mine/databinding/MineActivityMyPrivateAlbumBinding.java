/*
 * Binds the views of the mine_activity_my_private_album layout, including two RecyclerViews, to
 * typed final fields. Both inflate methods end in bind, which resolves each required child by id
 * in a fixed order and builds the object only when none is missing. If a lookup fails, bind throws
 * an exception that names the first id that failed. The root must be a ConstraintLayout, and
 * getRoot returns it.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityMyPrivateAlbumBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Field names differ from their ids: editPhotoImage comes from R.id.editPhotoIv, freeList from
   * R.id.freeListRv, and photoArea from R.id.photoCl.
   */
  @NonNull
  public final ImageView editPhotoImage;

  @NonNull
  public final TextView editPhotoText;

  @NonNull
  public final ImageView editVideoImage;

  @NonNull
  public final TextView editVideoText;

  @NonNull
  public final TextView freeAlbumTip;

  @NonNull
  public final RecyclerView freeList;

  @NonNull
  public final TextView notice;

  @NonNull
  public final ConstraintLayout photoArea;

  @NonNull
  public final TextView photoPrice;

  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final ConstraintLayout videoArea;

  @NonNull
  public final TextView videoPrice;

  /**
   * Only bind calls this, so every argument is non-null. The order must match the call at the end
   * of bind, since several parameters share a type and a swap would still compile.
   */
  private MineActivityMyPrivateAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editPhotoImage, @NonNull TextView editPhotoText,
      @NonNull ImageView editVideoImage, @NonNull TextView editVideoText,
      @NonNull TextView freeAlbumTip, @NonNull RecyclerView freeList, @NonNull TextView notice,
      @NonNull ConstraintLayout photoArea, @NonNull TextView photoPrice,
      @NonNull RecyclerView rechargeList, @NonNull ToolbarView toolbar,
      @NonNull ConstraintLayout videoArea, @NonNull TextView videoPrice) {
    this.root = rootView;
    this.editPhotoImage = editPhotoImage;
    this.editPhotoText = editPhotoText;
    this.editVideoImage = editVideoImage;
    this.editVideoText = editVideoText;
    this.freeAlbumTip = freeAlbumTip;
    this.freeList = freeList;
    this.notice = notice;
    this.photoArea = photoArea;
    this.photoPrice = photoPrice;
    this.rechargeList = rechargeList;
    this.toolbar = toolbar;
    this.videoArea = videoArea;
    this.videoPrice = videoPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MineActivityMyPrivateAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from one and is left for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityMyPrivateAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by the addView below, and only
    // when asked.
    View root = inflater.inflate(R.layout.mine_activity_my_private_album, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labeled block with id still set, so the code after it
   * knows which view was missing.
   */
  @NonNull
  public static MineActivityMyPrivateAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editPhotoIv;
      ImageView editPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoImage == null) {
        break missingId;
      }

      id = R.id.editPhotoTv;
      TextView editPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoText == null) {
        break missingId;
      }

      id = R.id.editVideoIv;
      ImageView editVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (editVideoImage == null) {
        break missingId;
      }

      id = R.id.editVideoTv;
      TextView editVideoText = ViewBindings.findChildViewById(rootView, id);
      if (editVideoText == null) {
        break missingId;
      }

      id = R.id.freeAlbumTipTv;
      TextView freeAlbumTip = ViewBindings.findChildViewById(rootView, id);
      if (freeAlbumTip == null) {
        break missingId;
      }

      // If freeListRv is absent, id stays R.id.freeListRv and every later lookup, including
      // rechargeListRv, is skipped.
      id = R.id.freeListRv;
      RecyclerView freeList = ViewBindings.findChildViewById(rootView, id);
      if (freeList == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.photoCl;
      ConstraintLayout photoArea = ViewBindings.findChildViewById(rootView, id);
      if (photoArea == null) {
        break missingId;
      }

      id = R.id.photoPriceTv;
      TextView photoPrice = ViewBindings.findChildViewById(rootView, id);
      if (photoPrice == null) {
        break missingId;
      }

      id = R.id.rechargeListRv;
      RecyclerView rechargeList = ViewBindings.findChildViewById(rootView, id);
      if (rechargeList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoCl;
      ConstraintLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.videoPriceTv;
      TextView videoPrice = ViewBindings.findChildViewById(rootView, id);
      if (videoPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout.
      return new MineActivityMyPrivateAlbumBinding((ConstraintLayout) rootView, editPhotoImage,
          editPhotoText, editVideoImage, editVideoText, freeAlbumTip, freeList, notice, photoArea,
          photoPrice, rechargeList, toolbar, videoArea, videoPrice);
    }
    // Converts the failing int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
