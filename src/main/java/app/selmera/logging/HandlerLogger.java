/*
 * Routes Logger output through an Android Handler, so file writes happen on that handler's looper
 * thread instead of in the caller. The log method only packs each message into a Message, with the
 * priority as what and the text as obj; the tag is dropped. FileLogHandler then appends each
 * message to logs_N.log inside a directory. It moves on to a new index once the newest file has
 * reached maxSize bytes.
 */
package app.selmera.logging;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@SuppressLint("RestrictedApi")
public class HandlerLogger implements LogStrategy {

    @NonNull
    private final Handler handler;

    public HandlerLogger(@NonNull Handler handler) {
        // Construction fails at once on a null handler, so log never has to check it.
        this.handler = Preconditions.checkNotNull(handler);
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        Preconditions.checkNotNull(message);
        // obtainMessage(what, obj) carries the priority and text. Returning here does not mean the
        // text is on disk yet; that happens when the looper runs handleMessage.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    public static class FileLogHandler extends Handler {

        @NonNull
        private final String directory;
        /**
         * Byte limit, compared against File.length() of the newest log file.
         */
        private final int maxSize;

        public FileLogHandler(@NonNull Looper main, @NonNull String directory, int maxSize) {
            super(Preconditions.checkNotNull(main));
            this.directory = Preconditions.checkNotNull(directory);
            this.maxSize = maxSize;
        }

        // Returns the last existing log file, or the next unused one once the last has reached maxSize.
        private File nextLogFile(@NonNull String dir, @NonNull String prefix) {
            Preconditions.checkNotNull(dir);
            Preconditions.checkNotNull(prefix);
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File previous = null, current = null;
            int index = 0;
            // Probes logs_0.log, logs_1.log and so on until one is missing. Example: with logs_0
            // and logs_1 present, the loop ends with previous = logs_1 and current = logs_2.
            while ((current = new File(folder, String.format("%s_%s.log", prefix, index))).exists()) {
                index++;
                previous = current;
            }
            if (previous != null) {
                // The size check happens before the append, so a file under the limit takes the
                // whole next message and can end up larger than maxSize.
                return previous.length() < maxSize ? previous : current;
            } else {
                // No log file exists yet, so logs_0.log is used.
                return current;
            }
        }

        private void write(@NonNull FileWriter writer, @NonNull String message) throws IOException {
            Preconditions.checkNotNull(writer);
            Preconditions.checkNotNull(message);
            writer.append(message);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Relies on obj being the String placed there by log.
            String message = (String) msg.obj;

            // The target file is chosen again for every message, which is what makes rollover
            // happen between messages.
            File file = nextLogFile(directory, "logs");
            FileWriter fw = null;
            try {
                // Append mode keeps what earlier messages wrote.
                fw = new FileWriter(file, true);
                // Turns every "<br>" marker into a real line break before writing.
                write(fw, message.replaceAll("<br>", "\n"));
                fw.flush();
                fw.close();
            } catch (IOException e) {
                // On a write error the message is dropped without being reported, and the writer
                // is closed only if it was opened.
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
