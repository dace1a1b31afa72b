/*
 * Keeps an in-memory string map keyed by token, where storing a null or empty value deletes the
 * entry.
 */
package app.selmera.base.util

object TokenCache {

    private val tokens = mutableMapOf<String, String>()

    @JvmStatic
    fun getToken(token: String) = tokens[token]

    @JvmStatic
    @JvmOverloads
    fun setToken(token: String, duration: String? = null) {
        if (duration.isNullOrEmpty()) {
            tokens.remove(token)
        } else {
            tokens[token] = duration
        }
    }

    @JvmStatic
    fun removeToken(token: String) {
        // Omitting the value makes setToken remove the entry.
        setToken(token)
    }
}
