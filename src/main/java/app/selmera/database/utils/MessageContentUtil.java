package app.selmera.database.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.selmera.base.manager.StoragePaths;
import app.selmera.database.ThumbnailDatabase;
import app.selmera.lib.base.util.GsonUtils;

/**
 * Moves the thumbnail bytes of image, video and emoticon messages (types 2, 4, 8, 9), and the
 * sound of a short voice note (type 3: audio and audioPath), between a message's content and the
 * thumbnail table. A received message keeps its bytes in the table and in a file of the thumbnail
 * folder, and its content names that file as thumbnailPath (audioPath; what
 * MessageHelper.ensureLocalFile reads back; a voice note keeps its audio too, which tells the player
 * that it carries its sound); a message to send gets the bytes back from its thumbnailPath. Other
 * types and content that is not a JSON object pass unchanged.
 */
public class MessageContentUtil {

    private static final String THUMBNAIL = "thumbnail";
    private static final String THUMBNAIL_PATH = "thumbnailPath";

    private static boolean hasThumbnail(int type) {
        return type == 2 || type == 3 || type == 4 || type == 8 || type == 9;
    }

    private static String bytesKey(int type) {
        return type == 3 ? "audio" : THUMBNAIL;
    }

    private static String pathKey(int type) {
        return type == 3 ? "audioPath" : THUMBNAIL_PATH;
    }

    private static JsonObject parse(int type, String content) {
        if (!hasThumbnail(type) || TextUtils.isEmpty(content)) return null;
        try {
            JsonElement element = JsonParser.parseString(content);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A received message's content, with its thumbnail bytes stored and replaced by their file. */
    public static String processContent(Context context, ThumbnailDatabase repository, int type, String content) {
        JsonObject json = parse(type, content);
        if (json == null || !json.has(bytesKey(type)) || !json.get(bytesKey(type)).isJsonArray()) return content;
        byte[] bytes = GsonUtils.fromJson(json.get(bytesKey(type)).toString(), byte[].class);
        String md5 = json.has("md5") && !json.get("md5").isJsonNull() ? json.get("md5").getAsString() : "";
        if (bytes == null || bytes.length == 0 || TextUtils.isEmpty(md5)) return content;
        if (md5.contains("/") || md5.contains("\\") || md5.equals(".") || md5.equals("..")) return content;
        File file = new File(StoragePaths.getThumbnailDir(), md5);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            // The table still holds the bytes; ensureLocalFile writes the file again from there.
        }
        repository.saveThumbnailBytes(bytes, file.getAbsolutePath(), md5);
        if (type != 3) json.remove(THUMBNAIL);
        json.addProperty(pathKey(type), file.getAbsolutePath());
        return json.toString();
    }

    /** The same for messages fetched while offline. */
    public static String convertContent(Context context, ThumbnailDatabase repository, int type, String content) {
        return processContent(context, repository, type, content);
    }

    /** A message's content as it is sent: the thumbnail bytes that its thumbnailPath names put back. */
    public static String buildContent(ThumbnailDatabase repository, int type, String content) {
        JsonObject json = parse(type, content);
        if (json == null || json.has(THUMBNAIL) || !json.has(THUMBNAIL_PATH) || json.get(THUMBNAIL_PATH).isJsonNull()) {
            return content;
        }
        byte[] bytes = repository.getThumbnailBytes(json.get(THUMBNAIL_PATH).getAsString());
        if (bytes == null) return content;
        json.add(THUMBNAIL, JsonParser.parseString(GsonUtils.toJson(bytes)));
        return json.toString();
    }
}
