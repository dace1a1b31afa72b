/*
 * Integer message type codes, plus checks that decide how each type is shown, forwarded, uploaded
 * and classified. Plain content types use small numbers and calls use 21 and 22. Custom, system,
 * notice and chat-dating codes sit in bands from 10000 upward. The helper methods compare against
 * these constants directly, so a new code must also be added to whichever list, forward check,
 * system check or unknown-type range it belongs to.
 */
package app.selmera.database.constants;

import java.util.Arrays;
import java.util.List;

public class MsgType {


    public static final int TEXT = 1;
    public static final int PICTURE = 2;
    public static final int AUDIO = 3;
    public static final int VIDEO = 4;

    @Deprecated
    public static final int FILE = 5;

    public static final int CARD = 6;
    @Deprecated
    public static final int LOCATION = 7;
    public static final int EMOJI = 8;
    public static final int GAME = 9;

    public static final int URL = 10;
    public static final int RICH_TEXT = 11;
    public static final int INFO = 12;
    public static final int GIFT = 13;
    public static final int PURCHASE = 14;

    public static final int PHONE_GAME = 15;


    /**
     * Codes 16 to 20 are unused; isUnKnownType treats 15 to 20 as unknown, and that range includes
     * PHONE_GAME.
     */
    public static final int PHONE_VOICE = 21;
    public static final int PHONE_VIDEO = 22;

    //自定义消息
    public static final int CUSTOM = 10000;//自定义消息
    public static final int SYS_VERIFY = 10051;//alter
    public static final int SYS_TEXT = 10052;//说明文字  如（你们已成功匹配）的文字
    public static final int SYS_DRAFT = 10053;//草稿
    @Deprecated
    public static final int SYS_STRANGE = 10054;//陌生人随机匹配
    public static final int SYS_BUTTON = 10055;//按钮带文字
    @Deprecated
    public static final int SELF_FRIEND_CARD = 10056;//TextCard
    public static final int SYS_WARN = 10057;//网络警告类

    //群组
    @Deprecated
    public static final int GROUP_ANNOUNCEMENT = 10058;//群公告


    public static final int NOTICE_MESSAGE = 10200;//用户可见消息
    public static final int NOTICE_MESSAGE_REJECT = 10201;//用户被同意加为好友
    public static final int NOTICE_MESSAGE_VERIFY = 10202;//用户请求加好友
    public static final int NOTICE_MESSAGE_RECALL = 10203;//消息撤回


    //用户操作
    public static final int NOTICE_USER = 10100;//用户可见消息
    /**
     * The three user notices share the NOTICE_USER value, so type alone cannot tell them apart.
     */
    public static final int NOTICE_USER_ADD_USER = NOTICE_USER;//加名片
    public static final int NOTICE_USER_ADD_ACCEPT = NOTICE_USER;//同意加好友
    public static final int NOTICE_USER_ADD_FRIEND = NOTICE_USER;//请求加好友

    //群组操作
    public static final int NOTICE_ROOM = 10300;//群操作
    public static final int NOTICE_ROOM_CREATE = 10301;//创建群
    public static final int NOTICE_ROOM_INVITE = 10302;//被拉入群
    public static final int NOTICE_ROOM_QR_JOIN = 10303;//加群名片
    public static final int NOTICE_ROOM_QR_SHARE = 10304;//好友分享加群名片
    public static final int NOTICE_ROOM_CODE_JOIN = 10305;//口令，通过群分享
    public static final int NOTICE_ROOM_CODE_SHARE = 10306;//口令，通过好友分享
    public static final int NOTICE_ROOM_EXIT = 10307;//离开群
    public static final int NOTICE_ROOM_DEL_USER = 10308;//踢成员出群
    public static final int NOTICE_ROOM_NEW_OWNER = 10309;//续让群主
    public static final int NOTICE_ROOM_NEW_NAME = 10310;//新名称
    public static final int NOTICE_ROOM_NEW_AVATAR = 10311;//新头像

