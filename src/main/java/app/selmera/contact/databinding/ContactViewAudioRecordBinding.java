/*
 * Binds contact_view_audio_record, a LinearLayout root holding an ImageView, a LottieAnimationView
 * and a TextView, to public final fields. Creation always runs inflate, then bind, then the
 * private constructor. bind checks the three ids in the order they appear and throws a
 * NullPointerException naming the first one it cannot find, so a holder never exists with a null
 * field.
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

import com.airbnb.lottie.LottieAnimationView;

public final class ContactViewAudioRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LottieAnimationView ltAnimRecord;

  @NonNull
  public final TextView tvRecordTime;

  private ContactViewAudioRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRecord,
      @NonNull LottieAnimationView ltAnimRecord, @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.ivRecord = ivRecord;
    this.ltAnimRecord = ltAnimRecord;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view with no parent layout params; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root, then adds it manually when
    // asked. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.contact_view_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewAudioRecordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      // Each id is assigned before its lookup. If iv_record exists but lt_anim_record does not,
      // the break leaves id at R.id.lt_anim_record and tv_record_time is never checked.
      id = R.id.lt_anim_record;
      LottieAnimationView ltAnimRecord = ViewBindings.findChildViewById(rootView, id);
      if (ltAnimRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ContactViewAudioRecordBinding((LinearLayout) rootView, ivRecord, ltAnimRecord,
          tvRecordTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
