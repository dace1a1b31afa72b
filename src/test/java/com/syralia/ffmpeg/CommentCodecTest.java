package com.syralia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sound's tag and author ride along in a video's comment: they are read back from the mp4's
 * ©cmt item, and a new comment keeps the old keys that it does not replace.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentCodecTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagIsReadFromTheFileAndMergedIntoANewComment() throws Exception {
        String json = "{\"ver\":\"1\",\"audioTag\":\"rain\",\"audioAuthorId\":\"42\",\"audioAuthorName\":\"Ann\"}";
        File video = tmp.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[100_000]); // the item sits past the first read block
            out.write(item(json));
        }

        CommentCodec codec = new CommentCodec();
        codec.decodeTag(video);
        assertEquals("rain", codec.tag);
        assertEquals("42", codec.tagAuthorId);
        assertEquals("Ann", codec.tagAuthorName);

        String merged = CommentCodec.encode(
                "comment={\"ver\":\"2\",\"videoMergerUserId\":\"7\"}", codec.comment);
        assertTrue(merged.startsWith("comment="));
        JSONObject result = new JSONObject(merged.substring("comment=".length()));
        assertEquals("2", result.getString("ver"));
        assertEquals("7", result.getString("videoMergerUserId"));
        assertEquals("rain", result.getString("audioTag"));

        CommentCodec none = new CommentCodec();
        none.decodeAuthor(tmp.newFile("plain.mp4"));
        assertNull(none.comment);
        assertNull(none.authorId);
    }

    // an ilst item: size, "©cmt", then a data atom: size, "data", type 1 (UTF-8), locale, text
    private static byte[] item(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer data = ByteBuffer.allocate(16 + utf8.length);
        data.putInt(16 + utf8.length).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).put(utf8);
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        byte[] head = ByteBuffer.allocate(8).putInt(8 + data.capacity())
                .put(new byte[] {(byte) 0xA9, 'c', 'm', 't'}).array();
        item.write(head, 0, head.length);
        item.write(data.array(), 0, data.capacity());
        return item.toByteArray();
    }
}
