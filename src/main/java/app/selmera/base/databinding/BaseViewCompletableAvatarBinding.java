/*
 * Binds the avatar layout, which combines an avatar image with a frame, flag, gender, age and
 * message-count views, to typed fields. The inflate overloads create the tree and call bind, which
 * looks up the children in a fixed order. bind stops at the first missing id and throws, and
 * otherwise builds the binding with every field non-null. The root must be a ConstraintLayout
 * because bind casts it when constructing the instance.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.CircleImageView;

public final class BaseViewCompletableAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageTv;

  @NonNull
  public final LinearLayout ageWrap;

  @NonNull
  public final ImageView avatarFrameIv;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ImageView genderIv;

  @NonNull
  public final TextView messageCountTv;

  /**
   * Declared as plain View, so a view of any type at this id binds; TextView methods need a cast
   * despite the name.
   */
  @NonNull
  public final View messageTipTv;

  /**
   * The lookup is typed as the app's CircleImageView, so the layout must declare that class at
   * this id.
   */
  @NonNull
  public final CircleImageView realAvatarIv;

  /**
   * Private; the only caller is bind, after every lookup has returned non-null.
   */
  private BaseViewCompletableAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageTv, @NonNull LinearLayout ageWrap, @NonNull ImageView avatarFrameIv,
      @NonNull ImageView flagIcon, @NonNull ImageView genderIv, @NonNull TextView messageCountTv,
      @NonNull View messageTipTv, @NonNull CircleImageView realAvatarIv) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.ageWrap = ageWrap;
    this.avatarFrameIv = avatarFrameIv;
    this.flagIcon = flagIcon;
    this.genderIv = genderIv;
    this.messageCountTv = messageCountTv;
    this.messageTipTv = messageTipTv;
    this.realAvatarIv = realAvatarIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewCompletableAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload inflates with no parent, so nothing is attached and no
    // container resolves the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewCompletableAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.base_view_completable_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewCompletableAvatarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the shared error path below.
    int id;
    // Lookups run in the order of the constructor arguments. For example, if genderIv is missing,
    // ageTv, ageWrap, avatarFrameIv and flagIcon have already been found, the later views are
    // skipped, and genderIv is reported.
    missingId: {
      id = R.id.ageTv;
      TextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.ageWrap;
      LinearLayout ageWrap = ViewBindings.findChildViewById(rootView, id);
      if (ageWrap == null) {
        break missingId;
      }

      id = R.id.avatarFrameIv;
      ImageView avatarFrameIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameIv == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.genderIv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.messageCountTv;
      TextView messageCountTv = ViewBindings.findChildViewById(rootView, id);
      if (messageCountTv == null) {
        break missingId;
      }

      id = R.id.messageTipTv;
      View messageTipTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTipTv == null) {
        break missingId;
      }

      id = R.id.realAvatarIv;
      CircleImageView realAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (realAvatarIv == null) {
        break missingId;
      }

      // The cast happens only after all children have been found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new BaseViewCompletableAvatarBinding((ConstraintLayout) rootView, ageTv, ageWrap,
          avatarFrameIv, flagIcon, genderIv, messageCountTv, messageTipTv, realAvatarIv);
    }
    // id holds the id that failed the lookup; it is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
