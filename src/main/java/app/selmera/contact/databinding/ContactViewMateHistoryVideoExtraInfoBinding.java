/*
 * Binds contact_view_mate_history_video_extra_info, a ConstraintLayout root with three TextViews,
 * a LinearLayout and an ImageView, to typed public fields. Both inflate paths end in bind. bind
 * looks the five children up in a fixed order inside a labelled block and breaks out at the first
 * null, leaving its id for the error. Only after all five are found does the private constructor
 * run, so every field is non-null once a holder exists.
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

import app.selmera.contact.R;

public final class ContactViewMateHistoryVideoExtraInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageTv;

  @NonNull
  public final LinearLayout ageWrap;

  @NonNull
  public final ImageView genderIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView tvAttention;

  /**
   * Stores the root and the five children in the order bind resolved them.
   */
  private ContactViewMateHistoryVideoExtraInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageTv, @NonNull LinearLayout ageWrap, @NonNull ImageView genderIv,
      @NonNull TextView nameTv, @NonNull TextView tvAttention) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.ageWrap = ageWrap;
    this.genderIv = genderIv;
    this.nameTv = nameTv;
    this.tvAttention = tvAttention;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewMateHistoryVideoExtraInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate: the root has no parent layout params and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewMateHistoryVideoExtraInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. addView attaches it afterwards when
    // requested, and throws if parent is null.
    View root = inflater.inflate(R.layout.contact_view_mate_history_video_extra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewMateHistoryVideoExtraInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Five lookups follow. The first missing view ends the block, and later ones are not
      // checked, so only one absent id is ever reported.
      id = R.id.age_tv;
      TextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.age_wrap;
      LinearLayout ageWrap = ViewBindings.findChildViewById(rootView, id);
      if (ageWrap == null) {
        break missingId;
      }

      id = R.id.gender_iv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // If the four earlier views exist and this one does not, id is R.id.tvAttention and the
      // message names it.
      id = R.id.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactViewMateHistoryVideoExtraInfoBinding((ConstraintLayout) rootView, ageTv,
          ageWrap, genderIv, nameTv, tvAttention);
    }
    // Reached only through a break; id is the first unresolved child, converted to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
