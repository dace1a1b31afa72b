/*
 * Builds a typed holder for the four views of the community_view_audio_record layout. Both inflate
 * overloads create the view tree and pass its root to bind, and bind can also be called alone on a
 * tree inflated elsewhere. bind finds each id in a fixed order and calls the private constructor
 * only after all four are found. A missing id ends in an exception rather than a null field, so
 * every field of a returned binding is non-null.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

import com.airbnb.lottie.LottieAnimationView;

public final class CommunityViewAudioRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LottieAnimationView ltAnimRecord;

  @NonNull
  public final TextView tvRecordTime;

  private CommunityViewAudioRecordBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRecord, @NonNull LinearLayout llRecord,
      @NonNull LottieAnimationView ltAnimRecord, @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.ivRecord = ivRecord;
    this.llRecord = llRecord;
    this.ltAnimRecord = ltAnimRecord;
    this.tvRecordTime = tvRecordTime;
  }

  /**
   * Returns the same root that bind cast to FrameLayout, so callers get the narrowed type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityViewAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so a given parent only supplies layout params. The addView
   * below then attaches the root, which means a true flag requires a non-null parent.
   */
  @NonNull
  public static CommunityViewAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_view_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityViewAudioRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new CommunityViewAudioRecordBinding((FrameLayout) rootView, ivRecord, llRecord,
          ltAnimRecord, tvRecordTime);
    }
    // Example: with ll_record absent, id still holds R.id.ll_record, and getResourceName yields
    // its package:id/ll_record name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
