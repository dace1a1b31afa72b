/*
 * Reads a whole text file line by line into one string, optionally putting a newline after each
 * line, then trims leading and trailing whitespace from the result. The first pair return null for
 * a null file or path, or a file that does not exist, before opening anything. The OrThrow pair
 * skip the existence check and open the file directly, so read failures reach the caller. The
 * by-path variants only wrap a non-null path in a File and delegate.
 */
package com.syralia.utils

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader

object FileUtils2 {
    /**
     * 读出文件内容
     *
     * @param file
     * @param isAddEnter
     */
    fun readFileContent(
        file: File?,
        isAddEnter: Boolean = true
    ): String? {
        if (file == null) {
            return null
        }
        if (!file.exists()) {
            return null
        }
        // Lines are joined without separators unless isAddEnter is true: lines "a" and "b" give
        // "ab" with false, and "a\nb" with true, since trim drops the final newline.
        val builder = StringBuilder()
        // use closes the stream even when reading throws; the InputStreamReader has no charset
        // argument, so it decodes with the platform default charset.
        FileInputStream(file).use { fis ->
            BufferedReader(InputStreamReader(fis)).use { reader ->
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    builder.append(line)
                    if (isAddEnter) {
                        builder.append("\n")
                    }
                }
            }
        }
        // trim also strips leading blank lines and spaces, so an empty or whitespace-only file
        // yields an empty string, not null.
        return builder.toString().trim()
    }

    /**
     * 读出文件内容
     *
     * @param filePath
     * @param isAddEnter
     */
    fun readFileContentByPath(
        filePath: String?,
        isAddEnter: Boolean = true
    ): String? {
        if (filePath == null) {
            return null
        }
        return readFileContent(File(filePath), isAddEnter)
    }

    /**
     * 读出文件内容
     * 有异常会抛出来
     *
     * @param file
     * @param isAddEnter
     */
    @Throws(IOException::class)
    fun readFileContentOrThrow(
        file: File?,
        isAddEnter: Boolean = true
    ): String {
        val builder = StringBuilder()
        FileReader(file).use { fileReader ->
            BufferedReader(fileReader).use { reader ->
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    builder.append(line)
                    if (isAddEnter) {
                        builder.append("\n")
                    }
                }
            }
        }
        return builder.toString().trim()
    }

    /**
     * 读出文件内容
     * 有异常会抛出来
     *
     * @param filePath
     * @param isAddEnter
     */
    @Throws(IOException::class)
    fun readFileContentOrThrowByPath(
        filePath: String?,
        isAddEnter: Boolean = true
    ): String? {
        // Only a null path gives null here; every other failure comes out of
        // readFileContentOrThrow as an exception.
        if (filePath == null) {
            return null
        }
        return readFileContentOrThrow(File(filePath), isAddEnter)
    }
}
