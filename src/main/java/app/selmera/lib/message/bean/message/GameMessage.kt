package app.selmera.lib.message.bean.message

/**
 * A random mini game (dice and the like): its type and the number drawn.
 */
data class GameMessage(
    var type: Int = 0,
    var number: Int = 0,
)
