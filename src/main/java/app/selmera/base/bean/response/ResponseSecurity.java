package app.selmera.base.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account's security settings that come with a login: the bound phone number, whether a
 * password is set, and the opcode for setting one.
 */
public class ResponseSecurity implements Parcelable {

    public String bindingPhoneNumber;
    public boolean hasPassword;
    public String passwordOpcode;

    public ResponseSecurity() {
    }

    protected ResponseSecurity(Parcel in) {
        bindingPhoneNumber = in.readString();
        hasPassword = in.readByte() != 0;
        passwordOpcode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindingPhoneNumber);
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeString(passwordOpcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseSecurity> CREATOR = new Creator<ResponseSecurity>() {
        @Override
        public ResponseSecurity createFromParcel(Parcel in) {
            return new ResponseSecurity(in);
        }

        @Override
        public ResponseSecurity[] newArray(int size) {
            return new ResponseSecurity[size];
        }
    };
}