    @Deprecated
    public static final int FOLLOW_NONE = 10060; //未关注，普通用户
    @Deprecated
    public static final int FOLLOW_SINGLE = 10061; //已关注，普通用户
    public static final int PRESENT_GIFT = 10062; //赠送礼物
    public static final int BLOCK_SEND = 10063; //拉黑
    @Deprecated
    public static final int MEET_NOTICE = 10064; //约聊
    public static final int USER_CARD = 10065; //用户卡片消息
    @Deprecated
    public static final int NEW_COMMUNITY = 10066; //发布新动态
    public static final int CHAT_VIDEO = 10069; //聊天交友-视频聊天
    @Deprecated
    public static final int CHAT_PRICE_NOTICE = 10067; //聊天交友-收费提示
    public static final int DIAMOND_NO_ENOUGH = 10068; //聊天交友-钻石余额不足
    public static final int DIAMOND_NO_ENOUGH_PEER = 10074; //聊天交友-对方钻石余额不足
    public static final int IDENTIFICATION_STATUS = 10070; //聊天交友-认证提交后状态下发
    @Deprecated
    public static final int ME_IDENTIFICATION_STATUS = 10071; //聊天交友-下发自己的认证状态-用于图片解锁
    public static final int ATTACH_IDENTIFICATION_STATUS = 10072; //聊天交友-下发对方的认证状态-用于图片解锁按钮显示/隐藏
    public static final int UNLOCK_PHOTO = 10073; //聊天交友-图片解锁-下发解锁情况
    public static final int OFFLINE_TO_APPOINTMENT = 10075; //线下-进入约约-发消息
    /*
    * 获取哪些消息类型不在会话里展示,此处添加的消息类型不会出现在消息盒子和聊天界面
    * */
    public static List<Integer> noShowConversation() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries; each
        // call builds a new list.
        return Arrays.asList(
                MsgType.NEW_COMMUNITY,
                MsgType.USER_CARD,
                MsgType.MEET_NOTICE,
                MsgType.SYS_DRAFT,
                MsgType.CHAT_PRICE_NOTICE,
                MsgType.DIAMOND_NO_ENOUGH,
                MsgType.DIAMOND_NO_ENOUGH_PEER,
                MsgType.CHAT_VIDEO,
                MsgType.IDENTIFICATION_STATUS,
                MsgType.ME_IDENTIFICATION_STATUS,
                MsgType.ATTACH_IDENTIFICATION_STATUS,
                MsgType.OFFLINE_TO_APPOINTMENT
        );
    }

    /*
     * 某些消息不支持转发，在此列出
     * */
    public static boolean disableFroward(int type) {
        // True for cards, locations, calls, games and info messages; every other type, unknown
        // codes included, may be forwarded.
        return type == CARD
                || type == LOCATION
                || type == PHONE_VOICE
                || type == PHONE_VIDEO
                || type == GAME
                || type == INFO;
    }

    /**
     * Maps a message type to an upload MIME type: EMOJI and PICTURE give image/jpeg, AUDIO gives
     * audio/mp3, VIDEO gives video/mp4, and any other type gives application/octet-stream.
     */
    public static String getContentType(int type){
        String contentType = "application/octet-stream";
        if(type == MsgType.EMOJI || type == MsgType.PICTURE){
            contentType = "image/jpeg";
        }else if(type == MsgType.AUDIO){
            contentType = "audio/mp3";
        }else if(type == MsgType.VIDEO){
            contentType = "video/mp4";
        }
        return contentType;
    }

    /**
     * Unlike the one-argument form, this keeps the caller's contentType for EMOJI, PICTURE and
     * VIDEO, forces audio/mp3 for AUDIO and octet-stream for the rest. For example, (VIDEO,
     * "video/quicktime") returns video/quicktime, and a null passed in for PICTURE comes back
     * null.
     */
    public static String getContentType(int msgType,String contentType){
        if(msgType == MsgType.EMOJI || msgType == MsgType.PICTURE){
            // 保留传入的类型
        }else if(msgType == MsgType.AUDIO){
            contentType = "audio/mp3";
        }else if(msgType == MsgType.VIDEO){
            // 保留传入的类型
        }else{
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Only these seven codes count; SYS_DRAFT (10053) and CUSTOM are not system messages here.
     */
    public static boolean isSystemMsg(int type) {
        return type == SYS_VERIFY
                || type == SYS_TEXT
                || type == SYS_STRANGE
                || type == SELF_FRIEND_CARD
                || type == SYS_BUTTON
                || type == SYS_WARN
                || type == GROUP_ANNOUNCEMENT
                ;
    }

    /**
     * True for codes below 1, for 15 to 20, for FILE and LOCATION, for 23 to 10050, and for codes
     * above 10075. For example, CUSTOM (10000) falls in 23 to 10050 and NOTICE_ROOM_CREATE (10301)
     * is above 10075, so both count as unknown, while SYS_TEXT (10052) is known.
     */
    public static boolean isUnKnownType(int type) {
        return type < MsgType.TEXT ||
                (type > PURCHASE && type < PHONE_VOICE) ||
                type == FILE || type == LOCATION ||
                type > PHONE_VIDEO && type < SYS_VERIFY ||
                type > OFFLINE_TO_APPOINTMENT;
    }
}
