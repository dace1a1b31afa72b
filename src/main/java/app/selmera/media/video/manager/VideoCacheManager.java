/*
 * Hands out the shared HTTP caching proxy that video views route their streams through, with one
 * cache directory per feature module. Only one proxy exists at a time. getProxy reuses it while
 * the requested module matches the one it was built for, and shuts it down and builds a new one
 * when the module changes. getCacheFile computes the file path the library uses for a given URL in
 * a module.
 */
package app.selmera.media.video.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.manager.StoragePaths;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class VideoCacheManager {
    private static final String TAG = "VideoCacheManager";
    public static final String MODULE_COMMUNITY = "community";// 社区
    public static final String MODULE_CALL_SHOW = "call_show";// 彩铃


    private static HttpProxyCacheServer proxyServer;
    /**
     * The module the live proxy was built for; shutdownProxy leaves this value set.
     */
    private static String currentModule;

    private VideoCacheManager() {
    }

    public static void shutdownProxy() {
        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }
    }

    public static File getCacheDirectory(String module) {
        // module must not be null, because switching on a null string throws NullPointerException;
        // unknown modules return null.
        switch (module) {
            case MODULE_COMMUNITY:
                return StoragePaths.getArticleVideoDir();
            case MODULE_CALL_SHOW:
                return StoragePaths.getCallShowVideoDir();
            default:
                return null;
        }
    }

    public static File getCacheFile(String module, String url) {
        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        String fileName = fileNameGenerator.generate(url);
        // With a null directory this File constructor uses the file name alone, which gives a path
        // relative to the working directory.
        return new File(getCacheDirectory(module), fileName);
    }


    public static HttpProxyCacheServer getProxy(Context context, String module) {
        Log.d(TAG, "getProxy: " + module);
        // On the first call, or when the same module is asked for again, the existing server is
        // kept.
        if (!TextUtils.isEmpty(currentModule) && !currentModule.equals(module)) {
            shutdownProxy();
        }
        HttpProxyCacheServer proxy = proxyServer;
        if (proxy == null) {
            proxyServer = createProxy(context, module);
            proxy = proxyServer;
        }
        return proxy;
    }

    public static boolean isCached(String url) {
        // Reports true when no proxy has been built yet.
        return proxyServer != null ? proxyServer.isCached(url) : true;
    }

    private static HttpProxyCacheServer createProxy(Context context, String module) {
        currentModule = module;
        // 1024 * 1024 * 1024 bytes caps the cache at 1 GiB. Without a module directory, the
        // library's default location is used.
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 1024);
        File file = getCacheDirectory(module);
        if (file != null) {
            builder.cacheDirectory(file);
        }
        return builder.build();
    }

}
