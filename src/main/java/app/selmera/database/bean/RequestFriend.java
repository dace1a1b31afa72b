/*
 * Holds a friend request as a user id string, a reason text and a hasAdd flag. Instances are built
 * empty or from all three values, and the getters and setters store values without validation.
 */
package app.selmera.database.bean;

public class RequestFriend {
    private String userId;
    private String reason;
    private boolean hasAdd;

    public RequestFriend(String userId, String reason, boolean hasAdd) {
        this.userId = userId;
        this.reason = reason;
        this.hasAdd = hasAdd;
    }

    /**
     * The boolean getter is named getHasAdd rather than isHasAdd.
     */
    public boolean getHasAdd() {
        return hasAdd;
    }

    public String getReason() {
        return reason;
    }

    public String getUserId() {
        return userId;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RequestFriend() {
    }
}
