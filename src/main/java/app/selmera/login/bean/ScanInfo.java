package app.selmera.login.bean;

/** The name and avatar of whoever asks to log in with a scanned code. */
public class ScanInfo {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
