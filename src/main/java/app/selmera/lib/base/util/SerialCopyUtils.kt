/*
 * Makes deep copies by round-tripping a value through serialization: Java object streams for
 * Serializable values and an Android Parcel for Parcelable ones.
 */
package app.selmera.lib.base.util

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SerialCopyUtils {

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    fun <T : Serializable> copySerial(serial: T?): T? {
        if (serial == null) { return null }
        val outputStream = ByteArrayOutputStream()
        val out = ObjectOutputStream(outputStream)
        // writeObject throws NotSerializableException if any reachable field cannot be serialized;
        // every failure propagates to the caller.
        out.writeObject(serial)

        val inputStream = ByteArrayInputStream(outputStream.toByteArray())
        val ois = ObjectInputStream(inputStream)
        // The result is checked only for being Serializable before the unchecked cast to T.
        return ois.readObject().takeIf { it is Serializable } as T?
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("Recycle")
    fun <T> copyParcelable(parcelable: Parcelable?): T? {
        if (parcelable == null) return null
        var parcel: Parcel? = null
        return try {
            parcel = Parcel.obtain()
            parcel.writeParcelable(parcelable, 0)
            // Rewinds to the start so the read sees what was just written.
            parcel.setDataPosition(0)
            parcel.readParcelable<Parcelable>(parcelable.javaClass.classLoader) as T?
        } finally {
            // Returns the parcel to the pool even when reading throws.
            parcel?.recycle()
        }
    }
}
