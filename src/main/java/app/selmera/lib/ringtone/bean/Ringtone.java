package app.selmera.lib.ringtone.bean;

/** One choosable tone: the name shown to the user and the raw resource it plays. */
public class Ringtone {
    private final String name;
    private final String resName;

    public Ringtone(String name, String resName) {
        this.name = name;
        this.resName = resName;
    }

    public String getName() {
        return name;
    }

    public String getResName() {
        return resName;
    }
}
