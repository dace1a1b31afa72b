/*
 * Binds four views from a layout whose root is a LinearLayout: two Buttons (beCancel and beSure),
 * an ImageView (noHintButton) and a TextView (title). inflate builds the hierarchy and passes its
 * root to bind, which looks up the four IDs in field order. The holder is constructed only when
 * all four are found, so callers can use every field without null checks, and a missing view ends
 * in a NullPointerException naming its ID.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageVideoDialogNoWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button beCancel;

  @NonNull
  public final Button beSure;

  /**
   * Typed ImageView; the view with ID no_hint_button must be one, or the generic lookup in bind
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final ImageView noHintButton;

  @NonNull
  public final TextView title;

  private MessageVideoDialogNoWifiBinding(@NonNull LinearLayout rootView,
      @NonNull Button beCancel, @NonNull Button beSure, @NonNull ImageView noHintButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.beCancel = beCancel;
    this.beSure = beSure;
    this.noHintButton = noHintButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageVideoDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageVideoDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_video_dialog_no_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageVideoDialogNoWifiBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Order is beCancel, beSure, no_hint_button, title; with beSure and title both absent, the
    // exception names beSure, since the block exits before title is tried.
    missingId: {
      id = R.id.beCancel;
      Button beCancel = ViewBindings.findChildViewById(rootView, id);
      if (beCancel == null) {
        break missingId;
      }

      id = R.id.beSure;
      Button beSure = ViewBindings.findChildViewById(rootView, id);
      if (beSure == null) {
        break missingId;
      }

      id = R.id.no_hint_button;
      ImageView noHintButton = ViewBindings.findChildViewById(rootView, id);
      if (noHintButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MessageVideoDialogNoWifiBinding((LinearLayout) rootView, beCancel, beSure,
          noHintButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
