/*
 * Copies data into files on local storage. copyRawResource opens an app raw resource, makes sure
 * the target directory exists and passes the stream to writeStream, which copies it into a new
 * file and reports success as a boolean. The other helpers create one directory level, a file or
 * directory of a requested kind, and an empty .nomedia marker, which tells Android's media scanner
 * to skip that directory.
 */
package app.selmera.base.manager;

import android.content.Context;

import app.selmera.lib.base.util.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
    private static final String FILE_SEPARATOR = File.separator;
    private static final String TAG = "FileManager";
    private static final String NO_MEDIA_FILE = ".nomedia";

    /**
     * The caller's stream is closed by writeStream whether or not the copy succeeds. mkdirs creates
     * missing parent directories too.
     */
    public static boolean copyRawResource(Context context, int resource, String filename, String targetPath) {
        boolean result = false;
        InputStream stream = context.getResources().openRawResource(resource);
        File target = new File(targetPath);
        if (!target.exists()) {
            target.mkdirs();
        }
        // The target is targetPath, the platform separator and filename joined; false means
        // opening, reading or writing failed.
        result = writeStream(targetPath + FILE_SEPARATOR + filename, stream);
        return result;
    }

    /**
     * Uses mkdir, so only the last level is created and parent must already exist.
     */
    private static String getOrCreateDir(String parent, String dir) {
        File dirFile = new File(parent + "/" + dir);
        //目录不存在
        if (!(dirFile.exists() && dirFile.isDirectory())) {
            dirFile.mkdir();
        }
        return dirFile.getPath();
    }

    private static File createFileOrDir(String path, boolean isDir) throws IOException {
        File file = new File(path);
        //找不到文件或者类型不匹配
        if (!(file.exists() && file.isDirectory() == isDir)) {
            if (isDir) {
                file.mkdir();
            } else {
                file.createNewFile();
            }
        }
        return file;
    }

    public static void createNoMediaFile(String path) {
        File file = new File(path, NO_MEDIA_FILE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean writeStream(String filename, InputStream stream) {
        File file = new File(filename);
        FileOutputStream destinationStream = null;
        try {
            destinationStream = new FileOutputStream(file);
            // available() may be 0 or small, so the buffer is at least 8192 bytes; a stream
            // reporting 20000 available gets a 20000-byte buffer.
            byte buffer[] = new byte[Math.max(stream.available(), 8192)];
            int len = 0;
            while ((len = stream.read(buffer)) != -1) {
                destinationStream.write(buffer, 0, len);
            }
            //清空
            destinationStream.flush();
            // Streams are closed here on success and again in finally; closing an already closed
            // stream has no effect.
            destinationStream.close();
            stream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.logDebug("callshow error1=" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logDebug("callshow error2=" + e.getMessage());
        } catch (Exception e) {
            LogUtils.logDebug("callshow error3=" + e.getMessage());
        } finally {
            closeQuietly(destinationStream);
            closeQuietly(stream);
        }
        // Reached only after one of the catch blocks ran.
        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
