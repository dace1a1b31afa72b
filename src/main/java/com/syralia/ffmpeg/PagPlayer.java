/*
 * Plays a PAG animation in a PAGView together with background audio taken from the same PAG file.
 * setPagFilePath must run before startPlayer. startPlayer applies any custom images, binds the
 * file to the view, extracts the audio to a cache file named by the file's digest and starts
 * playback. The view listener starts the audio on animation start and repeat and stops it on end
 * and cancel, so the audio follows the animation's lifecycle.
 */
package com.syralia.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import com.syralia.ffmpeg.util.FileUtil;
import com.syralia.ffmpeg.util.RingtonePlayer;

public class PagPlayer {
    private static final String PAG_CACHE_DIR = "/ffmpeg/pagcache/player/";
    private final String TAG = PagPlayer.class.getSimpleName();

    private Context context;
    private PAGView pagView;
    private PAGFile pagFile;
    private String pagFilePath;
    private String audioPath;

    /**
     * Optional; when set, the images are swapped into the PAG file each time startPlayer runs.
     */
    List<Bitmap> customImages;

    private RingtonePlayer playerController;

    /**
     * 播放缓存的背景音乐
     */
    private void playCachedAudio(){
        // audioPath stays null before startPlayer and after a failed extraction, and in that case
        // the animation plays silently.
        if (audioPath == null) {
            return;
        }

        playerController.playPath(audioPath, 1);
    }

    /**
     * 停止播放缓存的背景音乐
     */
    private void stopCachedAudio(){
        playerController.stop();
    }

    public int getFrameRate() {
        return (int) pagFile.frameRate();
    }

    public int getDuration() {
        // Returns PagVideoEncoder.countCustomImages for the loaded file, not a time value; like
        // the other getters here, it needs a file to be loaded first.
        return PagVideoEncoder.countCustomImages(pagFile);
    }

    /**
     * 获取渲染的View
     */
    public PAGView getPagView() {
        return pagView;
    }

    public int getHeight() {
        return pagFile.height();
    }

    public int getWidth(){
        return pagFile.width();
    }

    public boolean isPlaying() {
        return pagView.isPlaying();
    }

    public void setCustomImages(List<Bitmap> customImages) {
        Log.d(TAG, "-- setCustomImages: ");

        this.customImages = customImages;
    }

    /**
     * 设置Pag的文件路径
     * @param pagPath
     */
    public void setPagFilePath(String pagPath) {
        Log.d(TAG, "-- setPagFilePath: " + pagPath);

        pagFilePath = pagPath;
        pagFile = PAGFile.Load(pagPath);
    }

    /**
     * 开始渲染Pag的动画
     * @param repeatCount 重复次数
     */
    public void startPlayer(int repeatCount) {

        Log.d(TAG, "-- startPlayer: " + repeatCount);

        if (customImages != null) {
            PagVideoEncoder.replaceImages(customImages, pagFile);
        }

        pagView.setRepeatCount(repeatCount);
        pagView.setComposition(pagFile);

        // 检查缓存
        String pagMD5 = FileUtil.fileDigest(new File(pagFilePath), 16);
        audioPath = context.getCacheDir() + PAG_CACHE_DIR + pagMD5 + ".aac";

        // cache from pag
        if (!PagVideoEncoder.extractAudioFile(pagFile, audioPath)){
            audioPath = null;
        }

        pagView.play();
    }

    /**
     * 停止渲染Pag的动画
     */
    public void stopPlayer() {
        Log.d(TAG, "-- stopPlayer: ");
        pagView.stop();
    }


    public PagPlayer(Context context) {
        this.context = context;
        pagView = new PAGView(context);

        pagView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationCancel(PAGView pagView) {
                Log.d(TAG, "onAnimationCancel: ");
                stopCachedAudio();
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                Log.d(TAG, "onAnimationEnd: ");
                stopCachedAudio();
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
                Log.d(TAG, "onAnimationRepeat: ");
                playCachedAudio();
            }

            @Override
            public void onAnimationStart(PAGView pagView) {
                Log.d(TAG, "onAnimationStart: ");
                playCachedAudio();
            }
        });

        // Creates the cache directory that startPlayer writes the extracted audio into.
        FileUtil.ensureCacheDir(context, PAG_CACHE_DIR);
        playerController = new RingtonePlayer(context);
    }
}
