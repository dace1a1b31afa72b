/*
 * Wraps a batch of messages read by Gson, with next_id mapped to nextId. It also holds two lists,
 * of UserMessage and Notice, that start empty and are replaced through their setters.
 */
package app.selmera.base.bean;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.Notice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessages {

    @SerializedName("next_id")
    private long nextId;

    private List<Message> messages;

    /**
     * This list and noticeList both start as empty ArrayLists, so their getters return a non-null
     * list unless a setter stores null.
     */
    private List<UserMessage> userMessageList = new ArrayList<>();

    private List<Notice> noticeList = new ArrayList<>();

    public long getNextId() {
        return nextId;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<UserMessage> getUserMessageList() {
        return userMessageList;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public void setUserMessageList(List<UserMessage> userMessageList) {
        this.userMessageList = userMessageList;
    }

    /**
     * A non-static inner class, so each Message is tied to an OfflineMessages instance. seq is
     * read from the message_id key, and data is kept as a plain string.
     */
    public class Message {

        public long id;

        public long created;

        @SerializedName("message_id")
        public long seq;

        public String data;

    }
}
