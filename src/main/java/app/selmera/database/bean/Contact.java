/*
 * Holds one contact entry with a user id, an int type, a creation time and an extra string, filled
 * by the constructor, by the setters or by Gson.
 */
package app.selmera.database.bean;

import com.google.gson.annotations.SerializedName;

public class Contact {
    /**
     * Gson fills userId from the JSON key "id" and writes it back under that key, so a payload
     * keyed "userId" leaves this field null.
     */
    @SerializedName("id")
    private String userId;
    private int type;
    private long created;
    private String ext;


    public Contact(String userId, int type, long created, String ext) {
        this.userId = userId;
        this.type = type;
        this.created = created;
        this.ext = ext;
    }



    public Contact() {
    }

    public long getCreated() {
        return created;
    }

    public String getExt() {
        return ext;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
