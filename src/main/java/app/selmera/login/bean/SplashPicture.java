/*
 * Chooses, from a JSON object of size-keyed picture URLs, the entry whose size is nearest the
 * device screen and returns its URL together with its md5.
 */
package app.selmera.login.bean;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ScreenUtil2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplashPicture {

    /**
     * Picks the picture size closest to the screen size.
     * @return url and md5 of the chosen picture, or null for a null object
     */
    public static String [] parseAdjust(JsonObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        List<Picture> top = new ArrayList<>();
        for(String key : jsonObject.keySet()){
            // Md5 companion keys are skipped. Every other key must have the form
            // s<width>_<height>, or the substring or parseInt calls throw.
            if(key.contains("md5")){
                continue;
            }
            int width = Integer.parseInt(key.substring(key.indexOf("s") + 1, key.indexOf("_")));
            int height = Integer.parseInt(key.substring(key.indexOf("_") + 1));
            top.add(new Picture(width,height));
        }

        int width =  ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext());
        int height =  ScreenUtil2.getSystemScreenHeightWithContext(BaseApplication.getContext());
        // The score is the absolute height difference plus the absolute width difference. On a
        // 1080x2340 screen, s1080_1920 scores 0+420=420 and s720_1280 scores 360+1060=1420, so
        // s1080_1920 sorts first. The sort is stable, so ties keep keySet order.
        Collections.sort(top, (o1, o2) -> {
            return   Integer.compare(Math.abs(height - o1.height) + Math.abs(width -o1.width),Math.abs(height - o2.height) + Math.abs(width -o2.width));
        });

        // At least one size key is needed, otherwise get(0) throws. The key is rebuilt from the
        // parsed ints, so it must match the original text, for example with no leading zeros.
        String size = "s" +  top.get(0).width + "_" + top.get(0).height;
        String url = jsonObject.get(size).getAsString();
        // Each chosen size key needs a matching <key>_md5 entry.
        String md5= jsonObject.get(size + "_md5").getAsString();
        return new String[]{url,md5};
    }

    private static class Picture{
        Picture(int w, int h){
            this.width = w;
            this.height = h;
        }
        int width;
        int height;
    }


}
