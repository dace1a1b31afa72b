/*
 * Holds string constants for screen and service paths, grouped by module, each shaped as
 * "/Group/name". Because they are public static final String literals, they are compile-time
 * constants, so every class that uses one compiles the value into itself; after a value changes,
 * each module that reads it must be rebuilt to see the new string.
 */
package app.selmera.lib_agency;

public class RoutePaths {

    // MainModule
    public static final String MAIN_AGENCY_WORKER = "/Main/agency_worker";

    // MessageModule
    public static final String MESSAGE_AGENCY_MESSAGE = "/Message/agency_message";
    /**
     * Several modules share the last segment agency_worker, so only the first segment tells
     * "/Message/agency_worker" apart from the Main, Contact, Mine and Pay entries with the same
     * ending.
     */
    public static final String MESSAGE_AGENCY_WORKER = "/Message/agency_worker";

    // ContactModule
    public static final String CONTACT_AGENCY_CONTACT = "/Contact/agency_contact";
    public static final String CONTACT_AGENCY_WORKER = "/Contact/agency_worker";
    public static final String CONTACT_DATING = "/Contact/dating";
    public static final String CONTACT_RECOMMEND_CALL = "/Contact/RecommendCallActivity";
    public static final String CONTACT_CHAT_VIDEO_LIST = "/Contact/ChatVideoListFragment";
    public static final String CONTACT_FRIEND_SETTING = "/Contact/FriendSettingActivity";
    public static final String CONTACT_DATING_INFO = "/Contact/DatingInfoActivity";
    public static final String CONTACT_APPOINTMENT = "/Contact/AppointmentActivity";
    public static final String CONTACT_APPOINTMENT_HISTORY = "/Contact/AppointmentHistoryActivity";

    // MineModule
    public static final String MINE_AGENCY_WORKER = "/Mine/agency_worker";
    /**
     * MINE_SKIN_WORKER differs from MINE_AGENCY_WORKER only in its last segment; both sit under
     * "/Mine".
     */
    public static final String MINE_SKIN_WORKER = "/Mine/skin_worker";
    public static final String MINE_PRIVATE_PHOTO = "/Mine/private_photo";
    public static final String MINE_PAYCHAT_DETAIL = "/Mine/PaychatDetailActivity";
    public static final String MINE_ACCOUNT = "/Mine/AccountActivity";
    public static final String MINE_COMMON_MESSAGE = "/Mine/CommonMessageActivity";
    public static final String MINE_TEXT_MESSAGE = "/Mine/TextMessageActivity";
    public static final String MINE_VOICE_SIGNATURE = "/Mine/VoiceSignatureActivity";

    // PayModule
    public static final String PAY_AGENCY_PAY = "/Pay/agency_pay";
    public static final String PAY_AGENCY_WORKER = "/Pay/agency_worker";

    // MallModule
    public static final String MALL_AGENCY_MALL = "/Mall/agency_mall";
    public static final String MALL_DIAMOND_RECORD = "/Mall/DiamondRecordActivity";

    // MediaEditorModule
    public static final String MEDIA_EDITOR_AGENCY = "/MediaEditor/agency_media_editor";

    // WebRTC
    public static final String WEBRTC_CALL = "/WebRTC/WebRtcCallActivity";
    /**
     * WebRTC entries use the group segment "/WebRTC" with capitals, and Java strings are
     * case-sensitive, so "/webrtc/..." would be a different value.
     */
    public static final String WEBRTC_WARN_DIALOG = "/WebRTC/WarnDialogActivity";

    // Login
    public static final String LOGIN_PROFILE = "/Login/ProfileActivity";
    public static final String LOGIN_INVITE_PROFILE = "/Login/InviteProfileActivity";

    // uniPlugin
    public static final String UNI_EMPTY = "/Uni/EmptyActivity";
}
