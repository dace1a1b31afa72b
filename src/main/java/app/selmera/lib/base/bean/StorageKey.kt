/*
 * Collects the string keys used to store and read saved values, so callers share one spelling per
 * key.
 */
package app.selmera.lib.base.bean

object StorageKey {
    const val TOKEN = "token"
    const val X_DEVICE = "x_device"
    const val INSTALL_REFERRER = "install_referrer"
    const val LANGUAGE = "language"
    const val API_HOST = "api_host"
    /**
     * Unlike the other keys, this stored string is the constant's own upper-case name.
     */
    const val CONFIG_WEBSOCKET_SERVER = "CONFIG_WEBSOCKET_SERVER"
    const val CURRENT_ENV = "current_env"
    const val PAID_CHAT_LANG = "paid_chat_lang"
    const val PAID_CHAT_LANG_LAST = "paid_chat_lang_last"
    const val SHOW_ANCHOR_ONLINE_STATE = "show_anchor_online_state"
    const val SHOW_ONLINE_STATE = "show_online_state"
    const val ALREADY_EXPIRE_VIP = "already_expire_vip"
    const val NEW_APPOINTMENT_REQUEST = "new_appointment_request"
    const val PHRASE_LIST = "phrase_list"
    const val PHRASE_VERSION = "phrase_version"
    const val CLOSE_SHOW_PHRASE_LIST = "close_show_phrase_list"
    const val SHOW_PHRASE_LIST_USERS = "show_phrase_list_users"
    /**
     * The constant's name and its stored string differ: the key written is "be_anchor".
     */
    const val BE_ANCHOR_PAID_CHAT = "be_anchor"
    const val SUBS_SOURCE = "subs_source"
    const val VIDEO_LIST_SLIDE_GUIDE = "video_list_slide_guide"
}
