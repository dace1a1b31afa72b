package app.selmera.base.util

/**
 * What the user-info savers share: telling whether a stored value changed.
 */
open class BaseUserInfoSync {

    /**
     * Null and empty count as the same value. A URL is compared without its query, so a link that
     * is only signed again does not count as a change.
     */
    protected fun isValueChanged(newValue: String?, oldValue: String?, isUrl: Boolean): Boolean {
        fun normalize(value: String?): String =
            (value ?: "").let { if (isUrl) it.substringBefore('?') else it }
        return normalize(newValue) != normalize(oldValue)
    }
}
