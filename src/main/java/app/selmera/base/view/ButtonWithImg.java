/*
 * Button that moves its left and right compound drawables next to its measured text width, so the
 * icons sit beside centered text instead of at the button edges. The bounds are recomputed on
 * every draw, just before the normal drawing runs.
 */
package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 带图标Button
 */
public class ButtonWithImg extends android.widget.Button {
    public ButtonWithImg(Context context) {
        super(context);
    }

    public ButtonWithImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonWithImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ////drawable[0]到drawable[3]分别对应着左上右下
        Drawable drawables = getCompoundDrawables()[0];
        if (drawables != null) {
            //计算文字的宽度 1
            int textWidth = (int) getPaint().measureText(getText().toString());
            ////计算文字的高度 2
            int textHeight = (int) getPaint().getTextSize();

            //获取图片的宽度 3
            int drawableWidth = drawables.getIntrinsicWidth();
            int drawableHeight = drawables.getIntrinsicHeight();
            // For width 300, text 100 and icon 24, the left icon spans x 76 to 100 in its own
            // drawing coordinates. Vertically it spans (textSize - iconHeight)/2 to (textSize +
            // iconHeight)/2, e.g. 8 to 32 for 40 and 24.
            drawables.setBounds((getWidth()-textWidth)/2 - drawableWidth, (textHeight - drawableHeight)/2, (getWidth() - textWidth) / 2, (textHeight + drawableHeight)/2);

        }
        Drawable drawable2= getCompoundDrawables()[2];
        if (drawable2 != null) {
            //计算文字的宽度 1
            int textWidth = (int) getPaint().measureText(getText().toString());
            ////计算文字的高度 2
            int textHeight = (int) getPaint().getTextSize();

            //获取图片的宽度 3
            int drawableWidth = drawable2.getIntrinsicWidth();
            int drawableHeight = drawable2.getIntrinsicHeight();
            // The right icon starts at (textWidth - width)/2, a negative offset (-100 for the same
            // 300 and 100), and extends drawableWidth from there.
            drawable2.setBounds((textWidth-getWidth())/2, (textHeight - drawableHeight)/2, (textWidth - getWidth()) / 2 + drawableWidth, (textHeight + drawableHeight)/2);

        }
        // Runs after setBounds so the compound drawables are drawn with the new bounds.
        super.onDraw(canvas);
    }
}
