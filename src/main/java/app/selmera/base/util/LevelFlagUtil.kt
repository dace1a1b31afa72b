/*
 * Sets a small badge image on an ImageView for user levels 1, 2 and 3, and hides the view for any
 * other level.
 */
package app.selmera.base.util

import android.view.View
import android.widget.ImageView
import app.selmera.base.R

object LevelFlagUtil {
    /**
     * 设置用户等级角标
     *
     * @param view   显示用户等级角标的ImageView
     * @param level  用户等级
     */
    fun setLevelFlag(view: ImageView, level: Int) {
        if (level == 1) {
            view.setImageResource(R.drawable.ic_level1_small_flag)
        } else if (level == 2) {
            view.setImageResource(R.drawable.ic_level2_small_flag)
        } else if (level == 3) {
            view.setImageResource(R.drawable.ic_level3_small_flag)
        } else {
            // Clearing the image as well as hiding the view leaves no earlier level's badge on a
            // reused view.
            view.setImageDrawable(null)
        }

        view.setVisibility(if ((level in 1..3)) View.VISIBLE else View.GONE)
    }
}
