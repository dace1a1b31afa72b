/*
 * Resolves image files from Glide's disk cache for a drawable resource ID or a URL. Both public
 * loaders submit a download-only Glide request and pass the resulting future to resolveCachedFile,
 * which blocks the calling thread until the download finishes. If the download fails,
 * resolveCachedFile falls back to a file inside Glide's photo cache directory, named by an MD5 of
 * the ID or URL. The single instance holds no per-call state.
 */
package app.selmera.base.manager;

import android.content.Context;

import app.selmera.lib.base.util.Md5Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageCacheManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ImageCacheManager instance;

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    instance = new ImageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Glide Image Cache 缓存文件夹
     *
     * @return 缓存文件夹路径
     */
    public File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * 获取下载完成的缓存文件，获取失败时返回缓存文件夹下指定名称的文件
     *
     * @param futureTarget 缓存资源Future
     * @param outPutName   缓存文件名称
     * @return 缓存文件路径
     */
    public File resolveCachedFile(Context context, FutureTarget<File> futureTarget, String outPutName) {
        File cachedFile = null;
        try {
            // Blocks until Glide finishes the download-only request, or until it fails or the
            // thread is interrupted.
            cachedFile = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that the catch consumed, so code further up the stack
            // can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
        }
        if (cachedFile == null) {
            // Fallback path only: new File does not create anything, so this file may not exist
            // and callers should check before reading it.
            cachedFile = new File(getPhotoCacheDir(context), outPutName);
        }
        return cachedFile;
    }

    /**
     * 将指定资源文件（图片）缓存至缓存文件夹，并返回缓存后的文件路径
     *
     * @param context         上下文
     * @param imageResourceId 图片资源ID
     * @return 缓存后的文件路径
     */
    public File getResourceFile(Context context, int imageResourceId) {
        FutureTarget<File> futureTarget = Glide.with(context)
                .downloadOnly()
                .load(imageResourceId)
                .submit();
        // The fallback name is the MD5 of the decimal ID string, so ID 2131230987 hashes the text
        // "2131230987".
        return resolveCachedFile(context, futureTarget, Md5Utils.md5String(String.valueOf(imageResourceId)));
    }

    /**
     * 根据URL获取指定资源文件（图片），并返回该文件缓存后的文件路径
     *
     * @param context 上下文
     * @param url     资源地址
     * @return 缓存后的文件路径
     */
    public File getUrlFile(Context context, String url) {
        FutureTarget<File> futureTarget = Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit();
        return resolveCachedFile(context, futureTarget, Md5Utils.md5String(url));
    }
}
