/*
 * Stand-in for YPXImagePicker's MaskView (com.ypx.yimagepicker), which is not served by Maven
 * Central (it was on JCenter). Type 0 dims the view outside the largest centred circle, the round
 * crop frame; type 1 draws nothing, for the square frame is dimmed by CropImageView's mask colour.
 */
package app.ypx.imagepicker.widget.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    private int type = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type != 0) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.drawPath(outside, paint);
    }
}
