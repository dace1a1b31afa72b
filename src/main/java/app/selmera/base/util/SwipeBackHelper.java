/*
 * Drives drag-to-dismiss for an Activity. The host feeds its touch events to handleTouchEvent,
 * which tracks a single-pointer vertical drag, moves and shrinks contentView and dims
 * backgroundView. On release, the page finishes when dragged down past range, and otherwise
 * springs back. handleTouchEvent returns false at once while enabled is true; enabled starts true,
 * and a Handler sets it false 200 ms after construction. A SwipeCallback gates and observes each
 * phase. A HintListener receives onHint(true) if a press stays armed for 800 ms, and onHint(false)
 * if the press is released before that. setViews must run before touch events arrive, because most
 * paths dereference both views.
 */
package app.selmera.base.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;

import java.lang.reflect.Method;

import app.selmera.base.R;
import app.selmera.lib.base.util.LogUtils;

public class SwipeBackHelper {
  /**
   * Pixel threshold for a downward release to finish the page; it is also subtracted from the
   * content height in the translation formula.
   */
  private final static int DEFAULT_RANGE = 500;
  /**
   * Lower bound for the content scale while dragging or animating.
   */
  private final static float DEFAULT_MIN_SCALE = .1f;
  /**
   * Duration in milliseconds of the restore, slide-out and fade animations.
   */
  private final static long ANIMATION_DURATION = 100;
  /**
   * A value of -1 marks that no down event is active; moves seen while downRawY is -1 are consumed
   * and ignored.
   */
  private float downY = -1, downRawY = -1;
  private float downX = -1;
  private float currentOffsetY, currentOffsetX;
  /**
   * Offset carried into the next offset computation. resetState zeroes it, and the restore
   * animation overwrites it on each frame.
   */
  private float baseOffsetY, baseOffsetX;
  private int range = DEFAULT_RANGE;
  private float minScale = DEFAULT_MIN_SCALE;
  private ViewConfiguration vc;
  private View backgroundView;
  private View contentView;
  private SwipeCallback callback;
  /**
   * isAnimating blocks a second restore and gates the frame updates. dismissViaCallback hands the
   * finishing step to the callback.
   */
  private boolean isAnimating = false, dismissViaCallback = false;
  private boolean debugEnabled = false;
  private float downRawX = -1;
  private HintRunnable hintRunnable;
  /**
   * hintPending means a hint check is armed; hintShown means HintRunnable has already reported
   * onHint(true).
   */
  private boolean hintPending = false, hintShown = false;
  private boolean enabled = true;

  private HintListener hintListener;
  /**
   * Press position used only by the hint-distance check in the shouldHandleTouch branch.
   */
  private float startRawY = -1, startRawX = -1;

  /**
   * new Handler() binds to the calling thread's Looper, so construct this on a Looper thread such
   * as the main thread. Status bar and screen heights are read once here.
   */
  public SwipeBackHelper(Context context) {
    vc = ViewConfiguration.get(context);
    this.context = context;
    statusBarHeight = getStatusBarHeight(context);
    screenHeight = getRealScreenHeight(context);
    new Handler().postDelayed(this::disableInitially, 200);
  }

  /**
   * Keeps X proportional to Y using the ratio captured at the start. For a start of (40, 200) the
   * ratio is 0.2, so at Y 100 X becomes 20 and the content slides back along the same line.
   */
  private void updateReleaseAnimation(float ratioOrigin, ValueAnimator v) {
    if (this.isAnimating) {
      float curr = (float) v.getAnimatedValue();
      this.currentOffsetY = curr;
      this.currentOffsetX = ratioOrigin * curr;
      this.baseOffsetY = this.currentOffsetY;
      this.baseOffsetX = this.currentOffsetX;
      this.applyTransform(this.currentOffsetX, this.currentOffsetY);
    }
  }

  private void log(String message) {
    if (this.debugEnabled)
      Log.d(this.getClass().getName(), message);
  }

  public void setHintListener(HintListener hintListener) {
    this.hintListener = hintListener;
  }

  public void setDebugEnabled(boolean enabled) {
    this.debugEnabled = enabled;
  }

  /**
   * The event argument is not read. Current offsets are kept, so the content stays where it is.
   */
  private void resetState(MotionEvent event) {
    isDragging = false;
    downRawY = downY = downRawX = downX = -1;
    baseOffsetY = 0;
    baseOffsetX = 0;
  }

