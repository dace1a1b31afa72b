/*
 * Binds a ConstraintLayout item that holds a CardView, six ImageViews and two TextViews, and also
 * exposes the root itself as itemLayout. inflate creates the item from its layout, optionally
 * attaches it to the parent and then calls bind. bind looks up nine children by id in a fixed
 * sequence, casts the root between two of them and builds the binding only if every lookup
 * succeeds. The first missing child ends the labeled block, and the exception names that child's
 * id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineMyPrivateAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView imageIcon;

  /**
   * This is the same reference as the root returned by getRoot; it is taken by casting rootView,
   * not by a lookup.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView reUploadIcon;

  @NonNull
  public final TextView statusText;

  private MineMyPrivateAlbumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addIcon, @NonNull ImageView deleteIcon, @NonNull ImageView filterIcon,
      @NonNull TextView freeText, @NonNull CardView imageCard, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView playIcon,
      @NonNull ImageView reUploadIcon, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.deleteIcon = deleteIcon;
    this.filterIcon = filterIcon;
    this.freeText = freeText;
    this.imageCard = imageCard;
    this.imageIcon = imageIcon;
    this.itemLayout = itemLayout;
    this.playIcon = playIcon;
    this.reUploadIcon = reUploadIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineMyPrivateAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that leaves the item detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineMyPrivateAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only; attaching is done explicitly
    // under the flag, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mine_my_private_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineMyPrivateAlbumItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The checks follow the alphabetical order of the id names, and only the first failure is
      // reported: if filterIv and statusTv are both missing, the message names filterIv.
      id = R.id.addIv;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.deleteIv;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.filterIv;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.freeTv;
      TextView freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      id = R.id.imageCv;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageIv;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The cast sits in the middle of the lookups, so a root of the wrong type throws
      // ClassCastException only after the first six children were found; an earlier missing child
      // is reported first.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.playIv;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.reUploadIv;
      ImageView reUploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (reUploadIcon == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast again here, which gives the same object already held in itemLayout.
      return new MineMyPrivateAlbumItemBinding((ConstraintLayout) rootView, addIcon, deleteIcon,
          filterIcon, freeText, imageCard, imageIcon, itemLayout, playIcon, reUploadIcon,
          statusText);
    }
    // Reached only by a break, and id then holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
