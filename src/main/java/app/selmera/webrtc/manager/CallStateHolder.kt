/*
 * Holds one process-wide call state, starting idle; reset() returns it to idle.
 */
package app.selmera.webrtc.manager

/**
 * 通话状态存储对象
 */
object CallStateHolder {
    const val STATE_IDLE = 0      // 空闲状态
    const val STATE_ACTIVE = 1    // 通话中
    const val STATE_ENDED = 2    // 已结束

    var state: Int = STATE_IDLE

    fun reset() {
        state = STATE_IDLE
    }
}
