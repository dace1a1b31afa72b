/*
 * Plain data holder for a banner record: an id, an int action type, a url and a string of action
 * parameters, each read and written only through its getter and setter. Fields left unset stay 0
 * or null.
 */
package app.selmera.comp.base.bean;

public class Banner {

    private long id;
    private int actionType;
    private String url;
    private String actionParams;

    public String getActionParams() {
        return actionParams;
    }

    public int getActionType() {
        return actionType;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
