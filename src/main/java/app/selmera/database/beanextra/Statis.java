/*
 * Holds a post's like, comment, share and visit counts. Gson maps three of them from snake_case
 * keys, and the class is Parcelable. The Parcel constructor reads the four ints in the order
 * writeToParcel writes them.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Statis implements Parcelable {

    /**
     * These annotations bind the fields to keys such as total_likes in the JSON.
     */
    @SerializedName("total_likes")
    private int totalLikes;
    @SerializedName("total_comments")
    private int totalComments;
    @SerializedName("total_shares")
    private int totalShares;
    /**
     * Has no SerializedName, so Gson looks for the key totalVisits unless a naming policy
     * configured in GsonUtils changes that.
     */
    private int totalVisits;

    public Statis() {

    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public int getTotalShares() {
        return totalShares;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalShares(int totalShares) {
        this.totalShares = totalShares;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four ints written in likes, comments, shares, visits order; the Parcel constructor must
        // keep this order or the counts land in the wrong fields.
        dest.writeInt(this.totalLikes);
        dest.writeInt(this.totalComments);
        dest.writeInt(this.totalShares);
        dest.writeInt(this.totalVisits);
    }

    protected Statis(Parcel in) {
        this.totalLikes = in.readInt();
        this.totalComments = in.readInt();
        this.totalShares = in.readInt();
        this.totalVisits = in.readInt();
    }

    public static final Creator<Statis> CREATOR = new Creator<Statis>() {
        @Override
        public Statis createFromParcel(Parcel source) {
            return new Statis(source);
        }

        @Override
        public Statis[] newArray(int size) {
            return new Statis[size];
        }
    };
}
