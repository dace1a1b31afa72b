package app.selmera.lib.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Which process this is, and whether the app is in the foreground.
 */
public class ProcessUtils {

    /** The name of this process, e.g. "app.selmera.messager" or "app.selmera.messager:remote". */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** True in the process named like the package. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName());
    }

    /** True while a process of this app with the given name runs. */
    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** True while this process shows something to the user. */
    public static boolean isAppForeground(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        return processes == null ? java.util.Collections.emptyList() : processes;
    }
}
