/*
 * Fades and shrinks ViewPager pages as they move away from center, so neighbors show at half
 * opacity and 90% size.
 */
package app.selmera.contact.manager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

//整个画廊的效果
public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {

        // Pages beyond one step get the floor values, which match what the in-range formulas give
        // at exactly -1 or 1.
        if (position < -1 || position > 1) { // [-Infinity,-1)(1,+Infinity]
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else {
            if (position <= 0) { // [-1,0]
                // Alpha climbs linearly from 0.5 at -1 to 1 at 0; the (0,1] branch mirrors it, so
                // -0.5 and 0.5 both give 0.75.
                view.setAlpha(MIN_ALPHA + (position + 1) * (1 - MIN_ALPHA));
            } else { // (0,1]
                float scaleFactor = (1 - position) * (1 - MIN_ALPHA);
                view.setAlpha(MIN_ALPHA + scaleFactor);

            }

            //处理缩放的值
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale is 1-|position| floored at 0.9, so it only changes within 0.1 of center: 0.05
            // gives 0.95.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
