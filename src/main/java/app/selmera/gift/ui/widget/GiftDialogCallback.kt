package app.selmera.gift.ui.widget

/**
 * Receives the gift count typed into [InputGiftDialog].
 */
interface GiftDialogCallback {
    fun onCustomQuantity(number: String?)
}
