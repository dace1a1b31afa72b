/*
 * Maps game results to drawable ids by building a resource name and looking it up through
 * ResourceLoader; dice faces pick a red or blue set by flag, and values 1 to 3 pick one of three
 * fixed rsp names.
 */
package app.selmera.gift.ui.viewmodel

import androidx.annotation.DrawableRes
import app.selmera.base.mvp.ui.component.BaseListViewModel
import com.syralia.utils.ResType
import com.syralia.utils.ResourceLoader

class PlayGameViewModel : BaseListViewModel() {
    @DrawableRes
    fun diceDrawable(isRed: Boolean, number: Int?): Int {
        val color = if (isRed) "red" else "blue"
        // A null number is written into the name as the text null, so the lookup receives a name
        // ending in _null.
        val name = "gift_game_dice_${color}_$number"
        return ResourceLoader.getResourceId(name, ResType.DRAWABLE)
    }

    @DrawableRes
    fun rpsDrawable(number: Int?): Int {
        // Any other value, null included, returns 0 without a lookup.
        val name = when (number) {
            1 -> "gift_game_rsp_stone"
            2 -> "gift_game_rsp_shear"
            3 -> "gift_game_rsp_cloth"
            else -> return 0
        }
        return ResourceLoader.getResourceId(name, ResType.DRAWABLE)
    }

}
