/*
 * Gson model of a settings response: a version number and a list of keyed entries. Each entry's
 * JSON "data" object nests voice settings with calling and sms strings, an enabled flag, and audio
 * and vibrate switches for app open and app closed.
 */
package app.selmera.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSettings {

    public List<Settings> settings;
    public long version;

    public class Settings {
        /**
         * The JSON key is "data", but the field is named settings.
         */
        @SerializedName("data")
        public SettingsData settings;
        public String key;
    }

    public class SettingsData {
        public DataVoice voice;
    }

    public class DataVoice {
        public String calling;
        public String sms;
        public boolean enabled;
        public AudioVibrateSetting appOpen;
        public AudioVibrateSetting appClose;
    }

    public class AudioVibrateSetting {
        public boolean audio;
        public boolean vibrate;
    }
}
