/*
 * Deep-copies a Serializable value by serializing it into an in-memory byte array and
 * deserializing a new object graph from those bytes; null input returns null without serializing.
 */
package com.syralia.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object DeepCopyUtil {
    fun <T : Serializable> deepCopy(t: T?): T? {
        t ?: return null
        val byteOutput = ByteArrayOutputStream()
        ObjectOutputStream(byteOutput).apply {
            writeObject(t)
        }
        return ObjectInputStream(ByteArrayInputStream(byteOutput.toByteArray())).run {
            when (val obj = readObject()) {
                is Serializable -> obj as? T
                else -> null
            }
        }
    }
}
