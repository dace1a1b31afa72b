package app.selmera.base.util

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.selmera.base.R
import app.selmera.comp.base.util.ResourceUtil

/**
 * 性别资源映射方法类
 * 用于统一管理各种根据性别返回不同资源的映射方法
 */
object GenderResMapper {

    /**
     * 获取性别对应的颜色
     * @param gender 性别：1-男，2-女
     * @return 颜色值
     */
    @ColorInt
    fun getGenderColor(gender: Int): Int {
        // Only 2 maps to female. 1, 0 and any unknown value fall back to the male color.
        return if (gender == 2) {
            // 女性
            ResourceUtil.getColor2(R.color.color_F43579)
        } else {
            // 男性或默认（无性别信息时使用男性蓝色）
            ResourceUtil.getColor2(R.color.color_3bc3ff)
        }
    }

    /**
     * 获取性别对应的背景资源（用于 TextView background）
     * 用圆形背景可以标识性别
     * @param gender 性别：1-男，2-女
     * @return 背景资源 ID
     */
    @DrawableRes
    fun getGenderRectBackground(gender: Int): Int {
        // The same rule applies here: anything but 2 gets the male background.
        return if (gender == 2) {
            // 女性圆形背景
            R.drawable.base_rect_fef2fe_s1_f43579_r360
        } else {
            // 男性或默认圆形背景
            R.drawable.base_rect_fff1fbff_s1_ff3bc3ff_r360
        }
    }

    /**
     * 获取性别对应背景资源（用于 View background）
     *
     * @param gender 性别：1-男，2-女
     * @return 背景资源 ID
     */
    @DrawableRes
    fun getGenderBackground(gender: Int): Int {
        return if (gender == 2) {
            R.drawable.base_bg_woman_bg
        } else {
            R.drawable.base_bg_man_bg
        }
    }

    /**
     * 获取性别对应的图标资源
     * @param gender 性别：1-男，2-女
     * @return 图标资源 ID
     */
    fun getGenderDetailIcon(gender: Int): Int {
        // Unlike the other mappers, this one tells 1 from unknown: any value other than 1 or 2
        // gets a third icon.
        return when (gender) {
            2 -> R.drawable.ic_onlookers_details_page_woman
            1 -> R.drawable.ic_onlookers_details_page_man
            else -> R.drawable.ic_onlookers_details_page_male
        }
    }

    /**
     * 获取性别对应的图标资源
     * @param gender 性别：1-男，2-女
     * @return 图标资源 ID
     */
    fun getGenderIcon(gender: Int): Int {
        // Anything but 2, including missing gender, gets the male icon.
        return if (gender == 2) {
            R.drawable.ic_gender_woman
        } else {
            R.drawable.ic_gender_man
        }
    }

}
