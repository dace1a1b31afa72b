/*
 * Holds typed references to the contact_item_search_user layout: a LinearLayout root with twelve
 * required children, including a CircleImageView avatar, three plain divider views, a nested
 * ConstraintLayout and LinearLayout, and several image and text views. inflate creates the layout
 * and passes the root to bind. bind looks up each child by id in a fixed order and builds the
 * holder only when all twelve exist, so no public field of a returned binding is null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.contact.R;

public final class ContactItemSearchUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ageTv;

  @NonNull
  public final LinearLayout ageWrap;

  /**
   * The element under this id must be a CircleImageView. R.id.avatarIv is the same constant that
   * ContactItemQuickUserBinding binds as a plain ImageView, so each layout's element must match
   * the type its own binding expects.
   */
  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final ImageView genderIv;

  @NonNull
  public final TextView imOrMobileTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView relationIv;

  @NonNull
  public final ConstraintLayout resultWrap;

  /**
   * splitLine, splitLine2 and splitLine3 are typed only as View, so any view class under those ids
   * is accepted.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final View splitLine2;

  @NonNull
  public final View splitLine3;

  @NonNull
  public final TextView splitTitleTv;

  /**
   * Private so that only bind creates instances, after all twelve lookups have succeeded.
   */
  private ContactItemSearchUserBinding(@NonNull LinearLayout rootView, @NonNull TextView ageTv,
      @NonNull LinearLayout ageWrap, @NonNull CircleImageView avatarIv,
      @NonNull ImageView genderIv, @NonNull TextView imOrMobileTv, @NonNull TextView nameTv,
      @NonNull ImageView relationIv, @NonNull ConstraintLayout resultWrap,
      @NonNull View splitLine, @NonNull View splitLine2, @NonNull View splitLine3,
      @NonNull TextView splitTitleTv) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.ageWrap = ageWrap;
    this.avatarIv = avatarIv;
    this.genderIv = genderIv;
    this.imOrMobileTv = imOrMobileTv;
    this.nameTv = nameTv;
    this.relationIv = relationIv;
    this.resultWrap = resultWrap;
    this.splitLine = splitLine;
    this.splitLine2 = splitLine2;
    this.splitLine3 = splitLine3;
    this.splitTitleTv = splitTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching is left to addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemSearchUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first null. With ageTv and splitTitleTv both
    // absent, the first lookup breaks out and only ageTv is named.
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

      id = R.id.avatarIv;
      // Because the lookup is generic in its return type, a plain ImageView under this id throws
      // ClassCastException here rather than producing the missing-view message.
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.genderIv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.imOrMobileTv;
      TextView imOrMobileTv = ViewBindings.findChildViewById(rootView, id);
      if (imOrMobileTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.relationIv;
      ImageView relationIv = ViewBindings.findChildViewById(rootView, id);
      if (relationIv == null) {
        break missingId;
      }

      id = R.id.resultWrap;
      ConstraintLayout resultWrap = ViewBindings.findChildViewById(rootView, id);
      if (resultWrap == null) {
        break missingId;
      }

      // All three dividers are required; a layout missing only splitLine3 still fails, on the
      // eleventh lookup.
      id = R.id.splitLine;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.splitLine2;
      View splitLine2 = ViewBindings.findChildViewById(rootView, id);
      if (splitLine2 == null) {
        break missingId;
      }

      id = R.id.splitLine3;
      View splitLine3 = ViewBindings.findChildViewById(rootView, id);
      if (splitLine3 == null) {
        break missingId;
      }

      id = R.id.splitTitleTv;
      TextView splitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (splitTitleTv == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast throws ClassCastException.
      return new ContactItemSearchUserBinding((LinearLayout) rootView, ageTv, ageWrap, avatarIv,
          genderIv, imOrMobileTv, nameTv, relationIv, resultWrap, splitLine, splitLine2,
          splitLine3, splitTitleTv);
    }
    // The thrown message names only the one id recorded when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
