/*
 * Reports the switch as open only when its value is exactly "on".
 */
package app.selmera.lib.message.bean.notice

data class FreeDatingNotice(
	var actor_free_matching_switch:String? = null
) {
	val isOpen: Boolean
		get() {
			return actor_free_matching_switch == "on"
		}
}
