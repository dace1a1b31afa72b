/*
 * Carries the operator and the list of removed users for a deletion notice. Gson fills it from
 * JSON, taking the list from the "deleted_user" key, and Android passes it between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the operator first and then the
 * list, or the read side gets the wrong data.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.message.bean.UserData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteNotice implements Parcelable {
    private UserData operator;

    @SerializedName("deleted_user")
    private List<UserData> deletedUser;

    public List<UserData> getDeletedUser() {
        return deletedUser;
    }

    public UserData getOperator() {
        return operator;
    }

    public void setDeletedUser(List<UserData> deletedUser) {
        this.deletedUser = deletedUser;
    }

    public void setOperator(UserData operator) {
        this.operator = operator;
    }

    public DeleteNotice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null operator is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.operator, flags);
        dest.writeTypedList(this.deletedUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DeleteNotice(Parcel in) {
        this.operator = in.readParcelable(UserData.class.getClassLoader());
        // createTypedArrayList is the counterpart of writeTypedList above, and a list written as
        // null comes back as null here.
        this.deletedUser = in.createTypedArrayList(UserData.CREATOR);
    }

    public static final Creator<DeleteNotice> CREATOR = new Creator<DeleteNotice>() {
        @Override
        public DeleteNotice createFromParcel(Parcel source) {
            return new DeleteNotice(source);
        }

        @Override
        public DeleteNotice[] newArray(int size) {
            return new DeleteNotice[size];
        }
    };
}
