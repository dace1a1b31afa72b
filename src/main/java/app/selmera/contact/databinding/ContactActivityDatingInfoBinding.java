/*
 * Exposes twelve views of the contact_activity_dating_info layout, rooted at a ConstraintLayout,
 * as typed fields. inflate builds the tree, then bind resolves each id in turn and calls the
 * constructor only once all twelve are found. A missing id produces a NullPointerException that
 * names it. The ids here are camelCase and match the field names exactly. The fields mix platform
 * and AppCompat widgets with a Guideline, an ExoVideoView and a PAGView.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.comp.base.view.ExoVideoView;
import app.selmera.contact.R;

import org.libpag.PAGView;

/**
 * Instances are created only by bind and never change their references afterwards.
 */
public final class ContactActivityDatingInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView callerBackgroundIv;

  @NonNull
  public final TextView callerNameTv;

  @NonNull
  public final TextView callerSexTv;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final ConstraintLayout menuView;

  @NonNull
  public final Guideline middleLine;

  @NonNull
  public final ExoVideoView playerView;

  @NonNull
  public final TextView tvCallState;

  @NonNull
  public final TextView tvCancel;

  /**
   * tvConfirm is typed PAGView, not TextView, so TextView methods are not available on it.
   */
  @NonNull
  public final PAGView tvConfirm;

  @NonNull
  public final TextView tvConfirmText;

  @NonNull
  public final TextView tvVipCount;

  private ContactActivityDatingInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView callerBackgroundIv, @NonNull TextView callerNameTv,
      @NonNull TextView callerSexTv, @NonNull LinearLayout infoView,
      @NonNull ConstraintLayout menuView, @NonNull Guideline middleLine,
      @NonNull ExoVideoView playerView, @NonNull TextView tvCallState, @NonNull TextView tvCancel,
      @NonNull PAGView tvConfirm, @NonNull TextView tvConfirmText, @NonNull TextView tvVipCount) {
    this.rootView = rootView;
    this.callerBackgroundIv = callerBackgroundIv;
    this.callerNameTv = callerNameTv;
    this.callerSexTv = callerSexTv;
    this.infoView = infoView;
    this.menuView = menuView;
    this.middleLine = middleLine;
    this.playerView = playerView;
    this.tvCallState = tvCallState;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvConfirmText = tvConfirmText;
    this.tvVipCount = tvVipCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ContactActivityDatingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityDatingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned value is the layout's own root, which bind needs.
    // LayoutInflater would return parent instead if it attached here.
    View root = inflater.inflate(R.layout.contact_activity_dating_info, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById looks below rootView, so a root that itself carries one of these ids does
   * not satisfy the check.
   */
  @NonNull
  public static ContactActivityDatingInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.callerBackgroundIv;
      AppCompatImageView callerBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (callerBackgroundIv == null) {
        break missingId;
      }

      id = R.id.callerNameTv;
      TextView callerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTv == null) {
        break missingId;
      }

      id = R.id.callerSexTv;
      TextView callerSexTv = ViewBindings.findChildViewById(rootView, id);
      if (callerSexTv == null) {
        break missingId;
      }

      id = R.id.infoView;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.menuView;
      ConstraintLayout menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      // middleLine is a ConstraintLayout positioning helper, yet it must still be found. If it is
      // absent, binding stops here and the six later ids are never checked.
      id = R.id.middleLine;
      Guideline middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.playerView;
      ExoVideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvCallState;
      TextView tvCallState = ViewBindings.findChildViewById(rootView, id);
      if (tvCallState == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      PAGView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvConfirmText;
      TextView tvConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmText == null) {
        break missingId;
      }

      id = R.id.tvVipCount;
      TextView tvVipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The ConstraintLayout cast fails with
      // ClassCastException for any other root type.
      return new ContactActivityDatingInfoBinding((ConstraintLayout) rootView, callerBackgroundIv,
          callerNameTv, callerSexTv, infoView, menuView, middleLine, playerView, tvCallState,
          tvCancel, tvConfirm, tvConfirmText, tvVipCount);
    }
    // Example: if tvConfirm is missing, nine lookups pass first, id stays R.id.tvConfirm, and the
    // message ends with its package:id/tvConfirm name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
