/*
 * Holds one record with a nullable id, an int type, a token and content, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads them back in that same
 * order.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallTemp implements Parcelable {
    private Long _id;

    private int type;

    private String token;

    private String content;









    public String getContent() {
        return content;
    }





    public String getToken() {
        return token;
    }





    public int getType() {
        return type;
    }








    public Long get_id() {
        return _id;
    }








    public void setContent(String content) {
        this.content = content;
    }






    public void setToken(String token) {
        this.token = token;
    }




    public void setType(int type) {
        this.type = type;
    }





    public void set_id(Long _id) {
        this._id = _id;
    }






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boxed Long can be null, which a raw long can't carry, so a presence byte goes first: 0
        // means no id follows, and 1 means the next long is the id.
        if (this._id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this._id);
        }
        dest.writeInt(this.type);
        dest.writeString(this.token);
        dest.writeString(this.content);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field to one side without the
     * other shifts every later read.
     */
    protected CallTemp(Parcel in) {
        if (in.readByte() == 0) {
            this._id = null;
        } else {
            this._id = in.readLong();
        }
        this.type = in.readInt();
        this.token = in.readString();
        this.content = in.readString();
    }

    public static final Creator<CallTemp> CREATOR = new Creator<CallTemp>() {
        @Override
        public CallTemp createFromParcel(Parcel source) {
            return new CallTemp(source);
        }

        @Override
        public CallTemp[] newArray(int size) {
            return new CallTemp[size];
        }
    };

    public CallTemp(Long _id, int type, String token, String content) {
        this._id = _id;
        this.type = type;
        this.token = token;
        this.content = content;
    }

    public CallTemp() {
    }
}
