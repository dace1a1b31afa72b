/*
 * String keys for five tabs; each key's value is its tab name in upper case, such as "MATCH".
 */
package app.selmera.base.constant

/**
 * Tab的key
 */
object TabKeys {
    const val TAB_LUCK = "LUCK"

    /**
     * 匹配
     */
    const val TAB_MATCH = "MATCH"

    /**
     * 发现
     */
    const val TAB_DISCOVER = "DISCOVER"

    const val TAB_MESSAGE = "MESSAGE"

    const val TAB_MINE = "MINE"
}
