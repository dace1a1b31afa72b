/*
 * Carries one integer trust level, which Gson fills from the JSON key trust_level, and which can
 * be passed between components as a Parcelable.
 */
package app.selmera.web.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SiteValidation implements Parcelable {
    @SerializedName("trust_level")
    private int trustLevel;

    /**
     * Reads fields in the same order that writeToParcel writes them, so adding a field means
     * updating both methods together.
     */
    protected SiteValidation(Parcel in) {
        trustLevel = in.readInt();
    }

    public int getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(int trustLevel) {
        this.trustLevel = trustLevel;
    }

    public static final Creator<SiteValidation> CREATOR = new Creator<SiteValidation>() {
        @Override
        public SiteValidation createFromParcel(Parcel in) {
            return new SiteValidation(in);
        }

        @Override
        public SiteValidation[] newArray(int size) {
            return new SiteValidation[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trustLevel);
    }
}
