/*
 * Holds one process-wide boolean, false until a caller sets it.
 */
package app.selmera.base.util

object FlagHolder {
    var flag = false
}
