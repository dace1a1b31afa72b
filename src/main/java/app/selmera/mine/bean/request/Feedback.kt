/*
 * Carries a feedback submission: category id, optional contact, description text and an optional
 * list of image strings.
 */
package app.selmera.mine.bean.request

data class Feedback(var qaCategoryId: String,
                    var contact: String?,
                    var describe: String,
                    var images: MutableList<String>?)
