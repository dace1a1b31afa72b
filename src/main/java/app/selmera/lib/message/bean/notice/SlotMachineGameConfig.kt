package app.selmera.lib.message.bean.notice

/**
 * The slot machine game settings in GlobalCustomNotice: the price of one play.
 */
data class SlotMachineGameConfig(
    var price: Int = 0,
)
