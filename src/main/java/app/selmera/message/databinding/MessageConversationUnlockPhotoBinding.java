/*
 * Binds the views of the message_conversation_unlock_photo layout to typed fields so callers can
 * reach them without repeated id lookups. Either inflate overload builds the view tree from that
 * layout and passes its root to bind. bind resolves seven child views by id in a fixed order and
 * builds the binding only when every one is found; otherwise it throws and names the id it could
 * not find. All references are final, so one binding keeps pointing at the same views for its
 * whole life.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * The constructor is private, so instances come only from bind, which checks every view for null
 * before building one.
 */
public final class MessageConversationUnlockPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flag;

  @NonNull
  public final ConstraintLayout multiPhotosWrap;

  @NonNull
  public final TextView pictureCountTv;

  @NonNull
  public final ShapeableImageView pictureIv;

  @NonNull
  public final ShapeableImageView pictureMultiIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView videoFlagIv;

  private MessageConversationUnlockPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flag, @NonNull ConstraintLayout multiPhotosWrap,
      @NonNull TextView pictureCountTv, @NonNull ShapeableImageView pictureIv,
      @NonNull ShapeableImageView pictureMultiIv, @NonNull TextView titleTv,
      @NonNull ImageView videoFlagIv) {
    this.rootView = rootView;
    this.flag = flag;
    this.multiPhotosWrap = multiPhotosWrap;
    this.pictureCountTv = pictureCountTv;
    this.pictureIv = pictureIv;
    this.pictureMultiIv = pictureMultiIv;
    this.titleTv = titleTv;
    this.videoFlagIv = videoFlagIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationUnlockPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationUnlockPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root, while
    // attaching is left to the next step. With attachToParent false the parent is never changed.
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.message_conversation_unlock_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationUnlockPhotoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.flag;
      // Each lookup searches the views beneath rootView, not rootView itself, so none of these ids
      // can match the root.
      TextView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.multi_photos_wrap;
      ConstraintLayout multiPhotosWrap = ViewBindings.findChildViewById(rootView, id);
      if (multiPhotosWrap == null) {
        break missingId;
      }

      id = R.id.picture_count_tv;
      TextView pictureCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureCountTv == null) {
        break missingId;
      }

      id = R.id.picture_iv;
      ShapeableImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      id = R.id.picture_multi_iv;
      ShapeableImageView pictureMultiIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureMultiIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.video_flag_iv;
      ImageView videoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagIv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException, even after all seven lookups have passed.
      return new MessageConversationUnlockPhotoBinding((ConstraintLayout) rootView, flag,
          multiPhotosWrap, pictureCountTv, pictureIv, pictureMultiIv, titleTv, videoFlagIv);
    }
    // id still holds the lookup that failed. For example, if flag and multi_photos_wrap are found
    // but picture_count_tv is not, id is R.id.picture_count_tv and its full resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
