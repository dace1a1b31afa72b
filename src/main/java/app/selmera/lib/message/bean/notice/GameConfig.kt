/*
 * Pairs an icon string with a game string and parcels both, either of which may be null, in
 * icon-then-game order. createFromParcel reads them back in that same order into a new instance.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
class GameConfig constructor(
        var icon: String? = null,
        var game: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(game)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameConfig> {
        override fun createFromParcel(parcel: Parcel): GameConfig {
            return GameConfig(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Array slots start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<GameConfig?> {
            return arrayOfNulls(size)
        }
    }
}
