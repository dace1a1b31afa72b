/*
 * Holds one notice (the original comment means "notice"): a local id, the notice id and type,
 * content, a timestamp, action text, an action route and a flag for whether it is new. It is
 * filled by the full constructor or the setters, with no checks.
 */
package app.selmera.database.bean;

/**
 * Description: 通知
 **/
public class NoticeEntity {

    /**
     * id is a boxed Long and may be null, as after the no-arg constructor. noticeId is a separate
     * primitive that defaults to 0.
     */
    private Long id;
    private long noticeId;
    private int noticeType;
    private String content;
    private long timestamp;
    private String actionText;// 提示内容
    private String actionUrl; // 路由地址

    /**
     * Exposed as getIsNew and setIsNew rather than an is-getter, and false when the no-arg
     * constructor is used.
     */
    private boolean isNew;

















    /**
     * Three String arguments and two long arguments sit side by side, so swapping content and
     * actionText, or noticeId and timestamp, compiles without error.
     */
    public NoticeEntity(Long id, long noticeId, int noticeType, String content, long timestamp, String actionText, String actionUrl, boolean isNew) {
        this.id = id;
        this.noticeId = noticeId;
        this.noticeType = noticeType;
        this.content = content;
        this.timestamp = timestamp;
        this.actionText = actionText;
        this.actionUrl = actionUrl;
        this.isNew = isNew;
    }

    public NoticeEntity() {
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getTimestamp() {
        return timestamp;
    }







    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
