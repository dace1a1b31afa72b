/*
 * Installs itself as the process-wide default uncaught-exception handler and passes each uncaught
 * exception to a list of handlers, starting with the previous default. If one handler throws, the
 * error is logged and the remaining handlers still run.
 */
package app.selmera.webrtc;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UncaughtExceptionHandlerManager implements Thread.UncaughtExceptionHandler {

    private final List<Thread.UncaughtExceptionHandler> handlers;
    private final Thread.UncaughtExceptionHandler       defaultHandler;

    public UncaughtExceptionHandlerManager() {
        this.handlers       = new ArrayList<>();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 确保默认处理器被添加到列表中
        addHandler(defaultHandler);

        // 替换全局的未捕获异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 添加一个自定义的异常处理器
    public void addHandler(Thread.UncaughtExceptionHandler handler) {
        handlers.add(handler);
    }

    // 恢复系统默认的异常处理器
    public void restoreDefaultHandler() {
        // Only resets the global handler; the handlers list is left unchanged, and the default is
        // not called again through this object.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Iterating from the end makes handlers added later run first, and the handler captured in
        // the constructor run last.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            try {
                handlers.get(i).uncaughtException(thread, throwable);
            } catch (Throwable t) {
                // 记录日志，防止一个处理器抛出异常影响其他处理器
                Log.e("UncaughtExceptionHandlerManager", "Error in uncaught exception handling", t);
            }
        }
    }
}