  /**
   * The zero-Y early return also keeps the ratio below from dividing by zero.
   */
  private void animateRestore() {
    if (isAnimating) {
      //already animating, just return
      return;
    }
    if (this.currentOffsetY == 0) {
      return;
    }
    final float ratioOrigin = this.currentOffsetX / this.currentOffsetY;
    ValueAnimator animator = ValueAnimator.ofFloat(this.currentOffsetY, 0);
    animator.addUpdateListener((v) -> {
      SwipeBackHelper.this.updateReleaseAnimation(ratioOrigin, v);
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // start() calls this before the first frame update, so updateReleaseAnimation sees
        // isAnimating true from the first frame.
        isAnimating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (SwipeBackHelper.this.isAnimating) {
          // Restores full background opacity, undoing the alpha of 51 set while dragging.
          SwipeBackHelper.this.backgroundView.getBackground().mutate().setAlpha(255);
          SwipeBackHelper.this.currentOffsetY = 0;
          currentOffsetX = 0;
          SwipeBackHelper.this.isAnimating = false;
          if (SwipeBackHelper.this.callback != null) {
            SwipeBackHelper.this.callback.onRestoreComplete();
          }
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.setDuration(ANIMATION_DURATION).start();
  }

  /**
   * Also clears both flags, so a later handleRelease sends no onHint(false).
   */
  private void cancelHintCheck() {
    backgroundView.removeCallbacks(hintRunnable);
    hintPending = false;
    hintShown = false;
  }

  /**
   * Scale is 1 minus |y| over the height, floored at minScale, and translation is pulled toward
   * the centre by (height - range) * (1 - scale) / 2. For a height of 2000, range 500 and y 400,
   * the scale is 0.8, the pull is 150 and translationY is 250.
   */
  private void applyTransform(float x, float y) {
    float percent = 1 - Math.abs(y / this.contentView.getHeight());
    if (percent < this.minScale) {
      percent = minScale;
    }
    if (y > 0) {
      this.contentView.setTranslationY(
          y - ((this.contentView.getHeight() - this.range) * (1 - percent)) / 2);
    } else {
      this.contentView.setTranslationY(
          y + ((this.contentView.getHeight() - this.range) * (1 - percent)) / 2);
    }
    this.contentView.setTranslationX(x);
    this.contentView.setScaleX(percent);
    this.contentView.setScaleY(percent);
  }

  /**
   * The hint fires 800 ms later unless cancelHintCheck or handleRelease removes it first.
   */
  private void scheduleHint() {
    hintShown = false;
    if (hintRunnable == null)
      hintRunnable = new HintRunnable();
    backgroundView.postDelayed(hintRunnable, 800);
  }

  /**
   * current pointer have been moved up
   */
  private boolean isMovingUp(MotionEvent event) {
    // Compares against downRawY, which is -1 unless a down was recorded by the drag path.
    float yDiff = event.getRawY() - downRawY;
    boolean movingUp;
    movingUp = yDiff < 0;
    return movingUp;
  }

  /**
   * Releasing before the hint has fired cancels it and reports onHint(false). Releasing after it
   * fired only clears hintPending.
   */
  private void handleRelease() {

    if (hintPending) {
      if (!hintShown) {
        backgroundView.removeCallbacks(hintRunnable);
        if (hintListener != null) {
          hintListener.onHint(contentView, false);
        }
      }
      hintPending = false;
    }
  }

  private Context context;
  private int statusBarHeight;
  private int screenHeight;

  /**
   * Returns 0 when the platform dimension resource is not found.
   */
  private int getStatusBarHeight(Context context) {
      Resources resources = context.getResources();
      int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = 0;
      if (resourceId > 0) {
          statusBarHeight = resources.getDimensionPixelSize(resourceId);
      }
      return statusBarHeight;
  }

  /**
   * True when the press starts within one status-bar height of the top, or within two of the
   * bottom. It is read only in a debug log.
   */
  private boolean isNearEdge() {
    return downRawY < statusBarHeight || (downRawY > (screenHeight - statusBarHeight * 2));
 }

  public void setCallback(SwipeCallback callback) {
    this.callback = callback;
  }

  public void setViews(View backgroundView, View contentView) {
    this.backgroundView = backgroundView;
    this.contentView = contentView;

  }

  public void setRange(int range) {
    this.range = range;
  }

  /**
   * The annotation documents the range but nothing enforces it.
   */
  public void setMinScale(@FloatRange(from = 0.1f, to = 1f) float scale) {
    this.minScale = scale;
  }
  /**
   * True when the device reports neither a permanent menu key nor a hardware back key.
   */
  public boolean needsSoftKeys(Context context) {
    boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    return !(hasMenuKey || hasBackKey);
  }

  public void setDismissViaCallback(boolean via) {
    this.dismissViaCallback = via;
  }

  /**
   * Fades the content to transparent, then reports onSwipeFinish(false) and finishes. context must
   * be an Activity for the cast to succeed.
   */
  public void fadeOutAndFinish() {
    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setDuration(ANIMATION_DURATION);
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (callback != null) {
          callback.onSwipeFinish(false);
        }
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.base_dchlib_anim_empty,
            R.anim.base_dchlib_anim_alpha_out_long_time);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    contentView.startAnimation(animation);
  }

  /**
   * The sign of ratioOrigin picks the direction. Y animates from its current offset to plus or
   * minus the content height while X stays put, and the Activity finishes at the end.
   */
  public void slideOutAndClose(float ratioOrigin) {
    int target = ratioOrigin > 0 ? contentView.getHeight()  : -contentView.getHeight();
    ValueAnimator animator = ValueAnimator.ofFloat(this.currentOffsetY, target);
    animator.addUpdateListener(this::onFlingUpdate);
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (callback != null)
          callback.onSwipeFinish(false);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.base_dchlib_anim_empty,
            R.anim.base_dchlib_anim_alpha_out_long_time);

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.setDuration(ANIMATION_DURATION);
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
  }


  /**
   * Applies the animated Y without storing it in currentOffsetY.
   */
  private void onFlingUpdate(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    applyTransform(this.currentOffsetX, value);
  }

  /**
   * Returns the real display height, including any navigation bar.
   */
  public int getRealScreenHeight(Context ctx) {
    Display display;
    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    display = wm.getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    @SuppressWarnings("rawtypes")
    Class c;
    int realHeight = 0;
    try {
      c = Class.forName("android.view.Display");
      @SuppressWarnings("unchecked")
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, dm);
      realHeight = dm.heightPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return realHeight;
  }


  /**
   * Posted from the constructor; setting enabled to false is what lets handleTouchEvent start
   * processing.
   */
  private void disableInitially() {
    this.enabled = false;
  }
  // 模拟disptachTouchEvent的行为

  /**
   * handle swipe back gesture event
   */
  public boolean handleTouchEvent(MotionEvent event) {
    // Nothing is handled while enabled is true, which lasts the first 200 ms after construction.
    if(enabled)
      return false;
    // A second pointer during a drag is swallowed. Before a drag starts, state and the hint are
    // reset and the event passes through.
    if (event.getPointerCount() > 1) {
      //multi touch,ignore gesture,will not consume event!!
      if (isDragging) {
        //conflict happens, return true to consume event and stop dispatching
        return true;
      }
      //gesture not started yet,for non-user perceived state, stop it
      resetState(event);
      cancelHintCheck();
      return false;
    }
    // 1. judge if we should handle the event stream
    if (callback != null && callback.shouldHandleTouch()) {
      log("action dispatch--->");
      if (hintListener != null) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          startRawY = event.getRawY();
          startRawX = event.getRawX();
          hintPending = true;
          scheduleHint();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          handleRelease();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          float rawY = event.getRawY();
          float rawX = event.getRawX();
          float xDiff = Math.abs(startRawX - rawX);
          float yDiff = Math.abs(startRawY - rawY);
          // Straight-line travel from the press point. A move of 18 across and 24 down gives
          // exactly 30, which is not above 30, so the hint stays armed.
          double distance = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
          if (distance > 30)
            cancelHintCheck();
          LogUtils.logDebug("按下的距离=" + distance);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
          cancelHintCheck();
        }
      }
      isDragging = false;
      return false;
    }

