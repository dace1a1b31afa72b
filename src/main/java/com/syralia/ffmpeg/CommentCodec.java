package com.syralia.ffmpeg;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Reads and merges the JSON kept in an mp4's "comment" tag (the ©cmt item that ffmpeg's
 * -metadata comment=... writes): who merged the video, and the tag and author of its sound.
 */
public class CommentCodec {

    private static final String PREFIX = "comment=";
    private static final byte[] CMT = {(byte) 0xA9, 'c', 'm', 't'};

    /** The comment as read from the file, or null. */
    public String comment;
    public String authorId;
    public String authorName;
    public String tag;
    public String tagAuthorId;
    public String tagAuthorName;
    public String audioTag;
    public String audioAuthorId;
    public String audioAuthorName;

    /**
     * Merges a new "comment={...}" with the file's old comment JSON: the new keys win and the old
     * ones that it lacks stay. Returns the merged "comment={...}".
     */
    public static String encode(String videoComment, String sourceComment) {
        if (videoComment == null) {
            return null;
        }
        String json = videoComment.startsWith(PREFIX) ? videoComment.substring(PREFIX.length()) : videoComment;
        JSONObject source = toJson(sourceComment);
        JSONObject update = toJson(json);
        if (source == null || update == null) {
            return PREFIX + json;
        }
        try {
            for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                String key = keys.next();
                source.put(key, update.get(key));
            }
        } catch (JSONException e) {
            return PREFIX + json;
        }
        return PREFIX + source;
    }

    public void parse(String videoFile) {
        comment = videoFile == null ? null : readComment(new File(videoFile));
    }

    /** Reads the comment and the sound's tag and author from it. */
    public void readFrom(File file) {
        comment = readComment(file);
        JSONObject json = toJson(comment);
        if (json != null) {
            audioTag = json.optString("audioTag", null);
            audioAuthorId = json.optString("audioAuthorId", null);
            audioAuthorName = json.optString("audioAuthorName", null);
        }
    }

    /** Reads who merged the video. */
    public void decodeAuthor(File file) {
        comment = readComment(file);
        JSONObject json = toJson(comment);
        if (json != null) {
            authorId = json.optString("videoMergerUserId", null);
            authorName = json.optString("videoMergerUserName", null);
        }
    }

    /** Reads the sound's tag and author. */
    public void decodeTag(File file) {
        readFrom(file);
        tag = audioTag;
        tagAuthorId = audioAuthorId;
        tagAuthorName = audioAuthorName;
    }

    private static JSONObject toJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Finds the ©cmt item and returns the text of its data atom, or null. */
    static String readComment(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] buf = new byte[64 * 1024];
            long base = 0;
            long length = in.length();
            while (base < length) {
                in.seek(base);
                int n = in.read(buf);
                if (n <= 0) {
                    break;
                }
                for (int i = 4; i + CMT.length <= n; i++) {
                    if (buf[i] == CMT[0] && buf[i + 1] == CMT[1] && buf[i + 2] == CMT[2] && buf[i + 3] == CMT[3]) {
                        return readItem(in, base + i - 4);
                    }
                }
                if (n < buf.length) {
                    break;
                }
                base += n - CMT.length - 4;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    // item: size, "©cmt", then a data atom: size, "data", type, locale, text
    private static String readItem(RandomAccessFile in, long itemStart) throws IOException {
        in.seek(itemStart);
        long itemSize = in.readInt() & 0xffffffffL;
        in.skipBytes(4);
        long dataSize = in.readInt() & 0xffffffffL;
        byte[] name = new byte[4];
        in.readFully(name);
        if (!"data".equals(new String(name, StandardCharsets.US_ASCII)) || dataSize < 16 || dataSize > itemSize - 8
                || dataSize > 1024 * 1024) {
            return null;
        }
        in.skipBytes(8);
        byte[] text = new byte[(int) dataSize - 16];
        in.readFully(text);
        return new String(text, StandardCharsets.UTF_8);
    }
}
