/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in: the downloader's record store, which download.task.DownloadManager2 hands out
 * and nothing calls.
 */
package com.dcloud.android.downloader.db;

public class c_2 {
}
