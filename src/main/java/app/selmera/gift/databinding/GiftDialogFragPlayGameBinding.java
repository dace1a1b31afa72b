/*
 * Holds typed references to the views of the gift_dialog_frag_play_game layout, so callers reach
 * thirty-one child views and the root without findViewById or casts. Both inflate overloads build
 * the view tree with a LayoutInflater and pass it to bind. bind looks up each child by id in a
 * fixed order and, only when all are found, hands them to the private constructor. A binding
 * therefore exists only with every field set and non-null, and because the fields are final the
 * references never change after construction. bind can also be called directly on a view tree that
 * already holds these ids under a ConstraintLayout root.
 */
package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

import com.opensource.svgaplayer.SVGAImageView;

import org.libpag.PAGView;

/**
 * Implements ViewBinding, whose only contract is getRoot. No listeners or other state are kept,
 * just the view references fixed at construction.
 */
public final class GiftDialogFragPlayGameBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which lets callers see it as a ConstraintLayout
   * while the interface sees a View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blueBottomBg;

  @NonNull
  public final AppCompatTextView blueFlag;

  @NonNull
  public final ImageView blueGameAnim;

  @NonNull
  public final ImageView blueResult;

  /**
   * Typed as SVGAImageView from the SVGA player library rather than ImageView, so its library
   * methods are reachable without a cast. blueResultAnim, middleResultAnim,
   * middleRspResultSvgaAnim and redResultAnim share this type.
   */
  @NonNull
  public final SVGAImageView blueResultAnim;

  /**
   * blueView and redView are ConstraintLayouts separate from the root. Like every field, bind
   * finds them anywhere below the root, not only among its direct children.
   */
  @NonNull
  public final ConstraintLayout blueView;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView middleLine;

  @NonNull
  public final SVGAImageView middleResultAnim;

  @NonNull
  public final SVGAImageView middleRspResultSvgaAnim;

  @NonNull
  public final LinearLayout operateView;

  @NonNull
  public final ImageView redBottomBg;

  @NonNull
  public final AppCompatTextView redFlag;

  @NonNull
  public final ImageView redGameAnim;

  @NonNull
  public final ImageView redResult;

  @NonNull
  public final SVGAImageView redResultAnim;

  @NonNull
  public final ConstraintLayout redView;

  /**
   * Typed as PAGView from libpag, the only view from that library in this binding.
   */
  @NonNull
  public final PAGView scoreResultAnim;

  /**
   * Declared as plain View, so bind accepts any view class carrying this id, and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View shieldView;

  @NonNull
  public final AppCompatTextView tvBlueScore;

  @NonNull
  public final AppCompatTextView tvBlueStatus;

  @NonNull
  public final AppCompatTextView tvBlueStatusWait;

  @NonNull
  public final ImageView tvCloth;

  @NonNull
  public final ImageView tvNext;

  @NonNull
  public final ImageView tvPlay;

  @NonNull
  public final AppCompatTextView tvRedScore;

  @NonNull
  public final AppCompatTextView tvRedStatus;

  @NonNull
  public final AppCompatTextView tvRedStatusWait;

  @NonNull
  public final ImageView tvShear;

  @NonNull
  public final ImageView tvStone;

  /**
   * Private so that bind is the only way to build a binding, which guarantees each argument was
   * found before it is stored. The argument order must match the call in bind, because many
   * parameters share a type and a swap would still compile.
   */
  private GiftDialogFragPlayGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blueBottomBg, @NonNull AppCompatTextView blueFlag,
      @NonNull ImageView blueGameAnim, @NonNull ImageView blueResult,
      @NonNull SVGAImageView blueResultAnim, @NonNull ConstraintLayout blueView,
      @NonNull ImageView ivExit, @NonNull ImageView ivHide, @NonNull ImageView middleLine,
      @NonNull SVGAImageView middleResultAnim, @NonNull SVGAImageView middleRspResultSvgaAnim,
      @NonNull LinearLayout operateView, @NonNull ImageView redBottomBg,
      @NonNull AppCompatTextView redFlag, @NonNull ImageView redGameAnim, @NonNull ImageView redResult,
      @NonNull SVGAImageView redResultAnim, @NonNull ConstraintLayout redView,
      @NonNull PAGView scoreResultAnim, @NonNull View shieldView,
      @NonNull AppCompatTextView tvBlueScore, @NonNull AppCompatTextView tvBlueStatus,
      @NonNull AppCompatTextView tvBlueStatusWait, @NonNull ImageView tvCloth, @NonNull ImageView tvNext,
      @NonNull ImageView tvPlay, @NonNull AppCompatTextView tvRedScore,
      @NonNull AppCompatTextView tvRedStatus, @NonNull AppCompatTextView tvRedStatusWait,
      @NonNull ImageView tvShear, @NonNull ImageView tvStone) {
    this.rootView = rootView;
    this.blueBottomBg = blueBottomBg;
    this.blueFlag = blueFlag;
    this.blueGameAnim = blueGameAnim;
    this.blueResult = blueResult;
    this.blueResultAnim = blueResultAnim;
    this.blueView = blueView;
    this.ivExit = ivExit;
    this.ivHide = ivHide;
    this.middleLine = middleLine;
    this.middleResultAnim = middleResultAnim;
    this.middleRspResultSvgaAnim = middleRspResultSvgaAnim;
    this.operateView = operateView;
    this.redBottomBg = redBottomBg;
    this.redFlag = redFlag;
    this.redGameAnim = redGameAnim;
    this.redResult = redResult;
    this.redResultAnim = redResultAnim;
    this.redView = redView;
    this.scoreResultAnim = scoreResultAnim;
    this.shieldView = shieldView;
    this.tvBlueScore = tvBlueScore;
    this.tvBlueStatus = tvBlueStatus;
    this.tvBlueStatusWait = tvBlueStatusWait;
    this.tvCloth = tvCloth;
    this.tvNext = tvNext;
    this.tvPlay = tvPlay;
    this.tvRedScore = tvRedScore;
    this.tvRedStatus = tvRedStatus;
    this.tvRedStatusWait = tvRedStatusWait;
    this.tvShear = tvShear;
    this.tvStone = tvStone;
  }

  /**
   * Returns the same ConstraintLayout that bind received, narrowing the View return type of
   * ViewBinding so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached.
   * The caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static GiftDialogFragPlayGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the attach step calls addView on
   * it.
   */
  @NonNull
  public static GiftDialogFragPlayGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent then only supplies
    // layout parameters, and the call returns the layout root itself. With true it would return
    // the parent, and bind would receive the parent instead of the layout root.
    View root = inflater.inflate(R.layout.gift_dialog_frag_play_game, parent, false);
    // Attaching happens here, after inflation, so both paths hand the same root view to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by id, stops at the first one not found and throws,
   * so a partly filled binding is never returned. rootView must be a ConstraintLayout, because it
   * is cast to that type at the end.
   */
  @NonNull
  public static GiftDialogFragPlayGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, so when several views are missing the error names only the
    // earliest. For example, if blueBottomBg through blueResult are found but blueResultAnim is
    // not, id stays R.id.blueResultAnim and the remaining lookups are skipped.
    missingId: {
      id = R.id.blueBottomBg;
      // findChildViewById searches below rootView and returns null when nothing has the id. Its
      // result is cast to the declared type on assignment, so a view of the wrong class throws
      // ClassCastException here rather than being reported as missing.
      ImageView blueBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (blueBottomBg == null) {
        break missingId;
      }

      id = R.id.blueFlag;
      AppCompatTextView blueFlag = ViewBindings.findChildViewById(rootView, id);
      if (blueFlag == null) {
        break missingId;
      }

      id = R.id.blueGameAnim;
      ImageView blueGameAnim = ViewBindings.findChildViewById(rootView, id);
      if (blueGameAnim == null) {
        break missingId;
      }

      id = R.id.blueResult;
      ImageView blueResult = ViewBindings.findChildViewById(rootView, id);
      if (blueResult == null) {
        break missingId;
      }

      id = R.id.blueResultAnim;
      SVGAImageView blueResultAnim = ViewBindings.findChildViewById(rootView, id);
      if (blueResultAnim == null) {
        break missingId;
      }

      id = R.id.blueView;
      ConstraintLayout blueView = ViewBindings.findChildViewById(rootView, id);
      if (blueView == null) {
        break missingId;
      }

      id = R.id.ivExit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.ivHide;
      ImageView ivHide = ViewBindings.findChildViewById(rootView, id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.middleLine;
      ImageView middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.middleResultAnim;
      SVGAImageView middleResultAnim = ViewBindings.findChildViewById(rootView, id);
      if (middleResultAnim == null) {
        break missingId;
      }

      id = R.id.middleRspResultSvgaAnim;
      SVGAImageView middleRspResultSvgaAnim = ViewBindings.findChildViewById(rootView, id);
      if (middleRspResultSvgaAnim == null) {
        break missingId;
      }

      id = R.id.operateView;
      LinearLayout operateView = ViewBindings.findChildViewById(rootView, id);
      if (operateView == null) {
        break missingId;
      }

      id = R.id.redBottomBg;
      ImageView redBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (redBottomBg == null) {
        break missingId;
      }

      id = R.id.redFlag;
      AppCompatTextView redFlag = ViewBindings.findChildViewById(rootView, id);
      if (redFlag == null) {
        break missingId;
      }

      id = R.id.redGameAnim;
      ImageView redGameAnim = ViewBindings.findChildViewById(rootView, id);
      if (redGameAnim == null) {
        break missingId;
      }

      id = R.id.redResult;
      ImageView redResult = ViewBindings.findChildViewById(rootView, id);
      if (redResult == null) {
        break missingId;
      }

      id = R.id.redResultAnim;
      SVGAImageView redResultAnim = ViewBindings.findChildViewById(rootView, id);
      if (redResultAnim == null) {
        break missingId;
      }

      id = R.id.redView;
      ConstraintLayout redView = ViewBindings.findChildViewById(rootView, id);
      if (redView == null) {
        break missingId;
      }

      id = R.id.scoreResultAnim;
      PAGView scoreResultAnim = ViewBindings.findChildViewById(rootView, id);
      if (scoreResultAnim == null) {
        break missingId;
      }

      id = R.id.shieldView;
      View shieldView = ViewBindings.findChildViewById(rootView, id);
      if (shieldView == null) {
        break missingId;
      }

      id = R.id.tvBlueScore;
      AppCompatTextView tvBlueScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueScore == null) {
        break missingId;
      }

      id = R.id.tvBlueStatus;
      AppCompatTextView tvBlueStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueStatus == null) {
        break missingId;
      }

      id = R.id.tvBlueStatusWait;
      AppCompatTextView tvBlueStatusWait = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueStatusWait == null) {
        break missingId;
      }

      id = R.id.tvCloth;
      ImageView tvCloth = ViewBindings.findChildViewById(rootView, id);
      if (tvCloth == null) {
        break missingId;
      }

      id = R.id.tvNext;
      ImageView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      ImageView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tvRedScore;
      AppCompatTextView tvRedScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRedScore == null) {
        break missingId;
      }

      id = R.id.tvRedStatus;
      AppCompatTextView tvRedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRedStatus == null) {
        break missingId;
      }

      id = R.id.tvRedStatusWait;
      AppCompatTextView tvRedStatusWait = ViewBindings.findChildViewById(rootView, id);
      if (tvRedStatusWait == null) {
        break missingId;
      }

      id = R.id.tvShear;
      ImageView tvShear = ViewBindings.findChildViewById(rootView, id);
      if (tvShear == null) {
        break missingId;
      }

      id = R.id.tvStone;
      ImageView tvStone = ViewBindings.findChildViewById(rootView, id);
      if (tvStone == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new GiftDialogFragPlayGameBinding((ConstraintLayout) rootView, blueBottomBg, blueFlag,
          blueGameAnim, blueResult, blueResultAnim, blueView, ivExit, ivHide, middleLine,
          middleResultAnim, middleRspResultSvgaAnim, operateView, redBottomBg, redFlag, redGameAnim,
          redResult, redResultAnim, redView, scoreResultAnim, shieldView, tvBlueScore, tvBlueStatus,
          tvBlueStatusWait, tvCloth, tvNext, tvPlay, tvRedScore, tvRedStatus, tvRedStatusWait,
          tvShear, tvStone);
    }
    // id still holds the value set before the failed lookup. getResourceName turns it into the
    // package:type/entry form, ending in id/blueResultAnim in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull promise on bind and on both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
