/*
 * Pairs a language code with a name in that language. It is Parcelable, writing lang and then name
 * as two strings that the Parcel constructor reads back in the same order.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductionName implements Parcelable {


    private String lang;
    private String name;

    public ProductionName() {

    }

    /**
     * Either value may be null; the parcel writes and reads carry a null string through unchanged.
     */
    public ProductionName(String lang, String name) {
        this.lang = lang;
        this.name = name;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Must read lang first and name second, matching writeToParcel; swapping either side would
     * exchange the two values.
     */
    protected ProductionName(Parcel in) {
        this.lang = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<ProductionName> CREATOR = new Parcelable.Creator<ProductionName>() {
        @Override
        public ProductionName createFromParcel(Parcel source) {
            return new ProductionName(source);
        }

        @Override
        public ProductionName[] newArray(int size) {
            return new ProductionName[size];
        }
    };
}
