/*
 * Holds one language choice (a code, a display name, a selected flag and a no-limit-holder flag)
 * and passes it between Android components as a Parcelable through CREATOR. Fields can also be set
 * through setters after the no-arg constructor.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertLang implements Parcelable {
    private String lang;
    private String name;
    private boolean isSelected;
    private boolean isNoLimitHolder;








    public ExpertLang() {
    }

    /**
     * Reads lang, then name, then the two flag bytes, the same order writeToParcel uses. Any
     * nonzero byte counts as true.
     */
    protected ExpertLang(Parcel in) {
        this.lang = in.readString();
        this.name = in.readString();
        this.isSelected = in.readByte()!=0;
        this.isNoLimitHolder = in.readByte()!=0;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public boolean isNoLimitHolder() {
        return isNoLimitHolder;
    }

    public boolean isSelected() {
        return isSelected;
    }








    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setters drop the "is" prefix, but each one writes the same flag that its matching
     * is-getter reads.
     */
    public void setNoLimitHolder(boolean noLimitHolder) {
        isNoLimitHolder = noLimitHolder;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
        dest.writeString(this.name);
        // Each boolean is written as a single byte, 1 for true and 0 for false. The Parcel
        // constructor turns it back by testing for nonzero, so the two flags must keep this order
        // on both sides.
        dest.writeByte((byte)(this.isSelected?1:0));
        dest.writeByte((byte)(this.isNoLimitHolder?1:0));
    }

    public static final Parcelable.Creator<ExpertLang> CREATOR = new Parcelable.Creator<ExpertLang>() {
        @Override
        public ExpertLang createFromParcel(Parcel source) {
            return new ExpertLang(source);
        }

        @Override
        public ExpertLang[] newArray(int size) {
            return new ExpertLang[size];
        }
    };
}
