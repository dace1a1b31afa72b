/*
 * Parcelable holder for voice settings: calling and sms strings, plus nested AppOpen (audio and
 * vibrate) and AppClose (vibrate only) switches. Each class writes its fields to a Parcel and its
 * CREATOR reads them back in the same order. The outer class nests the two inner objects with
 * writeParcelable and readParcelable, which also carry a null object through as null.
 */
package app.selmera.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingVoice  implements Parcelable {

    private String calling;
    private String sms;
    /**
     * Either nested object may be null. The parcel round trip keeps it null.
     */
    private AppOpen appOpen;
    private AppClose appClose;

    public AppClose getAppClose() {
        return appClose;
    }

    public AppOpen getAppOpen() {
        return appOpen;
    }

    public String getCalling() {
        return calling;
    }

    public String getSms() {
        return sms;
    }

    public void setAppClose(AppClose appClose) {
        this.appClose = appClose;
    }

    public void setAppOpen(AppOpen appOpen) {
        this.appOpen = appOpen;
    }

    public void setCalling(String calling) {
        this.calling = calling;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * Two flags, each one byte in a Parcel, with audio first.
     */
    public static class AppOpen  implements  Parcelable{
        private boolean audio;
        private boolean vibrate;

        public boolean isAudio() {
            return audio;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as audio then vibrate. The Parcel constructor below must read them in that
            // order.
            dest.writeByte((byte) (this.audio ? 1 : 0));
            dest.writeByte((byte) (this.vibrate ? 1 : 0));
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        /**
         * There is no no-arg constructor, so code that builds one directly must give both flags.
         */
        public AppOpen(boolean audio, boolean vibrate) {
            this.audio = audio;
            this.vibrate = vibrate;
        }

        protected AppOpen(Parcel in) {
            this.audio = in.readByte() != 0;
            this.vibrate = in.readByte() != 0;
        }

        public static final Creator<AppOpen> CREATOR = new Creator<AppOpen>() {
            @Override
            public AppOpen createFromParcel(Parcel source) {
                return new AppOpen(source);
            }

            @Override
            public AppOpen[] newArray(int size) {
                return new AppOpen[size];
            }
        };
    }

    /**
     * Carries only a vibrate flag, written as a single byte.
     */
    public static class AppClose  implements  Parcelable{
        private boolean vibrate;

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public AppClose(boolean vibrate) {
            this.vibrate = vibrate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads this single byte back. Nonzero means true.
            dest.writeByte((byte) (this.vibrate ? 1 : 0));
        }

        protected AppClose(Parcel in) {
            this.vibrate = in.readByte() != 0;
        }

        public static final Creator<AppClose> CREATOR = new Creator<AppClose>() {
            @Override
            public AppClose createFromParcel(Parcel source) {
                return new AppClose(source);
            }

            @Override
            public AppClose[] newArray(int size) {
                return new AppClose[size];
            }
        };
    }
    /**
     * Leaves both strings and both nested objects null until the setters fill them.
     */
    public SettingVoice() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sms is written before calling, the reverse of the field order. The Parcel constructor
        // reads in this same order, so the two methods must change together.
        dest.writeString(this.sms);
        dest.writeString(this.calling);
        // writeParcelable records each nested object's class name before its data, so the reader
        // can rebuild it with that class's CREATOR.
        dest.writeParcelable(this.appOpen, flags);
        dest.writeParcelable(this.appClose, flags);
    }

    protected SettingVoice(Parcel in) {
        this.sms = in.readString();
        this.calling = in.readString();
        // The nested types' class loaders are passed so that readParcelable can resolve their
        // classes.
        this.appOpen = in.readParcelable(AppOpen.class.getClassLoader());
        this.appClose = in.readParcelable(AppClose.class.getClassLoader());
    }

    public static final Parcelable.Creator<SettingVoice> CREATOR = new Parcelable.Creator<SettingVoice>() {
        @Override
        public SettingVoice createFromParcel(Parcel source) {
            return new SettingVoice(source);
        }

        @Override
        public SettingVoice[] newArray(int size) {
            return new SettingVoice[size];
        }
    };
}
