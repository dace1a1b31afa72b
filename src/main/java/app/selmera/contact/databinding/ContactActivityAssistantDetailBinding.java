/*
 * Collects ten views of the contact_activity_assistant_detail layout into typed fields behind a
 * LinearLayout root. inflate builds the tree and passes its root to bind, which resolves avatar_iv
 * through toolbar in sequence. bind constructs the binding only once every id has matched. Any
 * unmatched id raises a NullPointerException carrying that id's resource name, so callers never
 * see null fields.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;

/**
 * No setters exist, so the view references held here cannot be swapped after bind creates the
 * instance.
 */
public final class ContactActivityAssistantDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final SettingItemView clearSiv;

  @NonNull
  public final TextView descTv;

  /**
   * Declared as plain View, so a cast is needed before calling any subclass method.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final SettingItemView receiveSiv;

  @NonNull
  public final Button reportBt;

  @NonNull
  public final TextView signalTv;

  @NonNull
  public final Button toMsgBt;

  @NonNull
  public final ToolbarView toolbar;

  private ContactActivityAssistantDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull SettingItemView clearSiv,
      @NonNull TextView descTv, @NonNull View line2, @NonNull TextView nameTv,
      @NonNull SettingItemView receiveSiv, @NonNull Button reportBt, @NonNull TextView signalTv,
      @NonNull Button toMsgBt, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.clearSiv = clearSiv;
    this.descTv = descTv;
    this.line2 = line2;
    this.nameTv = nameTv;
    this.receiveSiv = receiveSiv;
    this.reportBt = reportBt;
    this.signalTv = signalTv;
    this.toMsgBt = toMsgBt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that neither gives the tree a parent nor attaches it.
   */
  @NonNull
  public static ContactActivityAssistantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityAssistantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below because inflating with attach true would return parent,
    // not the new root that bind expects.
    View root = inflater.inflate(R.layout.contact_activity_assistant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups use ViewBindings.findChildViewById, which searches the views below rootView rather
   * than matching rootView itself.
   */
  @NonNull
  public static ContactActivityAssistantDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in the order the fields are declared, and the first absent one is
      // named in the exception.
      id = R.id.avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.clear_siv;
      SettingItemView clearSiv = ViewBindings.findChildViewById(rootView, id);
      if (clearSiv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.receive_siv;
      SettingItemView receiveSiv = ViewBindings.findChildViewById(rootView, id);
      if (receiveSiv == null) {
        break missingId;
      }

      id = R.id.report_bt;
      Button reportBt = ViewBindings.findChildViewById(rootView, id);
      if (reportBt == null) {
        break missingId;
      }

      id = R.id.signal_tv;
      TextView signalTv = ViewBindings.findChildViewById(rootView, id);
      if (signalTv == null) {
        break missingId;
      }

      id = R.id.to_msg_bt;
      Button toMsgBt = ViewBindings.findChildViewById(rootView, id);
      if (toMsgBt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten views were found here. Casting rootView to LinearLayout fails with
      // ClassCastException for any other root type.
      return new ContactActivityAssistantDetailBinding((LinearLayout) rootView, avatarIv, clearSiv,
          descTv, line2, nameTv, receiveSiv, reportBt, signalTv, toMsgBt, toolbar);
    }
    // Example: with report_bt missing, the six lookups before it succeed and id stays
    // R.id.report_bt, whose resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
