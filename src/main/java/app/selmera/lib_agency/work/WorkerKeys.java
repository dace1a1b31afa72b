/*
 * String key constants for worker data, with input keys prefixed worker_param_ and output keys
 * prefixed worker_out_. The class has no other fields and no methods.
 */
package app.selmera.lib_agency.work;

/**
 * All values are distinct strings. Any new key should keep that, so that it cannot overwrite
 * another entry when keys share one map.
 */
public class WorkerKeys {
    /**
     * These three user-update keys are declared in their own statement. They share the
     * worker_param_update_user_ prefix with the user-update block further down, so the statement a
     * key sits in does not show its purpose.
     */
    public static final String
    //更新用户信息
    PARAM_UPDATE_USER_MATE_MODE = "worker_param_update_user_mate_mode",
    PARAM_UPDATE_USER_STRANGER_GIFT_MODE = "worker_param_update_user_stranger_gift_mode",
    PARAM_UPDATE_USER_EDITED_GENDER_COUNT = "worker_param_update_user_edited_gender_count";

    /**
     * The output keys (worker_out_) come first, then the input keys. The PARAM_USE_ group and
     * PARAM_NETWORK_ERROR also carry the worker_param_ prefix, so the prefix marks a key as input
     * or output but not which group it belongs to.
     */
    public static final String

    //output keys
    OUT_IS_SUCCESS      = "worker_out_is_success",
    OUT_IS_FAILED       = "worker_out_is_failed",
    OUT_IS_CHANGED      = "worker_out_is_changed",
    OUT_IS_IMMEDIATELY  = "worker_out_is_immediately",
    OUT_IS_LOCKED       = "worker_out_is_locked",
    OUT_NO_USER         = "worker_out_no_user",
    OUT_NAME_ILLICIT    = "worker_out_name_illicit",
    OUT_USER            = "worker_out_user",
    OUT_PERSONAL        = "worker_out_personal",
    OUT_DATA            = "worker_out_data",
    OUT_PROGRESS        = "worker_out_progress",
    OUT_IS_WITHDRAW     = "worker_out_is_withdraw",

    //input keys
    PARAM_ID            = "worker_param_id",
    PARAM_TYPE          = "worker_param_type",
    PARAM_URL           = "worker_param_url",
    PARAM_MD5           = "worker_param_md5",
    PARAM_POSITION      = "worker_param_position",
    PARAM_DATA          = "worker_param_data",
    PARAM_ERR_TOAST     = "worker_param_err_toast",
    PARAM_SCAN_QR       = "worker_param_scan_qr",//是否是扫码添加的
    PARAM_QR_CODE       = "worker_param_qr_code",//扫码触发的code
    //use
    PARAM_USE_LOCKED        = "worker_param_use_locked",
    PARAM_USE_NO_EXIST      = "worker_param_use_no_exist",
    PARAM_USE_NAME_ILLICIT  = "worker_param_use_name_illicit",
    PARAM_USE_EVENT         = "worker_param_use_event",
    PARAM_NETWORK_ERROR     = "worker_param_network_error",

    //更新用户信息
    PARAM_UPDATE_USER = "worker_param_update_user",
    PARAM_UPDATE_USER_JSON = "worker_param_update_user_json",
    PARAM_UPDATE_USER_GENDER = "worker_param_update_user_gender",
    PARAM_UPDATE_USER_NICKNAME = "worker_param_update_user_nickname",
    PARAM_UPDATE_USER_SIGNATURE = "worker_param_update_user_signature",
    PARAM_UPDATE_USER_AVATAR = "worker_param_update_user_avatar",
    PARAM_UPDATE_USER_PICTURE = "worker_param_update_user_picture",
    PARAM_UPDATE_USER_AREA = "worker_param_update_user_area",
    PARAM_UPDATE_USER_FRIEND_MODE = "worker_param_update_user_friend_mode",
    PARAM_UPDATE_USER_DND_MODE = "worker_param_update_user_dnd_mode",
    PARAM_UPDATE_USER_NOTIFY_MODE = "worker_param_update_user_notify_mode",
    PARAM_UPDATE_USER_AUDIO_SIGNATURE = "worker_param_update_user_audio_signature",
    PARAM_UPDATE_USER_AUDIO_SIGNATURE_DURATION = "worker_param_update_user_audio_signature_duration",
    PARAM_UPDATE_USER_PERSONAL_IMAGE = "worker_param_update_user_personal_image",
    PARAM_UPDATE_USER_BIRTHDAY = "worker_param_update_user_birthday",
    PARAM_UPDATE_USER_HOMETOWN = "worker_param_update_user_hometown",
    PARAM_UPDATE_USER_HOMETOWN_NAME = "worker_param_update_user_hometown_name",
    PARAM_UPDATE_USER_REGION = "worker_param_update_user_region";

}