    // 3. record init data while down, but return false to make our ancestors aware
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      log("action down--->");
      this.resetState(event);
      this.downY = event.getY();
      this.downX = event.getX();
      this.downRawY = event.getRawY();
      this.downRawX = event.getRawX();
      hintPending = true;
      scheduleHint();
      // Kept so that later moves from a different first pointer can be detected.
      this.pointerId = event.getPointerId(0);
      return false;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      log("action move--->" + isDragging + "---" + this.downRawY + "---" + isNearEdge());
      // A move without a recorded down is consumed but otherwise ignored.
      if (this.downRawY == -1) {
        return true;
      }

      if (callback != null && callback.shouldCancelHint(event)) {
        cancelHintCheck();
      }

      // When swipe back is allowed, an upward move cannot start a drag. A downward move is passed
      // through whenever canDragDown is false.
      if (callback != null && callback.canSwipeBack()) {
        boolean movingUp = isMovingUp(event);
        // block swipe back if not dragging and content are scrolling up
        // allow dragging
        if (!isDragging && movingUp) {
          return false;
        }
        if (!callback.canDragDown() && !movingUp) {
          return false;
        }
      }

      //touch moving, which pointer?
      if (this.pointerId != event.getPointerId(0)) {
        //not the first pointer
        if (isDragging) {
          // 如果我失去了唯一的动力，我该重置一下
          animateRestore();
        }
        resetState(event);
        return true;
      }


