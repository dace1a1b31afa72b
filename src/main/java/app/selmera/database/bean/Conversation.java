/*
 * Holds one conversation row: name, icon, last message id, message type and content, unread count,
 * timestamp, mention id, a top flag and a chat background. Two of the int fields are read as
 * booleans by isPrivateChat and isTop, which both test for the value 1 only. Every other field is
 * a plain get/set with no checks.
 */
package app.selmera.database.bean;

public class Conversation {
    /**
     * Boxed, so it can be null, as it is after the no-arg constructor. getId returns it unchanged,
     * and unboxing a null into a long throws.
     */
    private Long id;
    private String name;
    private String icon;
    private String messageId;
    private int messageType;
    private int unread;
    private String content;
    private long timestamp;
    private long beMentionedId;
    /**
     * Kept as an int rather than a boolean. setIsTop stores any value, but isTop() reports true
     * only for 1.
     */
    private int isTop;
    private String chatBackground;
    /**
     * timestamp and beMentionedId are adjacent longs, and several arguments are Strings, so a
     * swapped pair compiles without error. Keep the argument order the same as the field list.
     */
    public Conversation(Long id, String name, String icon, String messageId, int messageType, int unread, String content, long timestamp, long beMentionedId, int isTop, String chatBackground) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.messageId = messageId;
        this.messageType = messageType;
        this.unread = unread;
        this.content = content;
        this.timestamp = timestamp;
        this.beMentionedId = beMentionedId;
        this.isTop = isTop;
        this.chatBackground = chatBackground;
    }



    public Conversation() {
    }

    public long getBeMentionedId() {
        return beMentionedId;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUnread() {
        return unread;
    }


    /**
     * True only when messageType is exactly 1. Every other value, whether 0, 2 or negative, gives
     * false.
     */
    public boolean isPrivateChat() {
        return 1 == messageType;
    }

    /**
     * Reads the int field of the same name. For example, after setIsTop(2) this returns false,
     * since only 1 counts.
     */
    public boolean isTop() {
        return 1 == isTop;
    }

    public void setBeMentionedId(long beMentionedId) {
        this.beMentionedId = beMentionedId;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
