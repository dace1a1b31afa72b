package app.selmera.lib.base.util

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips files or a whole folder into one zip file.
 */
object FileZipUtils {

    /** Each file at the top of [zipFile], by its name; false when writing failed. */
    @JvmStatic
    fun zipFiles(files: List<File>, zipFile: File): Boolean = write(zipFile) { zip ->
        files.filter { it.isFile }.forEach { add(zip, it, it.name) }
    }

    /** Every file under [dir], by its path inside [dir]; false when writing failed. */
    @JvmStatic
    fun zipDirectory(dir: File, zipFile: File): Boolean = write(zipFile) { zip ->
        dir.walkTopDown().filter { it.isFile && it != zipFile }.forEach { add(zip, it, it.relativeTo(dir).path) }
    }

    private fun write(zipFile: File, body: (ZipOutputStream) -> Unit): Boolean = try {
        ZipOutputStream(zipFile.outputStream().buffered()).use(body)
        true
    } catch (e: IOException) {
        false
    }

    private fun add(zip: ZipOutputStream, file: File, name: String) {
        zip.putNextEntry(ZipEntry(name))
        file.inputStream().use { it.copyTo(zip) }
        zip.closeEntry()
    }
}
