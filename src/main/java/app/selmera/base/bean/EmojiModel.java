/*
 * Builds emoji lists either from a JSON asset or from a string-array resource of decimal code
 * points, turning each code point into text with Character.toChars. getList parses the asset,
 * getEmojiList and getAllSystemEmojiList read the resource, and getRecentList always returns a new
 * empty list.
 */
package app.selmera.base.bean;

import android.content.Context;
import android.content.res.AssetManager;

import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiModel {

    private String description;
    private int unicode;

    /**
     * Expects a top-level object whose emoji_list array holds objects with name and unicode keys.
     * A missing key becomes an empty description or code 0, non-object entries are skipped, and a
     * missing array gives an empty list. Returns null when the asset cannot be opened or the text
     * is not valid JSON, so callers must check for null.
     */
    static public List<EmojiModel> getList(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("emoji/EmojiList.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "utf-8");
            List<EmojiModel> models = new ArrayList<>();
            JSONObject json = new JSONObject(content);
            JSONArray list = json.optJSONArray("emoji_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    if (obj != null) {
                        EmojiModel model = new EmojiModel();
                        model.setDescription(obj.optString("name", ""));
                        model.setUnicode(obj.optInt("unicode", 0));
                        models.add(model);
                    }
                }
            }
            return models;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static  List<EmojiModel> getEmojiList(Context context) {
        String[] strings = ResourceUtil.getStringArray(context, R.array.base_emoji_list);
        List<EmojiModel> models = new ArrayList<>();
        // Each entry must be a decimal integer. A non-numeric entry makes Integer.parseInt throw
        // NumberFormatException, and no list is returned.
        for (String s : strings) {
            EmojiModel model = new EmojiModel();
            model.setDescription("");
            model.setUnicode(Integer.parseInt(s));
            models.add(model);
        }
        return models;
    }
    public static  List<String> getAllSystemEmojiList(Context context) {
        String[] strings = ResourceUtil.getStringArray(context, R.array.base_emoji_list);
        List<String> models = new ArrayList<>();
        for (String s : strings) {
            // A code point above 0xFFFF becomes two chars: 128512 gives a surrogate pair, so the
            // resulting string has length 2.
            models.add(String.valueOf(Character.toChars(Integer.parseInt(s))));
        }
        return models;
    }

    static public List<EmojiModel> getRecentList(Context context) {
        return new ArrayList<>();
    }

    public EmojiModel() {

    }

    public EmojiModel(String description, int unicode) {
        this.description = description;
        this.unicode = unicode;
    }


    /**
     * Returns a fixed error text instead of throwing when the asset cannot be read, so a caller
     * cannot tell that text apart from real file content.
     */
    private String readAssetsFile(Context context, String strName) {
        String strResult = "";
        try {

            //Return an AssetManager instance for your application's package
            AssetManager mAsset = context.getAssets();

            // Open an asset using ACCESS_STREAMING mode,this mode allows to read the data
            InputStream inputStream = mAsset.open(strName);

            // Gets the number of bytes that are available before this stream will block
            int length = inputStream.available();

            // Create a new Byte
            byte buffer[] = new byte[length];

            /*
             *Read some bytes from the stream
			 */
            inputStream.read(buffer);

             /*
              *  Close current stream,and release the resource
			  */
            inputStream.close();

            // Create a new string with specified bytes
            strResult = new String(buffer, "utf-8");

        } catch (IOException e) {
            // Print error stack trace
            e.printStackTrace();

            // Set the error message
            strResult = "读取错误，请检查文件是否存在";
        }

        //Return a result
        return strResult;

    }

    /**
     * Returns the raw code point as an int, whereas getUnicode returns it converted to text.
     */
    public int getCode() {
        return unicode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Character.toChars throws IllegalArgumentException for a value that is not a valid code
     * point, such as a negative number.
     */
    public String getUnicode() {
        return String.valueOf(Character.toChars(unicode));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnicode(int unicode) {
        this.unicode = unicode;
    }

    @Override
    public String toString() {
        return "EmojiModel{" +
                "description='" + description + '\'' +
                ", unicode=" + unicode +
                '}';
    }
}
