/*
 * Fills MediaBean objects with file facts and prepares media for publishing. fillMediaInfo is the
 * core: it sets path, name, MIME type and size. For video it reads duration and size through
 * MediaMetadataRetriever; for images it reads size through BitmapUtil or a blocking Glide load,
 * after rotating JPEG files by the angle BitmapUtil reports. The load methods wrap it in
 * Observables that run on the IO scheduler and deliver on the main thread. compressImageBean and
 * prepareVideoBean write compressed images and thumbnails into the publish directories under
 * MD5-derived names.
 */
package app.selmera.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.StoragePaths;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.UriFileUtil;
import app.selmera.lib.base.util.Md5Utils;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * MediaBean 工具类
 */
public class MediaBeanUtil {
    /**
     * 从 MediaBean 中加载数据
     * @param mediaBean MediaBean 里必须传入有效的 uri
     */
    public static Observable<MediaBean> loadMediaFromBean(MediaBean mediaBean) {
        // The emitter body runs at subscription on an IO thread; an exception thrown there, such
        // as an unresolvable URI, reaches the subscriber as onError.
        return Observable.<MediaBean>create(emitter -> emitResolvedMedia(mediaBean, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MediaBean> loadMediaFromPath(String path) {
        return loadMediaWithCover(path, null);
    }

    public static Observable<MediaBean> loadMediaWithCover(String path, String cover) {
        return Observable.<MediaBean>create(emitter -> emitMediaBean(path, cover, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<MediaBean>> loadMediaList(List<String> paths) {
        // Paths are mapped one after another on an IO thread, and toList emits one list after all
        // finish; an exception from any path fails the whole list.
        return Observable.fromIterable(paths)
                .map(MediaBeanUtil::createMediaBeanFromPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .toObservable();
    }

    @WorkerThread
    public static MediaBean fillMediaInfo(MediaBean bean, @NonNull String path, String cover) {
        // Cover and path fields are overwritten even when already set; size is 0 when the file
        // does not exist.
        bean.cover = cover;
        bean.path = path;
        bean.originalPath = path;
        bean.title = new File(path).getName();
        bean.mimeType = FileUtils2.getMimeType(path, "image/jpeg");
        bean.size = new File(path).length();

        // 判断文件类型并且获取其属性
        if (bean.mimeType.startsWith("video")){
            // Duration and both dimensions are already known, so the retriever is never opened.
            if (bean.duration > 0 && bean.width > 0 && bean.height > 0) {
                return bean;
            }
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(bean.path);
                    // 计算录像时长
                    bean.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // 计算宽高
                    Bitmap thumbnail = retriever.getFrameAtTime(0);
                    bean.width = thumbnail.getWidth();
                    bean.height = thumbnail.getHeight();
                    thumbnail.recycle();
                } finally {
                    retriever.release();
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        } else if (bean.mimeType.startsWith("image")) {
            if (bean.mimeType.equals("image/jpeg")) {
                // 自动旋转图片的方向
                int degrees = BitmapUtil.readRotationDegrees(bean.path);
                if (degrees != 0) {
                    BitmapUtil.rotateFile(bean.path, degrees);
                    if (bean.width > 0 && bean.height > 0 && (degrees == 90 || degrees == 270)) {
                        int tempWidth = bean.width;
                        bean.width = bean.height;
                        bean.height = tempWidth;
                    }
                }
            }
            if (bean.width > 0 && bean.height > 0) {
                return bean;
            }
            // 计算图片宽高
            int[] sizes = BitmapUtil.getFileSize(path);
            if (sizes[0] > 0 && sizes[1] > 0) {
                bean.width = sizes[0];
                bean.height = sizes[1];
            } else {
                try {
                    Drawable drawable = Glide.with(BaseApplication.getContext()).load(bean.getUri()).submit().get();
                    bean.width = drawable.getIntrinsicWidth();
                    bean.height = drawable.getIntrinsicHeight();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return bean;
    }

    @WorkerThread
    public static MediaBean createMediaBeanFromPath(String path) {
        // A fresh bean has no sizes or duration, so none of the early returns in fillMediaInfo
        // apply.
        return fillMediaInfo(new MediaBean(), path, null);
    }

    @WorkerThread
    public static MediaBean createMediaBeanWithCover(String path, String cover) {
        return fillMediaInfo(new MediaBean(), path, cover);
    }

    /**
     * 根据 MimeType 获取扩展名，没有取到，在这里进行 fallback 补充
     *
     * @param mimeType MimeType，如：image/jpeg
     */
    public static String getDefaultExtension(String mimeType) {
        // Empty MIME types, and types that are neither image nor video, fall back to jpg.
        if (TextUtils.isEmpty(mimeType)) return "jpg";
        if (mimeType.startsWith("image")) {
            return getExtensionFromMime(mimeType, "jpg");
        } else if (mimeType.startsWith("video")) {
            return getExtensionFromMime(mimeType, "mp4");
        }
        return "jpg";
    }

    /**
     * 根据 MIME 获取后缀名，如果没有，则使用 fallback 作为默认的后缀名
     */
    public static String getExtensionFromMime(String mime, String fallback) {
        if (TextUtils.isEmpty(mime)) return fallback;
        // MimeTypeMap maps image/png to png, for example; an unknown type gives null, so the
        // fallback is returned.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (TextUtils.isEmpty(ext)) return fallback;
        return ext;
    }

    /**
     * 对给定的图片宽、高大小进行按比例缩放
     *
     * @param size 需要进行缩放的原始的宽、高信息
     * @return 返回一个按比例缩放后的数组，数组 0 位为宽, 数组 1 位为高
     */
    public static int[] scaleToLimit(int[] size) {
        int shortEdge = Math.min(size[0], size[1]);
        int longEdge = Math.max(size[0], size[1]);
        boolean isLong = size[1] > size[0]; // 是否是长图
        // Super-long means the long edge is more than twice the short one, e.g. 1000 x 2500.
        boolean isSuperLong = longEdge > 2 * shortEdge;
        
        // 1920 caps the long edge of ordinary images, and the short edge of super-long images
        // whose short edge exceeds it.
        int maxShortEdge = 1920;
        // 对长边进行缩放
        if (longEdge > maxShortEdge) {
            if (shortEdge > maxShortEdge) {
                // 3000 x 9000: the long edge becomes 9000 * 1920 / 3000 = 5760 and the short edge
                // 1920, keeping the ratio under integer division.
                if (isSuperLong) {
                    longEdge = longEdge * maxShortEdge / shortEdge;
                    shortEdge = maxShortEdge;
                } else {
                    // 4000 x 3000: the short edge becomes 3000 * 1920 / 4000 = 1440 and the long
                    // edge 1920.
                    shortEdge = shortEdge * maxShortEdge / longEdge;
                    longEdge = maxShortEdge;
                }
            } else if (!isSuperLong){
                shortEdge = shortEdge * maxShortEdge / longEdge;
                longEdge = maxShortEdge;
            }
        }

        // Edges are mapped back to width and height by the input orientation, so portrait stays
        // portrait; square inputs take the landscape order, which gives the same values.
        return new int[] { isLong ? shortEdge : longEdge, isLong ? longEdge : shortEdge};
    }

    private static void emitMediaBean(String path, String cover, ObservableEmitter emitter) throws Exception {
        MediaBean mediaBean = createMediaBeanWithCover(path, cover);
        emitter.onNext(mediaBean);
        emitter.onComplete();
    }

    private static void emitResolvedMedia(MediaBean mediaBean, ObservableEmitter emitter) throws Exception {
        // A URI that resolves to no file ends the Observable with an IOException.
        File file = UriFileUtil.uriToFile(mediaBean.getUri());
        if (file == null) {
            throw new IOException("404");
        }
        MediaBean resultBean = fillMediaInfo(mediaBean, file.getAbsolutePath(), null);
        emitter.onNext(resultBean);
        emitter.onComplete();
    }

    /**
     * 压缩图片
     * 并且根据图片路径获取其 width 和 height
     */
    public static void compressImageBean(MediaBean bean) throws Exception {
        // 确定原图路径
        String originPath = bean.path;
        // With no path, the file behind the bean's URI is used; if neither gives a path, an
        // IOException is thrown.
        if (TextUtils.isEmpty(originPath)) {
            File file = UriFileUtil.uriToFile(bean.getUri());
            if (file != null) {
                originPath = file.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(originPath)) {
            throw new IOException("无法找到图片文件");
        }
        // 计算图片宽高
        int[] fileSize = BitmapUtil.getFileSize(originPath);
        bean.width = fileSize[0];
        bean.height = fileSize[1];
        // 进行按比例缩放
        int[] scaledSize = scaleToLimit(new int[] {bean.width, bean.height});
        bean.width = scaledSize[0];
        bean.height = scaledSize[1];
        // 压缩图片
        byte[] compressBytes = BitmapUtil.compressPathToSizedBytes(originPath, scaledSize);
        // Named by the MD5 of the compressed bytes, so identical output always gets the same file
        // name.
        File compressFile = new File(StoragePaths.getPublishCompressDir(), Md5Utils.md5(compressBytes) + ".jpg");
        if (!compressFile.exists()) {
            compressFile.createNewFile();
        }
        FileUtils2.writeBytes(compressBytes, compressFile);
        // path now points at the compressed copy, while originalPath keeps its earlier value.
        bean.path = compressFile.getAbsolutePath();
        // 计算压缩文件的大小
        bean.size = compressFile.length();

        // The thumbnail is made from the compressed file, not from the original.
        byte[] bitmap = BitmapUtil.compressPathThumbBytes(bean.path);
        File thumbFile = new File(StoragePaths.getPublishThumbnailDir(), Md5Utils.md5(bitmap) + ".jpg");
        if (!thumbFile.exists()) {
            thumbFile.createNewFile();
        }
        FileUtils2.writeBytes(bitmap, thumbFile);
        bean.thumbnailPath = thumbFile.getAbsolutePath();
    }

    /**
     * 获取视频时长、宽高，并且生成封面缩略图
     */
    public static void prepareVideoBean(MediaBean bean) throws Exception {
        // 确定原视频路径
        String originPath = bean.path;
        if (TextUtils.isEmpty(originPath)) {
            File file = UriFileUtil.uriToFile(bean.getUri());
            if (file != null) {
                originPath = file.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(originPath)) {
            throw new IOException("无法找到视频文件");
        }

        // The video itself is not copied; path is set to the resolved original file.
        bean.path = originPath;
        bean.size = new File(bean.path).length();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(bean.path);
            // 计算录像时长
            bean.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // 计算宽高
            Bitmap thumbnail = retriever.getFrameAtTime(0);
            bean.width = thumbnail.getWidth();
            bean.height = thumbnail.getHeight();
            // 存储封面
            byte[] thumbBytes;
            // An existing cover file is used as the thumbnail source in preference to the first
            // frame.
            if (!TextUtils.isEmpty(bean.cover) && new File(bean.cover).exists()) {
                thumbBytes = BitmapUtil.compressPathThumbBytes(bean.cover);
            } else {
                thumbBytes = BitmapUtil.compressThumbBytes(thumbnail);
            }
            // Empty thumbnail bytes leave thumbnailPath as it was.
            if (thumbBytes != null && thumbBytes.length > 0) {
                File thumbFile = new File(StoragePaths.getPublishThumbnailDir(), Md5Utils.md5(thumbBytes) + ".jpg");
                if (!thumbFile.exists()) {
                    thumbFile.createNewFile();
                }
                FileUtils2.writeBytes(thumbBytes, thumbFile);
                bean.thumbnailPath = thumbFile.getAbsolutePath();
            }
            thumbnail.recycle();
        } finally {
            retriever.release();
        }
    }
}
