/*
 * Routes app logging through the Logger library. The log methods forward straight to Logger.
 * initFileLogger replaces the registered adapters with an optional formatted console adapter and a
 * disk adapter. The disk adapter formats entries as CSV and hands them to a HandlerLogger whose
 * handler runs on its own HandlerThread, so file writes leave the caller's thread.
 */
package app.selmera.lib.base.util;

import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import app.selmera.logging.HandlerLogger;

/**
 * 日志工具类，为Logger库的封装。
 */
public class LogUtils {
    /**
     * 日志写进文件的最大值，即1M
     */
    private static final int MAX_FILE_SIZE = 1 * 1024 * 1024;

    /**
     * 调试信息
     *
     * @param msg 调试信息
     */
    public static void logDebug(String msg) {
        Logger.d(msg);
    }

    /**
     * 错误信息
     *
     * @param msg 错误信息
     */
    public static void logError(String msg) {
        Logger.e(msg);
    }

    /**
     * 错误信息
     *
     * @param tr  异常
     * @param msg 错误信息
     */
    public static void logException(String msg, Throwable tr) {
        // Logger.e takes the throwable first, so the arguments are swapped relative to this
        // method's order.
        Logger.e(tr,msg);
    }

    /**
     * 警告信息
     *
     * @param msg 警告信息
     */
    public static void logWarning(String msg) {
        Logger.w(msg);
    }

    /**
     * 在线程中将日志写进文件.
     *
     * @param debug
     *        {@code true}: 同时以格式化方式输出到控制台.<br>
     *        {@code false}: 只写进文件.
     *
     * @param filePath
     *        写进文件的路径.
     */
    public static void initFileLogger(boolean debug, String filePath) {
        // Clearing first keeps repeated calls from stacking adapters, which would otherwise write
        // every entry once per call.
        Logger.clearLogAdapters(); // 取消原来的初始化
        if (debug) { // 调试模式
            // With zero method lines and thread info off, each console entry shows only the
            // message.
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false) // 线程信息
                    .methodCount(0)         // 方法数
                    .methodOffset(7)        // 方法偏移量
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        }
        // Each call starts a new thread named after the path. It must be started before getLooper,
        // which waits for the looper to be ready.
        HandlerThread thread = new HandlerThread("AndroidFileLogger." + filePath); // 在线程中将日志写进文件
        thread.start();
        // The handler gets the target path and the 1 MB MAX_FILE_SIZE.
        final HandlerLogger.FileLogHandler handler = new HandlerLogger.FileLogHandler(thread.getLooper(), filePath, MAX_FILE_SIZE);
        final HandlerLogger handlerLogger = new HandlerLogger(handler);
        Logger.addLogAdapter(new DiskLogAdapter(CsvFormatStrategy
                .newBuilder()
                .logStrategy(handlerLogger)
                .build()) {
            // This filter applies to the disk adapter only: debug and verbose entries still reach
            // the console when debug is true, but never the file.
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // 只写入 INFO 及以上级别
                return priority >= Log.INFO;
            }
        });
    }

    /**
     * 打印json.
     * @param json json字符串
     */
    public static void logJson(String json){
        Logger.json(json);
    }

}
