package app.selmera.base.bean.response

/**
 * The opcode the server issues after a phone check, passed on to the next step.
 */
data class ResponseOpcode(var opcode: String? = null)
