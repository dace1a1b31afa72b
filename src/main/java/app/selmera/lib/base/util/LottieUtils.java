/*
 * Starts Lottie animations on a LottieAnimationView from app assets or from files on the device.
 * The asset methods point the view's image folder at a directory derived from the animation path,
 * then set the animation and loop flag and play. The file method opens the JSON itself and
 * installs an ImageAssetDelegate that decodes images from a given directory. It then parses the
 * composition asynchronously and shows and plays the view once loading finishes. Its int result
 * reports only whether loading began.
 */
package app.selmera.lib.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LottieUtils {
    /**
     * 播放Lottie动画(不循环)
     * @param lottie_lav
     * @param animationName 传入需要动画的文件名,eg: button1.json
     */
    public static void loadAnimation( LottieAnimationView lottie_lav, String animationName){
        // looped is false, so the animation plays once and looks for its images in an images
        // folder beside the JSON.
        loadAnimationLooped(lottie_lav,animationName, false);
    }

    /**
     * 指定图片文件夹
     * @param lav_lottie
     * @param animationName 传入需要动画的文件名,eg: button1.json
     * @param looped 是否循环播放
     */
    public static void loadAnimationWithFolder(LottieAnimationView lav_lottie, String animationName, String folderName,boolean looped){
        // The folder resolves against the JSON's directory: anim/btn.json with folder pics gives
        // anim/pics/, and btn.json alone gives pics/.
        if(animationName.contains("/")){
            lav_lottie.setImageAssetsFolder(animationName.substring(0,animationName.lastIndexOf("/") ) + "/" + folderName + "/");
        }else{
            lav_lottie.setImageAssetsFolder(folderName + "/");
        }
        lav_lottie.setAnimation(animationName);
        lav_lottie.loop(looped);
        lav_lottie.playAnimation();
    }

    /**
     * 循环播放Lottie其动画
     * @param lav_lottie
     * @param animationName 传入需要动画的文件名,eg: button1.json
     * @param looped 是否循环播放
     */
    public static void loadAnimationLooped(LottieAnimationView lav_lottie, String animationName, boolean looped){
        if(animationName.contains("/")){
            lav_lottie.setImageAssetsFolder(animationName.substring(0,animationName.lastIndexOf("/") ).concat("/images/"));
        }else{
            lav_lottie.setImageAssetsFolder("images/");
        }
        lav_lottie.setAnimation(animationName);
        lav_lottie.loop(looped);
        lav_lottie.playAnimation();
    }
    /**
     * 播放Lottie动画(从手机设备本地查找)
     * @param lav_lottie
     * @param jsonLocalPath 本地文件地址
     * @param imagePath 本地图片地址
     */
    public static int loadAnimationFromFile(final LottieAnimationView lav_lottie, String jsonLocalPath, String imagePath){
        // A repeatCount of 0 leaves the view's current repeat setting as it is.
        return loadAnimationFromFileWithRepeat(lav_lottie, jsonLocalPath, imagePath, 0);
    }

    /**
     * 从本地文件播放Lottie动画, repeatCount大于0时设置重复次数.
     * @return 0: 开始加载; -1: 文件不存在或无法打开
     */
    public static int loadAnimationFromFileWithRepeat(LottieAnimationView lav_lottie, String jsonLocalPath, String imagePath, int repeatCount){
        File lottieFile = new File(jsonLocalPath);
        File imageFile = new File(imagePath);

        // Looking for a file with the specified name.
        FileInputStream lottieFileInputStream;
        // A missing JSON file returns -1 without touching the view. The image directory is not
        // checked here, so a missing image only shows up later, when decodeFile returns null.
        if (lottieFile.exists()){
            try {
                // Trying to create a stream.
                lottieFileInputStream = new FileInputStream(lottieFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A file that exists but cannot be opened also gives -1.
                return -1;
            }

            // Resolved once here and captured by the delegate below, which Lottie calls later once
            // for each image asset.
            String imageDirectory = imageFile.getAbsolutePath();

            // Restoring the link to images
            lav_lottie.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                    // Get the image file
                    String imagePath = imageDirectory + File.separator + lottieImageAsset.getFileName();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = true;
                    // 160 is the platform's baseline density (DisplayMetrics.DENSITY_DEFAULT); the
                    // decoded bitmap is tagged with it as its source density.
                    options.inDensity = 160;
                    return BitmapFactory.decodeFile(imagePath, options);
                }
            });

            // Reading the file.
            LottieComposition.Factory.fromInputStream(lottieFileInputStream, new OnCompositionLoadedListener(){
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    // Assigning an animation object.
                    lav_lottie.setVisibility(View.VISIBLE);
                    lav_lottie.setComposition(composition);
                    // Only positive counts are applied; 0 or a negative value keeps the view's
                    // existing repeat count.
                    if(repeatCount>0){
                        lav_lottie.setRepeatCount(repeatCount);
                    }
                    lav_lottie.playAnimation();
                }
            });
            return 0;
        }

        return -1;
    }

}
