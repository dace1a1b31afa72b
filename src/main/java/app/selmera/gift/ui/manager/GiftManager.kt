/*
 * Keeps one app-wide list of gift ids; getGiftIds returns that same list, not a copy.
 */
package app.selmera.gift.ui.manager

object GiftManager {

    private val giftIds = ArrayList<Int>()

    fun getGiftIds(): ArrayList<Int> {
        return giftIds
    }

}
