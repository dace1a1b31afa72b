/*
 * Stand-in for MagicIndicator's CircleNavigator (MagicIndicator is on JitPack only, not Maven
 * Central): a centred row of circle outlines, one per page, with a filled circle that follows the
 * pages as they are swiped.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {

    private int mRadius;
    private int mCircleColor = 0xff000000;
    private int mStrokeWidth;
    private int mCircleSpacing;
    private int mCurrentIndex;
    private int mTotalCount;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = (int) (3 * density);
        mCircleSpacing = (int) (8 * density);
        mStrokeWidth = Math.max(1, (int) density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mTotalCount * mRadius * 2 + Math.max(0, mTotalCount - 1) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight() + mStrokeWidth * 2;
        int height = mRadius * 2 + mStrokeWidth * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalCount == 0) {
            return;
        }
        int rowWidth = mTotalCount * mRadius * 2 + (mTotalCount - 1) * mCircleSpacing;
        float startX = (getWidth() - rowWidth) / 2f + mRadius;
        float centerY = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mTotalCount; i++) {
            canvas.drawCircle(startX + i * (mRadius * 2 + mCircleSpacing), centerY, mRadius, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        float x = startX + (mCurrentIndex + mOffset) * (mRadius * 2 + mCircleSpacing);
        canvas.drawCircle(x, centerY, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentIndex = position;
        mOffset = position + 1 < mTotalCount ? positionOffset : 0f;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setCircleCount(int count) {
        mTotalCount = count;
        requestLayout();
    }
}
