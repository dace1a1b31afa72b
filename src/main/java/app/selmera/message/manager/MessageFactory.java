/*
 * Builds outgoing attachment, audio and emoji message objects from local files. The create methods
 * read file metadata and compute MD5 digests; the audio and emoji methods also write cache files
 * and thumbnails straight away. createFromFile either builds a plain file message or turns the
 * path into a MediaBean and passes it to createFromMedia. prepareAttachment is a separate later
 * step for image and video messages. It fills in a thumbnail and, for images, a scaled copy while
 * those paths are still empty. Thumbnails are cached under their content MD5 and registered
 * through the chat repository.
 */
package app.selmera.message.manager;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.selmera.album.bean.MimeType;
import app.selmera.base.manager.LanguageDetector;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.MediaBeanUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.NetworkUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.EmotionExtra;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.utils.MessageHelper;

import java.io.File;
import java.io.IOException;

/**
 * 信息工厂
 */
public class MessageFactory {

    /**
     * Mutates the message in place. Attachment types other than image and video pass through
     * unchanged, and each block runs only while its target path is empty.
     */
    public static void prepareAttachment(AttachmentMessage message) throws IOException {
        if (message instanceof ImageMessage) {
            ImageMessage imageMessage = ((ImageMessage) message);

            if (TextUtils.isEmpty(imageMessage.getThumbnailPath())) {
                // The thumbnail file is named by the MD5 of its bytes, so identical thumbnails map
                // to one cache file; the same digest goes to saveThumbnailBytes.
                byte[] thumbnailImageData = BitmapUtil.compressPathThumbBytes(message.getPath());
                String md5 = Md5Utils.md5(thumbnailImageData);
                File thumbnailImageFile = CachePathUtil.getThumbnailFile(md5 + ".jpg");
                FileUtils2.writeBytes(thumbnailImageData, thumbnailImageFile);
                DatabaseManager.getChatRepository().saveThumbnailBytes(thumbnailImageData, thumbnailImageFile.getAbsolutePath(), md5);
                ((ImageMessage) message).setThumbnailPath(thumbnailImageFile.getAbsolutePath());

            }
            // An empty originalPath, which createFromMedia sets unless sendByOrigin, makes a
            // scaled JPEG copy replace the message path. GIF content is excluded and keeps its
            // file.
            if (TextUtils.isEmpty(imageMessage.getOriginalPath())
                    && !message.getContentType().equalsIgnoreCase("image/gif")) {
                // The name comes from the current milliseconds, so each run writes a new file
                // rather than reusing one.
                File originalFile = CachePathUtil.getImageFile(System.currentTimeMillis() + ".jpg");
                int[] size = MediaBeanUtil.scaleToLimit(new int[]{((ImageMessage) message).getWidth(), ((ImageMessage) message).getHeight()});
                BitmapUtil.compressPathToFile(message.getPath(), size,
                        originalFile);
                message.setPath(originalFile.getAbsolutePath());
                // Size and dimensions are re-read from the written file because scaling changed
                // them; getFileSize gives width at index 0 and height at 1.
                message.setSize((int) originalFile.length());
                int[] originalSize = BitmapUtil.getFileSize(originalFile.getAbsolutePath());
                ((ImageMessage) message).setWidth(originalSize[0]);
                ((ImageMessage) message).setHeight(originalSize[1]);
            }
        } else if (message instanceof VideoMessage) {
            if (TextUtils.isEmpty(((VideoMessage) message).getThumbnailPath())) {
                // getFrameAtTime(0) takes the frame nearest the start of the video as the
                // thumbnail source.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(message.getPath());
                    Bitmap frameBitmap = media.getFrameAtTime(0);
                    byte[] thumbnailVideoData = BitmapUtil.compressThumbBytes(frameBitmap);
                    String md5 = Md5Utils.md5(thumbnailVideoData);
                    File thumbnailVideoFile = CachePathUtil.getThumbnailFile(md5 + ".jpg");
                    FileUtils2.writeBytes(thumbnailVideoData, thumbnailVideoFile);
                    // Unlike the image branch, the digest stored here is computed from the written
                    // file, not from the byte array.
                    DatabaseManager.getChatRepository().saveThumbnailBytes(thumbnailVideoData, thumbnailVideoFile.getAbsolutePath(), Md5Utils.md5File(thumbnailVideoFile));
                    ((VideoMessage) message).setThumbnailPath(thumbnailVideoFile.getAbsolutePath());
                    frameBitmap.recycle();
                } catch (RuntimeException e) {
                    LogUtils.logError(e.getMessage());
                } finally {
                    // Runs in every case so the retriever's native resources are freed.
                    media.release();
                }
            }
        }
    }


    /**
     * 根据媒体Bean创建一个attachment Message
     * @param bean 媒体文件
     * @return 返回媒体attachment Message
     */
    @WorkerThread
    public static AttachmentMessage createFromMedia(MediaBean bean) {
        // Returns null for an empty path or for a MIME type starting with neither "video" nor
        // "image".
        boolean shouldSendAsVideo = false;
        boolean shouldSendAsImage = false;
        AttachmentMessage message;

        if (TextUtils.isEmpty(bean.path)) {
            return null;
        }
        if (bean.mimeType.startsWith("video")) {
            shouldSendAsVideo = true;
        } else if (bean.mimeType.startsWith("image")) {
            shouldSendAsImage = true;
        }

        if (shouldSendAsVideo) {
            message = new VideoMessage();
            ((VideoMessage) message).setDuration((int) bean.duration);
            message.setPath(bean.path);
            message.setContentType(bean.mimeType);
            message.setSize((int) bean.size);
            // The MD5 covers the whole file on disk, which is why the method is marked for a
            // worker thread.
            message.setMd5(Md5Utils.md5File(new File(bean.path)));
            ((VideoMessage) message).setWidth(bean.width);
            ((VideoMessage) message).setHeight(bean.height);
            return message;
        } else if (shouldSendAsImage) {
            message = new ImageMessage();
            // The empty string set otherwise is what later triggers recompression in
            // prepareAttachment.
            if (bean.sendByOrigin){
                ((ImageMessage) message).setOriginalPath(bean.originalPath);
            }else{
                ((ImageMessage) message).setOriginalPath("");
            }
            message.setPath(bean.path);
            ((ImageMessage) message).setFileName(bean.title);
            String md5 = Md5Utils.md5File(new File(bean.path));
            message.setContentType(bean.mimeType);
            message.setSize((int) bean.size);
            message.setMd5(md5);
            ((ImageMessage) message).setWidth(bean.width);
            ((ImageMessage) message).setHeight(bean.height);
            return message;
        }
        return null;

    }

    /**
     * 根据文件信息创建一个attachment Message
     * @param path 文件的路径
     * @param url 文件的下载路径
     * @return 返回媒体attachment Message
     */
    @WorkerThread
    public static AttachmentMessage createFromFile(Boolean asMedia, String path, String url) {
        String mineType = FileUtils2.getMimeType(path, null);
        // With asMedia true and "video/mp4", the media branch is taken. With asMedia false, a type
        // accepted by MimeType.belongHere also leaves the file branch. With asMedia null, or a
        // mismatch such as asMedia true and "application/pdf", a FileMessage is built.
        boolean shouldSendAsMedia = (asMedia != null) && asMedia && (mineType.startsWith("image") || mineType.startsWith("video"));
        boolean shouldSendAsDoc = (asMedia != null) && !asMedia && MimeType.belongHere(mineType);
        boolean shouldSendAsFile = !shouldSendAsMedia && !shouldSendAsDoc;
        AttachmentMessage message;
        if (shouldSendAsFile) {
            message = new FileMessage();
            File file = new File(path);
            ((FileMessage) message).setFileName(file.getName());
            message.setContentType(mineType);
            message.setSize((int) file.length());
            // fileZip is the same File, so the message path is the input path unchanged.
            File fileZip = file;
            message.setMd5(Md5Utils.md5File(fileZip));
            message.setPath(fileZip.getPath());
            ((FileMessage) message).setUrl(url);
            // The id is the file MD5 only when a download URL is given; otherwise it is an empty
            // string.
            message.setId(TextUtils.isEmpty(url)?"":message.getMd5());
            return message;
        }
        // Both the media and document cases go through a MediaBean built from the path, so
        // createFromMedia decides the final type and may return null.
        return createFromMedia(MediaBeanUtil.createMediaBeanFromPath(path));
    }

    /**
     * 创建一个Audio消息
     * @param path 音频路径
     * @param seconds 音频时长
     * @return 返回音频消息
     */
    @WorkerThread
    public static AudioMessage createAudioMessage(String path, int seconds) {
        // Returns null for an empty path or a missing file, before any hashing.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File audioFile = new File(path);
        if (!audioFile.exists()) {
            return null;
        }
        AudioMessage audioMessage = new AudioMessage();
        audioMessage.setDuration(seconds);
        audioMessage.setMd5(Md5Utils.md5File(audioFile));
        audioMessage.setSize((int) audioFile.length());
        audioMessage.setContentType("audio/mp3");
        // Tags the message with the app's saved language, converted to a locale tag.
        audioMessage.setLang(LanguageDetector.getInstance().toLocaleTag(LocaleManager.getSavedLanguage()));
        // Only audio over the transport limit gets a random 16-character secret key; smaller
        // messages leave it unset.
        if(!audioMessage.isLessThanMaxTransportLimit()){
            audioMessage.setSecretKey(NetworkUtils.randomString(16));
        }
        // The cache file is named by content MD5, so one recording always maps to one path. If a
        // file with a matching MD5 already exists there, the copy is skipped and the source file
        // is kept; otherwise the source is copied and then deleted.
        String mp3FileName = audioMessage.getMd5() + ".mp3";
        File mp3File = CachePathUtil.getAudioFile(mp3FileName);
        if (!MessageHelper.isFileMd5Match(mp3File, audioMessage.getMd5())) {
            FileUtils2.copyFile(audioFile, mp3File);
            audioFile.delete();
        }
        // The message always points at the cache copy, not at the input path.
        audioMessage.setPath(mp3File.getPath());
        return audioMessage;
    }

    /**
     * 创建一个表情信息
     * @param path 表情路径
     * @param url 表情url
     * @return 返回表情消息
     */
    public static EmojiMessage createEmojiMessage(String path, String url) {
        EmojiMessage emojiMessage = new EmojiMessage();
        File emojiFile = new File(path);
        String md5 = Md5Utils.md5File(emojiFile);
        //22KB以下与以上的图片分别生成缩略图
        if (emojiFile.length() < 22528L) {
            byte[] thumbnailImageData = FileUtils2.readBytes(path);
            File thumbnailImageFile = CachePathUtil.getThumbnailFile(Md5Utils.md5(thumbnailImageData) + ".jpg");
            FileUtils2.writeBytes(thumbnailImageData, thumbnailImageFile);
            DatabaseManager.getChatRepository().saveThumbnailBytes(thumbnailImageData, thumbnailImageFile.getAbsolutePath(), Md5Utils.md5File(thumbnailImageFile));
            emojiMessage.setImagePath(thumbnailImageFile.getAbsolutePath());
        } else {
            byte[] thumbnailImageData = BitmapUtil.compressFileThumbBytes(emojiFile);
            File thumbnailImageFile = CachePathUtil.getThumbnailFile(Md5Utils.md5(thumbnailImageData) + ".jpg");
            FileUtils2.writeBytes(thumbnailImageData, thumbnailImageFile);
            DatabaseManager.getChatRepository().saveThumbnailBytes(thumbnailImageData, thumbnailImageFile.getAbsolutePath(), Md5Utils.md5File(thumbnailImageFile));
            emojiMessage.setImagePath(thumbnailImageFile.getAbsolutePath());
        }
        emojiMessage.setMd5(md5);
        emojiMessage.setPath(path);
        emojiMessage.setUrl(url);
        // Dimensions come from the original emoji file, not from the thumbnail.
        int[] emotionSize = BitmapUtil.getFileSize(path);
        emojiMessage.setHeight(emotionSize[1]);
        emojiMessage.setWidth(emotionSize[0]);
        // The id equals the file MD5, so the same image always yields the same id.
        emojiMessage.setId(md5);
        EmotionExtra extra = new EmotionExtra();
        extra.setNative(false);
        // The extra field is the EmotionExtra JSON encoded with String.getBytes(), which uses the
        // platform default charset.
        emojiMessage.setExtra(GsonUtils.toJson(extra).getBytes());
        emojiMessage.setContentType(BitmapUtil.getMimeType(path));
        emojiMessage.setSize((int) emojiFile.length());
        return emojiMessage;
    }

}
