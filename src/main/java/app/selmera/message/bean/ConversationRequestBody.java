/*
 * A request body that names a target and an integer type. Gson serializes it with the target field
 * named target_id, and it can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package app.selmera.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConversationRequestBody implements Parcelable {

    /**
     * Gson reads and writes this field as target_id, while type keeps its field name.
     */
    @SerializedName("target_id")
    private String targetId;
    private int    type;

    public ConversationRequestBody() {
    }

    public ConversationRequestBody(String targetId, int type) {
        this.targetId = targetId;
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        dest.writeInt(this.type);
    }

    /**
     * Read order must match writeToParcel. Swapping the two reads would misread the data.
     */
    protected ConversationRequestBody(Parcel in) {
        this.targetId = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ConversationRequestBody> CREATOR = new Creator<ConversationRequestBody>() {
        @Override
        public ConversationRequestBody createFromParcel(Parcel source) {
            return new ConversationRequestBody(source);
        }
        @Override
        public ConversationRequestBody[] newArray(int size) {
            return new ConversationRequestBody[size];
        }
    };
}
