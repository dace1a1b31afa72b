package app.selmera.login.bean;

/** What a scanned login code asks for: its type (3 is a PC login) and the requester as JSON. */
public class ResponseScanInfo {

    private int type;
    private String info;

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
