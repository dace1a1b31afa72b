/*
 * Integer codes for the kinds of gift stored in GiftProduct.type, which defaults to NORMAL (1).
 */
package app.selmera.database.bean

object GiftType {
    const val NORMAL = 1
    const val PAID = 2
    const val INTERACTIVE = 3
}
