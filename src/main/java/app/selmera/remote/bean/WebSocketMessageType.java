/*
 * Label strings for web-socket message types and lookups from the numeric type codes.
 */
package app.selmera.remote.bean;

public class WebSocketMessageType {

    public static final String ACK = "应答包";
    public static final String MESSAGE_NOTICE = "消息通知";
    public static final String PING = "PING";
    public static final String PONG = "PONG";
    public static final String ROOM_NOTICE = "群通知";
    public static final String SEND_MESSAGE = "发送消息";
    public static final String SYSTEM_NOTICE = "系统消息";
    public static final String UNKNOWN = "未知";
    public static final String USER_NOTICE = "用户通知";
    public static final String USER_OFFLINE = "用户下线";

    /**
     * Returns true for types 6 and 7 only, which getDesc maps to the SEND_MESSAGE and
     * MESSAGE_NOTICE labels.
     */
    public static boolean inAckType(int msgType) {
        return msgType == 6 ||
                msgType == 7
                ;
    }

    /**
     * Maps codes 1 to 9 to the labels above and anything else, such as 0 or 10, to the UNKNOWN
     * label. The switch repeats the literal strings, so editing a constant does not change what
     * this returns.
     */
    public static String getDesc(int type) {
        switch (type) {
            case 1:
                return "应答包";
            case 2:
                return "PING";
            case 3:
                return "PONG";
            case 4:
                return "用户下线";
            case 5:
                return "系统消息";
            case 6:
                return "发送消息";
            case 7:
                return "消息通知";
            case 8:
                return "用户通知";
            case 9:
                return "群通知";
            default:
                return "未知";
        }
    }
}
