/*
 * A PaychatVideoView variant whose only change is the bottom image's backdrop: after the parent's
 * setup, it drops any background drawable and paints the image the base main black color.
 */
package app.selmera.media.video.view;

import android.content.Context;
import android.util.AttributeSet;

import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.media.R;

public class PaychatVideoPreViewView extends PaychatVideoView {
    public PaychatVideoPreViewView(Context context) {
        super(context);
    }

    public PaychatVideoPreViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaychatVideoPreViewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        bottomImage.setBackground(null);
        bottomImage.setBackgroundColor(ResourceUtil.getColor2(R.color.base_main_black));
    }
}
