/*
 * Stand-in for Luban's OnCompressListener (Luban is not served by Maven Central), under the
 * obfuscated name the code calls, f_2, with c(File) for onSuccess: told when compression starts,
 * each compressed file, and each failure.
 */
package top.zibin.luban;

import java.io.File;

public interface f_2 {
    void onStart();

    void c(File file);

    void onError(Throwable e);
}
