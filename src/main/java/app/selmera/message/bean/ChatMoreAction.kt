/*
 * Pairs an action flag with image and text resources; textRes defaults to 0.
 */
package app.selmera.message.bean

data class ChatMoreAction(var flag: Int, var imageRes: Int, var textRes: Int = 0)
