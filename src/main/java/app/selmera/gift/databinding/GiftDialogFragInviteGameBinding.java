package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

/**
 * Typed references to the views of gift_dialog_frag_invite_game, the dialog that shows a
 * received game invite with its countdown.
 */
public final class GiftDialogFragInviteGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acceptBtn;

  @NonNull
  public final ImageView gameIconIv;

  @NonNull
  public final TextView gameNameTv;

  @NonNull
  public final TextView rejectBtn;

  @NonNull
  public final TextView rejectTimerTv;

  @NonNull
  public final TextView ruleTv;

  @NonNull
  public final TextView titleTv;

  private GiftDialogFragInviteGameBinding(@NonNull LinearLayout rootView, @NonNull TextView acceptBtn, @NonNull ImageView gameIconIv, @NonNull TextView gameNameTv, @NonNull TextView rejectBtn, @NonNull TextView rejectTimerTv, @NonNull TextView ruleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.gameIconIv = gameIconIv;
    this.gameNameTv = gameNameTv;
    this.rejectBtn = rejectBtn;
    this.rejectTimerTv = rejectTimerTv;
    this.ruleTv = ruleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDialogFragInviteGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDialogFragInviteGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_dialog_frag_invite_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDialogFragInviteGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptBtn;
      TextView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.gameIconIv;
      ImageView gameIconIv = ViewBindings.findChildViewById(rootView, id);
      if (gameIconIv == null) {
        break missingId;
      }

      id = R.id.gameNameTv;
      TextView gameNameTv = ViewBindings.findChildViewById(rootView, id);
      if (gameNameTv == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      TextView rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.rejectTimerTv;
      TextView rejectTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimerTv == null) {
        break missingId;
      }

      id = R.id.ruleTv;
      TextView ruleTv = ViewBindings.findChildViewById(rootView, id);
      if (ruleTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new GiftDialogFragInviteGameBinding((LinearLayout) rootView, acceptBtn, gameIconIv, gameNameTv, rejectBtn, rejectTimerTv, ruleTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
