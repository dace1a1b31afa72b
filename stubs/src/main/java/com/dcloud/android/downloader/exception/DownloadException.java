/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: why a download of the SDK's downloader failed.
 */
package com.dcloud.android.downloader.exception;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
