/*
 * Immutable value pairing a component class name with two time values.
 */
package app.selmera.lib.base.bean

data class SwitchIconTask(
    val componentClassName: String, val presetTime: Long, val outDateTime: Long
)