      float curY = event.getY();
      float curX = event.getX();
      // A drag starts once vertical travel exceeds four touch slops and 1.5 times the horizontal
      // travel. With a slop of 8 and 20 px across, more than 32 px down is needed.
      if (isDragging ||
          (Math.abs(curY - this.downY) > vc.getScaledTouchSlop() * 4
              && Math.abs(curY - this.downY) > Math.abs(curX - this.downX) * 1.5)) {
        this.downY = curY;
        this.downX = curX;
        log("action move---> start close");
        //touch moving
        cancelHintCheck();
        float curRawY = event.getRawY();
        float curRawX = event.getRawX();
        // 开始跟随移动
        if(!isDragging) {
          isDragging = true;
          if (callback != null) {
            this.callback.onSwipeStart();
          }
        }
        // Offsets use raw coordinates against downRawY and downRawX, which stay fixed for the
        // whole gesture.
        this.currentOffsetY = curRawY - this.downRawY + this.baseOffsetY;
        this.currentOffsetX = curRawX - this.downRawX + this.baseOffsetX;
        //分母是全局高度
        float percent = 1.0f - Math.abs(this.currentOffsetY / this.contentView.getHeight());
        if (percent > 1) {
          percent = 1;
        } else if (percent < 0) {
          percent = 0;
        }
        // Dims the background to 51 out of 255 while dragging.
        this.backgroundView.getBackground().mutate().setAlpha(51);
        if (callback != null) {
          callback.onSwipeProgress(percent);
        }
        if (percent < this.minScale) {
          percent = this.minScale;
        }
        LogUtils.logDebug("percent=" + percent + "      childV.getHeight()=" + contentView.getHeight() + "     mCurrentTranslationY=" + this.currentOffsetY);
        // Same placement formula as applyTransform, inlined here for the live drag.
        if (this.currentOffsetY > 0) {
          this.contentView.setTranslationY(
              this.currentOffsetY - ((this.contentView.getHeight() - this.range) * (1 - percent)) / 2);
        } else {
          this.contentView.setTranslationY(
              this.currentOffsetY + ((this.contentView.getHeight() - this.range) * (1 - percent)) / 2);
        }
        this.contentView.setTranslationX(this.currentOffsetX);
        this.contentView.setScaleX(percent);
        this.contentView.setScaleY(percent);

        // intercept child events
        return true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      LogUtils.logDebug("有效区域");
      // Clearing downRawY makes later moves be ignored until the next down.
      this.downRawY = -1;
      handleRelease();
      //touch up
      if (isDragging) {
        // close activity  进行关闭操作
        if (this.currentOffsetY > this.range) {
          if (this.dismissViaCallback) {
            if (callback != null) {
              callback.onSwipeFinish(true);
            }
          } else {
            if (callback != null) {
              callback.onSwipeFinish(false);
            }
            //not dismiss, then just finish it
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.base_dchlib_anim_empty,
                R.anim.base_dchlib_anim_alpha_out_long_time);
          }
        } else {
          // 进行复原动画
          animateRestore();
        }
        //reset drag state
        isDragging = false;
      } else {
        // A tap or an unstarted gesture is left for the children.
        return false;
      }
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      //touch canceled
      cancelHintCheck();
      // Same as up, but a cancel never finishes the page.
      downRawY = -1;
      if (isDragging) {
        this.animateRestore();
        //reset drag state
        isDragging = false;
      } else {
        return false;
      }
      return true;
    }
    return false;

  }

  /**
   * Receives true when a held press reaches the hint delay, and false when the press is released
   * before that.
   */
  public interface HintListener {
    void onHint(View target, boolean show);
  }

  /// internal state
  private int pointerId;
  private boolean isDragging;

  /**
   * isBlocked is never called in this code; the other methods gate or observe the gesture phases
   * above.
   */
  public interface SwipeCallback {
    /**
     * called when swipe starts
     */
    void onSwipeStart();

    /**
     * called when swiping
     *
     * @param percent progress in percentage
     */
    void onSwipeProgress(float percent);

    /**
     * called when swipe finished
     *
     * @param consume true if the callback is expected to dismiss the page itself
     */
    void onSwipeFinish(boolean consume);

    void onRestoreComplete();

    boolean shouldHandleTouch();

    boolean shouldCancelHint(MotionEvent event);

    boolean canSwipeBack();

    boolean canDragDown();

    boolean isBlocked();
  }

  /**
   * Posted on backgroundView. It reports only if the press is still pending when it runs.
   */
  private final class HintRunnable implements Runnable {
    @Override
    public void run() {
      if (hintPending && hintListener != null) {
        hintListener.onHint(contentView, true);
        hintShown = true;
      }
    }

  }
}
