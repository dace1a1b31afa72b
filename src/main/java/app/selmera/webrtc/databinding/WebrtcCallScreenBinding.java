/*
 * Binds the call-screen layout's views to typed fields so callers can reach each child without
 * calling findViewById themselves. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up every required child by id in a fixed order and hands them all to
 * the private constructor. A binding therefore exists only once every listed view has been found;
 * the first absent id stops the walk and becomes a NullPointerException that names it. The
 * instance holds no state beyond these final references, all set at construction.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.lib.base.view.IndicatorView;
import app.selmera.webrtc.R;
import app.selmera.webrtc.widget.AnswerWebrtcView;
import app.selmera.webrtc.widget.GiftTipView;
import app.selmera.webrtc.widget.HangupView;
import app.selmera.webrtc.widget.RecordView;

import org.libpag.PAGView;

public final class WebrtcCallScreenBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as ConstraintLayout because bind casts the view it is given.
   * It is kept private and exposed through getRoot, and the same object is also published as
   * rootContainer.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every public view field is final and set exactly once by the constructor, and bind never calls
   * that constructor with a null, so callers may use these references without null checks for the
   * binding's lifetime.
   */
  @NonNull
  public final AnswerWebrtcView answerView;

  /**
   * Animation view from the libpag library, found by id like the plain Android widgets.
   */
  @NonNull
  public final PAGView bookCallAnim;

  @NonNull
  public final Chronometer cTimer;

  @NonNull
  public final TextView callDurationTv;

  @NonNull
  public final IndicatorView cameraSwitchTipView;

  @NonNull
  public final AppCompatImageView closeCameraAvatar;

  /**
   * A nested ConstraintLayout found by its own id; it is not the same object as root or
   * rootContainer.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final IndicatorView endCallTipView;

  @NonNull
  public final IndicatorView gameTipView;

  @NonNull
  public final GiftTipView giftTipView;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final AppCompatImageView ivOpenGame;

  @NonNull
  public final FrameLayout localRenderLayout;

  /**
   * Declared as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View menuDismissView;

  @NonNull
  public final View menuLine;

  @NonNull
  public final TextView peerCameraDisabled;

  @NonNull
  public final RecordView recordView;

  @NonNull
  public final FrameLayout remoteRenderLayout;

  @NonNull
  public final ImageView resizeIb;

  /**
   * Same object as root: bind takes it from the view it was given instead of searching for it, so
   * a caller may use either this field or getRoot().
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvCameraSwitch;

  @NonNull
  public final AppCompatTextView tvCustomToast;

  @NonNull
  public final HangupView tvHangup;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView webrtcDatingTip;

  @NonNull
  public final FrameLayout webrtcDatingTipContainer;

  @NonNull
  public final LinearLayout webrtcDatingTipEarnings;

  @NonNull
  public final TextView webrtcDatingTipEarningsContent;

  @NonNull
  public final TextView webrtcDatingTipEarningsTitle;

  @NonNull
  public final TextView webrtcFreeTimeTip;

  @NonNull
  public final ImageView webrtcGift;

  @NonNull
  public final ImageView webrtcGiftInteractive;

  @NonNull
  public final LinearLayoutCompat webrtcGiftRequest;

  @NonNull
  public final TextView webrtcPriceTip;

  @NonNull
  public final TextView webrtcStatusBord;

  @NonNull
  public final LinearLayout webrtcToolContainer;

  @NonNull
  public final LinearLayout webrtcToolGroup;

  @NonNull
  public final TextView webrtcTvBeauty;

  @NonNull
  public final TextView webrtcTvEffects;

  @NonNull
  public final TextView webrtcTvFilter;

  @NonNull
  public final TextView webrtcTvSwitch;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every field holds
   * a view that was actually found. Many parameters share the TextView type, so arguments passed
   * in the wrong position still compile; the call in bind must keep the exact order declared here.
   */
  private WebrtcCallScreenBinding(@NonNull ConstraintLayout root, @NonNull AnswerWebrtcView answerView,
      @NonNull PAGView bookCallAnim, @NonNull Chronometer cTimer, @NonNull TextView callDurationTv,
      @NonNull IndicatorView cameraSwitchTipView, @NonNull AppCompatImageView closeCameraAvatar,
      @NonNull ConstraintLayout constraintLayout, @NonNull IndicatorView endCallTipView,
      @NonNull IndicatorView gameTipView, @NonNull GiftTipView giftTipView, @NonNull ImageView ivGame,
      @NonNull AppCompatImageView ivOpenGame, @NonNull FrameLayout localRenderLayout,
      @NonNull View menuDismissView, @NonNull View menuLine, @NonNull TextView peerCameraDisabled,
      @NonNull RecordView recordView, @NonNull FrameLayout remoteRenderLayout,
      @NonNull ImageView resizeIb, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView tvCameraSwitch, @NonNull AppCompatTextView tvCustomToast,
      @NonNull HangupView tvHangup, @NonNull TextView tvMore, @NonNull TextView webrtcDatingTip,
      @NonNull FrameLayout webrtcDatingTipContainer, @NonNull LinearLayout webrtcDatingTipEarnings,
      @NonNull TextView webrtcDatingTipEarningsContent,
      @NonNull TextView webrtcDatingTipEarningsTitle, @NonNull TextView webrtcFreeTimeTip,
      @NonNull ImageView webrtcGift, @NonNull ImageView webrtcGiftInteractive,
      @NonNull LinearLayoutCompat webrtcGiftRequest, @NonNull TextView webrtcPriceTip,
      @NonNull TextView webrtcStatusBord, @NonNull LinearLayout webrtcToolContainer,
      @NonNull LinearLayout webrtcToolGroup, @NonNull TextView webrtcTvBeauty,
      @NonNull TextView webrtcTvEffects, @NonNull TextView webrtcTvFilter,
      @NonNull TextView webrtcTvSwitch) {
    // Fields are assigned one-to-one from the parameters with no checks; all validation happens in
    // bind beforehand.
    this.root = root;
    this.answerView = answerView;
    this.bookCallAnim = bookCallAnim;
    this.cTimer = cTimer;
    this.callDurationTv = callDurationTv;
    this.cameraSwitchTipView = cameraSwitchTipView;
    this.closeCameraAvatar = closeCameraAvatar;
    this.constraintLayout = constraintLayout;
    this.endCallTipView = endCallTipView;
    this.gameTipView = gameTipView;
    this.giftTipView = giftTipView;
    this.ivGame = ivGame;
    this.ivOpenGame = ivOpenGame;
    this.localRenderLayout = localRenderLayout;
    this.menuDismissView = menuDismissView;
    this.menuLine = menuLine;
    this.peerCameraDisabled = peerCameraDisabled;
    this.recordView = recordView;
    this.remoteRenderLayout = remoteRenderLayout;
    this.resizeIb = resizeIb;
    this.rootContainer = rootContainer;
    this.tvCameraSwitch = tvCameraSwitch;
    this.tvCustomToast = tvCustomToast;
    this.tvHangup = tvHangup;
    this.tvMore = tvMore;
    this.webrtcDatingTip = webrtcDatingTip;
    this.webrtcDatingTipContainer = webrtcDatingTipContainer;
    this.webrtcDatingTipEarnings = webrtcDatingTipEarnings;
    this.webrtcDatingTipEarningsContent = webrtcDatingTipEarningsContent;
    this.webrtcDatingTipEarningsTitle = webrtcDatingTipEarningsTitle;
    this.webrtcFreeTimeTip = webrtcFreeTimeTip;
    this.webrtcGift = webrtcGift;
    this.webrtcGiftInteractive = webrtcGiftInteractive;
    this.webrtcGiftRequest = webrtcGiftRequest;
    this.webrtcPriceTip = webrtcPriceTip;
    this.webrtcStatusBord = webrtcStatusBord;
    this.webrtcToolContainer = webrtcToolContainer;
    this.webrtcToolGroup = webrtcToolGroup;
    this.webrtcTvBeauty = webrtcTvBeauty;
    this.webrtcTvEffects = webrtcTvEffects;
    this.webrtcTvFilter = webrtcTvFilter;
    this.webrtcTvSwitch = webrtcTvSwitch;
  }

  /**
   * Returns the private root with the narrower ConstraintLayout type, which ViewBinding's
   * View-typed getRoot allows as a covariant return.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent the inflater creates no
   * LayoutParams for the root, so the root's layout_ attributes from the XML are not applied; a
   * caller that later adds the root supplies params itself or gets the container's defaults.
   */
  @NonNull
  public static WebrtcCallScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcCallScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent is used only to build LayoutParams for the
    // root, and the call returns the layout's own root rather than the parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.webrtc_call_screen, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the view has been added, so if a required child is missing, the exception is
    // thrown while the root is already in parent.
    return bind(root);
  }

  /**
   * Wraps an already inflated tree. rootView must be a ConstraintLayout that holds every id below.
   * A child whose class does not match its field type fails with ClassCastException at the
   * assignment rather than through the missing-id path.
   */
  @NonNull
  public static WebrtcCallScreenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it, and the success path
    // returns from inside, so the statements after the block run only when a view is missing.
    missingId: {
      // Lookups run in declaration order and stop at the first null, so only that id is reported.
      // If both cTimer and tvMore were absent, the message would name cTimer and tvMore would
      // never be checked.
      id = R.id.answerView;
      // findChildViewById searches beneath rootView, not rootView itself, and its generic result
      // is cast to the local's declared type here.
      AnswerWebrtcView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.bookCallAnim;
      PAGView bookCallAnim = ViewBindings.findChildViewById(rootView, id);
      if (bookCallAnim == null) {
        break missingId;
      }

      id = R.id.cTimer;
      Chronometer cTimer = ViewBindings.findChildViewById(rootView, id);
      if (cTimer == null) {
        break missingId;
      }

      id = R.id.callDurationTv;
      TextView callDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTv == null) {
        break missingId;
      }

      id = R.id.cameraSwitchTipView;
      IndicatorView cameraSwitchTipView = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitchTipView == null) {
        break missingId;
      }

      id = R.id.closeCameraAvatar;
      AppCompatImageView closeCameraAvatar = ViewBindings.findChildViewById(rootView, id);
      if (closeCameraAvatar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.endCallTipView;
      IndicatorView endCallTipView = ViewBindings.findChildViewById(rootView, id);
      if (endCallTipView == null) {
        break missingId;
      }

      id = R.id.gameTipView;
      IndicatorView gameTipView = ViewBindings.findChildViewById(rootView, id);
      if (gameTipView == null) {
        break missingId;
      }

      id = R.id.giftTipView;
      GiftTipView giftTipView = ViewBindings.findChildViewById(rootView, id);
      if (giftTipView == null) {
        break missingId;
      }

      id = R.id.ivGame;
      ImageView ivGame = ViewBindings.findChildViewById(rootView, id);
      if (ivGame == null) {
        break missingId;
      }

      id = R.id.ivOpenGame;
      AppCompatImageView ivOpenGame = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenGame == null) {
        break missingId;
      }

      id = R.id.localRenderLayout;
      FrameLayout localRenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (localRenderLayout == null) {
        break missingId;
      }

      id = R.id.menuDismissView;
      View menuDismissView = ViewBindings.findChildViewById(rootView, id);
      if (menuDismissView == null) {
        break missingId;
      }

      id = R.id.menuLine;
      View menuLine = ViewBindings.findChildViewById(rootView, id);
      if (menuLine == null) {
        break missingId;
      }

      id = R.id.peerCameraDisabled;
      TextView peerCameraDisabled = ViewBindings.findChildViewById(rootView, id);
      if (peerCameraDisabled == null) {
        break missingId;
      }

      id = R.id.recordView;
      RecordView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.remoteRenderLayout;
      FrameLayout remoteRenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteRenderLayout == null) {
        break missingId;
      }

      id = R.id.resizeIb;
      ImageView resizeIb = ViewBindings.findChildViewById(rootView, id);
      if (resizeIb == null) {
        break missingId;
      }

      // Not a lookup: the root view itself is cast, so id is not updated and keeps R.id.resizeIb
      // until the next assignment. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // id is set again before each lookup so that a missing tvCameraSwitch is named in the
      // exception instead of the previous id.
      id = R.id.tvCameraSwitch;
      TextView tvCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraSwitch == null) {
        break missingId;
      }

      id = R.id.tvCustomToast;
      AppCompatTextView tvCustomToast = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomToast == null) {
        break missingId;
      }

      id = R.id.tvHangup;
      HangupView tvHangup = ViewBindings.findChildViewById(rootView, id);
      if (tvHangup == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.webrtcDatingTip;
      TextView webrtcDatingTip = ViewBindings.findChildViewById(rootView, id);
      if (webrtcDatingTip == null) {
        break missingId;
      }

      id = R.id.webrtcDatingTipContainer;
      FrameLayout webrtcDatingTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (webrtcDatingTipContainer == null) {
        break missingId;
      }

      id = R.id.webrtcDatingTipEarnings;
      LinearLayout webrtcDatingTipEarnings = ViewBindings.findChildViewById(rootView, id);
      if (webrtcDatingTipEarnings == null) {
        break missingId;
      }

      id = R.id.webrtcDatingTipEarningsContent;
      TextView webrtcDatingTipEarningsContent = ViewBindings.findChildViewById(rootView, id);
      if (webrtcDatingTipEarningsContent == null) {
        break missingId;
      }

      id = R.id.webrtcDatingTipEarningsTitle;
      TextView webrtcDatingTipEarningsTitle = ViewBindings.findChildViewById(rootView, id);
      if (webrtcDatingTipEarningsTitle == null) {
        break missingId;
      }

      id = R.id.webrtcFreeTimeTip;
      TextView webrtcFreeTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (webrtcFreeTimeTip == null) {
        break missingId;
      }

      id = R.id.webrtcGift;
      ImageView webrtcGift = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGift == null) {
        break missingId;
      }

      id = R.id.webrtcGiftInteractive;
      ImageView webrtcGiftInteractive = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGiftInteractive == null) {
        break missingId;
      }

      id = R.id.webrtcGiftRequest;
      LinearLayoutCompat webrtcGiftRequest = ViewBindings.findChildViewById(rootView, id);
      if (webrtcGiftRequest == null) {
        break missingId;
      }

      id = R.id.webrtcPriceTip;
      TextView webrtcPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (webrtcPriceTip == null) {
        break missingId;
      }

      id = R.id.webrtcStatusBord;
      TextView webrtcStatusBord = ViewBindings.findChildViewById(rootView, id);
      if (webrtcStatusBord == null) {
        break missingId;
      }

      id = R.id.webrtcToolContainer;
      LinearLayout webrtcToolContainer = ViewBindings.findChildViewById(rootView, id);
      if (webrtcToolContainer == null) {
        break missingId;
      }

      id = R.id.webrtcToolGroup;
      LinearLayout webrtcToolGroup = ViewBindings.findChildViewById(rootView, id);
      if (webrtcToolGroup == null) {
        break missingId;
      }

      // The layout id uses underscores while the field is named in camel case; renaming either
      // side must keep this pairing.
      id = R.id.webrtc_tv_beauty;
      TextView webrtcTvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (webrtcTvBeauty == null) {
        break missingId;
      }

      id = R.id.webrtc_tv_effects;
      TextView webrtcTvEffects = ViewBindings.findChildViewById(rootView, id);
      if (webrtcTvEffects == null) {
        break missingId;
      }

      id = R.id.webrtc_tv_filter;
      TextView webrtcTvFilter = ViewBindings.findChildViewById(rootView, id);
      if (webrtcTvFilter == null) {
        break missingId;
      }

      id = R.id.webrtc_tv_switch;
      TextView webrtcTvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (webrtcTvSwitch == null) {
        break missingId;
      }

      // Arguments must follow the constructor's positional order exactly. rootView is cast once
      // more for the private root, so root and rootContainer end up as the same object.
      return new WebrtcCallScreenBinding((ConstraintLayout) rootView, answerView, bookCallAnim,
          cTimer, callDurationTv, cameraSwitchTipView, closeCameraAvatar, constraintLayout, endCallTipView,
          gameTipView, giftTipView, ivGame, ivOpenGame, localRenderLayout, menuDismissView,
          menuLine, peerCameraDisabled, recordView, remoteRenderLayout, resizeIb, rootContainer,
          tvCameraSwitch, tvCustomToast, tvHangup, tvMore, webrtcDatingTip,
          webrtcDatingTipContainer, webrtcDatingTipEarnings, webrtcDatingTipEarningsContent,
          webrtcDatingTipEarningsTitle, webrtcFreeTimeTip, webrtcGift, webrtcGiftInteractive,
          webrtcGiftRequest, webrtcPriceTip, webrtcStatusBord, webrtcToolContainer, webrtcToolGroup,
          webrtcTvBeauty, webrtcTvEffects, webrtcTvFilter, webrtcTvSwitch);
    }
    // Turns the int id into its full resource name, in the form package:id/entry, so the message
    // names the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because a required view resolved to null; binding a tree that
    // lacks these ids fails here on the first missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
