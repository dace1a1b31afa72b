/*
 * Binds contact_view_chat_video_extra_info, a LinearLayout root with eight required children: a
 * nested LinearLayout, five TextViews and two ImageViews. Both inflate paths hand the root to
 * bind. bind resolves the children one by one inside a labelled block and breaks out at the first
 * null, leaving its id for the error message. Only when every lookup succeeds does the private
 * constructor run, so each public field is non-null for the life of the holder.
 */
package app.selmera.contact.databinding;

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

import app.selmera.contact.R;

public final class ContactViewChatVideoExtraInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLl;

  @NonNull
  public final TextView ageTv;

  @NonNull
  public final TextView chatTv;

  @NonNull
  public final ImageView diamondIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView tvAttention;

  /**
   * Stores the root and the eight children in the same order bind found them.
   */
  private ContactViewChatVideoExtraInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLl, @NonNull TextView ageTv, @NonNull TextView chatTv,
      @NonNull ImageView diamondIv, @NonNull ImageView iconIv, @NonNull TextView nameTv,
      @NonNull TextView priceTv, @NonNull TextView tvAttention) {
    this.rootView = rootView;
    this.actionLl = actionLl;
    this.ageTv = ageTv;
    this.chatTv = chatTv;
    this.diamondIv = diamondIv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.tvAttention = tvAttention;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewChatVideoExtraInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewChatVideoExtraInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout params; the root is attached separately so the returned
    // binding still wraps the inflated root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_view_chat_video_extra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewChatVideoExtraInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Eight lookups run in the order below. The first null ends the block, so only one missing
      // id is reported even if several are absent.
      id = R.id.action_ll;
      // findChildViewById searches the children of rootView, not rootView itself, so the root
      // cannot match any of these ids.
      LinearLayout actionLl = ViewBindings.findChildViewById(rootView, id);
      if (actionLl == null) {
        break missingId;
      }

      id = R.id.age_tv;
      TextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.chat_tv;
      TextView chatTv = ViewBindings.findChildViewById(rootView, id);
      if (chatTv == null) {
        break missingId;
      }

      id = R.id.diamond_iv;
      ImageView diamondIv = ViewBindings.findChildViewById(rootView, id);
      if (diamondIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // tvAttention is camelCase, unlike the snake_case ids above; the R field must match the
      // layout's id exactly. Example: if all seven earlier views exist and this one does not, the
      // message names tvAttention.
      id = R.id.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ContactViewChatVideoExtraInfoBinding((LinearLayout) rootView, actionLl, ageTv,
          chatTv, diamondIv, iconIv, nameTv, priceTv, tvAttention);
    }
    // id holds the first unresolved resource; its full name is put into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
