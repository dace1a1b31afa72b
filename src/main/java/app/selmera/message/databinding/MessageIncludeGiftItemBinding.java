/*
 * Binds the message_include_gift_item layout, a ConstraintLayout with a gift image, three
 * TextViews and the root exposed a second time as rootLayout. Inflation ends in bind, which
 * fetches the four child views in order. The first absent id stops the lookup and is reported in a
 * NullPointerException, so a returned binding never holds null.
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

public final class MessageIncludeGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftImageIv;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final TextView giftOpenBt;

  @NonNull
  public final TextView giftTipTv;

  /**
   * Refers to the same view as rootView; bind casts the root instead of searching for it, since
   * findChildViewById looks only below the root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private MessageIncludeGiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView giftImageIv, @NonNull TextView giftNameTv, @NonNull TextView giftOpenBt,
      @NonNull TextView giftTipTv, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.giftImageIv = giftImageIv;
    this.giftNameTv = giftNameTv;
    this.giftOpenBt = giftOpenBt;
    this.giftTipTv = giftTipTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncludeGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncludeGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned because attach is false; attaching it with addView afterward
    // still needs a non-null parent.
    View root = inflater.inflate(R.layout.message_include_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncludeGiftItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // If giftTipTv were missing, the three earlier lookups succeed, id becomes R.id.giftTipTv and
    // the break skips straight to the throw.
    missingId: {
      id = R.id.giftImageIv;
      ImageView giftImageIv = ViewBindings.findChildViewById(rootView, id);
      if (giftImageIv == null) {
        break missingId;
      }

      id = R.id.giftNameTv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.giftOpenBt;
      TextView giftOpenBt = ViewBindings.findChildViewById(rootView, id);
      if (giftOpenBt == null) {
        break missingId;
      }

      id = R.id.giftTipTv;
      TextView giftTipTv = ViewBindings.findChildViewById(rootView, id);
      if (giftTipTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new MessageIncludeGiftItemBinding((ConstraintLayout) rootView, giftImageIv, giftNameTv,
          giftOpenBt, giftTipTv, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
