/*
 * Plain holder of public, mutable message fields, with no logic or defaults.
 */
package app.selmera.message.bean;

public class MessageAdapterBindData {
    public long id;
    public long sendTime;
    public boolean isRoom;
    public String fromUserId;
    public String content;
    public String name;
    public String extra;
    public int state;
}
