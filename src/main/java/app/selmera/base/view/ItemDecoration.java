/*
 * Draws solid dividers in one color for a RecyclerView used as a list or grid. getItemOffsets
 * reserves dividerSize pixels on each item's right (grids only) and bottom. onDraw paints vertical
 * strips in that right gap and horizontal strips under every row except the last. One Paint and
 * one RectF are reused on each draw.
 */
package app.selmera.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class ItemDecoration extends RecyclerView.ItemDecoration {


    private RectF rect = new RectF();
    private Paint paint = new Paint();
    private int spanCount;
    private int dividerSize;

    public ItemDecoration(int spanCount, int dividerSize, int color) {
        paint.setColor(color);
        this.spanCount = spanCount;
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Every cell of a grid gets a right offset, the last column too, so all columns keep one
        // width. Single-column lists get only a bottom offset.
        outRect.set(0, 0, spanCount > 1 ? dividerSize : 0, dividerSize);
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Vertical strips are drawn only when there is more than one column; list dividers come
        // from drawHorizontal alone.
        if (spanCount > 1)
            drawVertical(c, parent);
        drawHorizontal(c, parent);
        super.onDraw(c, parent, state);
    }


    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Each strip spans the full inner width of the RecyclerView, so in a grid every child of a
        // row paints the same strip.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // lastRow comes from the layout manager's item count, not the visible children. With zero
        // items, Java's truncating division gives 0.
        final int lastRow = (parent.getLayoutManager().getItemCount() - 1) / spanCount;
        for (int i = 0; i < childCount; i++) {
            // Skips children in the final row of the list. For example, with 10 items
            // and span 4, lines are drawn under items 0 to 7.
            if (parent.getChildLayoutPosition(parent.getChildAt(i)) / spanCount < lastRow) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The translation is added so that the line follows a child moved by an animation.
                final int top = child.getBottom() + params.bottomMargin +
                        Math.round(ViewCompat.getTranslationY(child));
                final int bottom = top + dividerSize;
                rect.set(left, top, right, bottom);
                c.drawRect(rect, paint);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Uses the index among visible children, not the adapter position. With span 4,
            // children 3 and 7 get no strip, while 0–2 and 4–6 do.
            if ((i + 1) % spanCount != 0) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() + params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                // The strip starts at the child's right edge plus its margin, which fills the
                // right offset that getItemOffsets reserved.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                rect.set(left, top, right, bottom);
                canvas.drawRect(rect, paint);
            }
        }
    }
}
