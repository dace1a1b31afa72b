package app.selmera.network.util

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) for the app's payloads, and AES (CTR, zero counter) for voice files. The
 * key is the UTF-8 bytes of the given text, cut or zero-padded to 16 bytes. Text comes out as Base64
 * (no line breaks). A file's encryption and decryption are the same stream: a voice note's plain
 * recording decrypted with its secret key is what goes up (MessageHelper.resolveAttachmentFile), and
 * the receiver's decryption with that key gives the recording back (AudioPlayManager).
 */
object AudioDecryptor {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    private fun keySpec(key: String) = SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), "AES")

    private fun cipher(mode: Int, key: String): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(mode, keySpec(key)) }

    private fun fileCipher(mode: Int, key: String): Cipher =
        Cipher.getInstance("AES/CTR/NoPadding").apply { init(mode, keySpec(key), IvParameterSpec(ByteArray(16))) }

    @JvmStatic
    fun encrypt(content: String, key: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(content: String, key: String): String {
        val bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8)
    }

    /** Encrypts the file at [srcPath] into [destPath]. */
    @JvmStatic
    fun encrypt(key: String, srcPath: String, destPath: String) {
        transform(Cipher.ENCRYPT_MODE, key, srcPath, destPath)
    }

    /** Decrypts the file at [srcPath] into [destPath]. */
    @JvmStatic
    fun decrypt(key: String, srcPath: String, destPath: String) {
        transform(Cipher.DECRYPT_MODE, key, srcPath, destPath)
    }

    private fun transform(mode: Int, key: String, srcPath: String, destPath: String) {
        FileInputStream(File(srcPath)).use { input ->
            CipherOutputStream(FileOutputStream(File(destPath)), fileCipher(mode, key)).use { output ->
                input.copyTo(output)
            }
        }
    }
}

/** Encrypts this text with [AudioDecryptor.encrypt]. */
fun String.encrypt(key: String): String = AudioDecryptor.encrypt(this, key)
