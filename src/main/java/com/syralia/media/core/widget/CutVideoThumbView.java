package com.syralia.media.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频裁剪选择器: the video's frames in a strip with a handle at each end. Dragging a handle
 * moves the start or the end of the cut, which stay at least minSecond apart; a line marks the
 * playing position. Times are in milliseconds of the video's length.
 */
public class CutVideoThumbView extends View {

    public interface OnSelectCutTime {
        void onSelect(long startTime, long endTime, long duration, boolean isComplete);
    }

    private final List<Bitmap> thumbs = new ArrayList<>();
    private final RectF leftInterval = new RectF();
    private final RectF rightInterval = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleWidth;
    private Drawable handler;
    private long videoLength;
    private long minSecond = 1000;
    private long seekProgress = -1;
    private int thumbCount;
    private boolean seekBarVisible = true;
    private boolean thumbEnabled = true;
    private boolean prepared;
    private RectF dragging;
    private OnSelectCutTime onSelectCutTime;
    private Runnable onStopScroll;
    private Runnable onLeftDrag;
    private Runnable onRightDrag;
    private Runnable onPrepared;

    public CutVideoThumbView(Context context) {
        this(context, null);
    }

    public CutVideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = Math.round(12 * getResources().getDisplayMetrics().density);
    }

    private float track() {
        return Math.max(1, getWidth() - 2 * handleWidth);
    }

    private long timeAt(float x) {
        return Math.round((x - handleWidth) / track() * videoLength);
    }

    /** Until the handles are placed (the strip not yet shown), the whole video is selected. */
    public long getStartTime() {
        return prepared ? timeAt(leftInterval.right) : 0;
    }

    public long getEndTime() {
        return prepared ? timeAt(rightInterval.left) : videoLength;
    }

    public long getStartSecondTime() {
        return getStartTime() / 1000;
    }

    public long getEndSecondTime() {
        return getEndTime() / 1000;
    }

    public RectF getStartInterval() {
        return new RectF(leftInterval);
    }

    public RectF getEndInterval() {
        return new RectF(rightInterval);
    }

    public RectF getLeftInterval() {
        return getStartInterval();
    }

    public void setLeftInterval(RectF interval) {
        leftInterval.set(interval);
        invalidate();
    }

    public RectF getRightInterval() {
        return getEndInterval();
    }

    public void setRightInterval(RectF interval) {
        rightInterval.set(interval);
        invalidate();
    }

    public void setMinSecond(long minSecond) {
        this.minSecond = minSecond;
    }

    public void setVideoLength(int videoLength) {
        setVideoLength((long) videoLength);
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
        placeHandles();
    }

    public void setSeekProgress(int progress) {
        seekProgress = progress;
        invalidate();
    }

    public void setSeekBarVisible(boolean visible) {
        seekBarVisible = visible;
        invalidate();
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
    }

    public void setHandler(@DrawableRes int drawable) {
        handler = getContext().getDrawable(drawable);
        invalidate();
    }

    /** The strip shows this many frames, whatever has been loaded so far. */
    public void refreshThumbs(int totalThumbCount) {
        thumbCount = totalThumbCount;
        invalidate();
    }

    /** Fits as many frames of this width as the strip holds. */
    public void calItemWidth(int itemWidth) {
        if (itemWidth > 0) {
            refreshThumbs((int) Math.ceil(track() / itemWidth));
        }
    }

    public void addFrame(String framePath) {
        Bitmap frame = framePath == null ? null : BitmapFactory.decodeFile(framePath);
        if (frame != null) {
            thumbs.add(frame);
            invalidate();
        }
    }

    public void clearData() {
        thumbs.clear();
        invalidate();
    }

    /** A new video: no frames, no position, and the handles go back to both ends. */
    public void reset() {
        thumbs.clear();
        seekProgress = -1;
        prepared = false;
        placeHandles();
        invalidate();
    }

    public void setOnSelectCutTime(OnSelectCutTime listener) {
        onSelectCutTime = listener;
    }

    public void setOnStopScroll(Runnable listener) {
        onStopScroll = listener;
    }

    public void setOnLeftDrag(Runnable listener) {
        onLeftDrag = listener;
    }

    public void setOnRightDrag(Runnable listener) {
        onRightDrag = listener;
    }

    public void setOnPrepared(Runnable listener) {
        onPrepared = listener;
    }

    /** Once the view has a size and the video a length, the whole video is selected. */
    private void placeHandles() {
        if (prepared || getWidth() == 0 || videoLength <= 0) {
            return;
        }
        prepared = true;
        leftInterval.set(0, 0, handleWidth, getHeight());
        rightInterval.set(getWidth() - handleWidth, 0, getWidth(), getHeight());
        if (onPrepared != null) {
            onPrepared.run();
        }
        selected(true);
        invalidate();
    }

    private void selected(boolean isComplete) {
        if (onSelectCutTime != null) {
            onSelectCutTime.onSelect(getStartTime(), getEndTime(), getEndTime() - getStartTime(), isComplete);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeHandles();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!thumbEnabled || !prepared) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(x - leftInterval.centerX()) <= handleWidth) {
                    dragging = leftInterval;
                } else if (Math.abs(x - rightInterval.centerX()) <= handleWidth) {
                    dragging = rightInterval;
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                float gap = videoLength <= 0 ? 0 : Math.min(track(), minSecond * track() / videoLength);
                if (dragging == leftInterval) {
                    float right = Math.max(handleWidth, Math.min(x, rightInterval.left - gap));
                    leftInterval.set(right - handleWidth, 0, right, getHeight());
                    if (onLeftDrag != null) onLeftDrag.run();
                } else {
                    float left = Math.min(getWidth() - handleWidth, Math.max(x, leftInterval.right + gap));
                    rightInterval.set(left, 0, left + handleWidth, getHeight());
                    if (onRightDrag != null) onRightDrag.run();
                }
                selected(false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == null) {
                    return false;
                }
                dragging = null;
                selected(true);
                if (onStopScroll != null) onStopScroll.run();
                return true;
            default:
                return dragging != null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = thumbCount > 0 ? thumbCount : thumbs.size();
        float item = count == 0 ? 0 : track() / count;
        RectF cell = new RectF();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < count && i < thumbs.size(); i++) {
            cell.set(handleWidth + i * item, 0, handleWidth + (i + 1) * item, getHeight());
            canvas.drawBitmap(thumbs.get(i), null, cell, paint);
        }
        if (!prepared) {
            return;
        }
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, leftInterval.right, getHeight(), paint);
        canvas.drawRect(rightInterval.left, 0, getWidth() - handleWidth, getHeight(), paint);
        for (RectF handle : new RectF[]{leftInterval, rightInterval}) {
            if (handler != null) {
                handler.setBounds(Math.round(handle.left), Math.round(handle.top), Math.round(handle.right), Math.round(handle.bottom));
                handler.draw(canvas);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(handle, paint);
            }
        }
        if (seekBarVisible && seekProgress >= 0 && videoLength > 0) {
            float at = handleWidth + seekProgress * track() / videoLength;
            paint.setColor(Color.WHITE);
            canvas.drawRect(at - 1, 0, at + 1, getHeight(), paint);
        }
    }
}
