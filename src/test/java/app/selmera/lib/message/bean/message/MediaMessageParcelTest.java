package app.selmera.lib.message.bean.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat image goes to the forward screen, and a video or an emoticon to a notice or the GIF
 * preview, in a Parcel: every field comes back where it was, after the shared media fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMessageParcelTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void imageVideoAndEmojiComeBackWhole() {
        ImageMessage image = new ImageMessage();
        image.setId("a1");
        image.setContentType("image/png");
        image.setSize(2048);
        image.setMd5("m5");
        image.setWidth(640);
        image.setHeight(480);
        image.setUrl("https://img/1");
        image.setThumbnail(new byte[]{1, 2});
        image.setImagePath("/local/1.png");
        ImageMessage imageCopy = roundTrip(image, ImageMessage.CREATOR);
        assertEquals("a1", imageCopy.getId());
        assertEquals("image/png", imageCopy.getContentType());
        assertEquals(2048, imageCopy.getSize());
        assertEquals(640, imageCopy.getWidth());
        assertEquals(480, imageCopy.getHeight());
        assertEquals("https://img/1", imageCopy.getUrl());
        assertArrayEquals(new byte[]{1, 2}, imageCopy.getThumbnail());
        assertNull(imageCopy.getOriginal());
        assertEquals("/local/1.png", imageCopy.getImagePath());

        VideoMessage video = new VideoMessage();
        video.setMd5("v5");
        video.setPath("/local/v.mp4");
        video.setWidth(720);
        video.setHeight(1280);
        video.setDuration(15);
        video.setThumbnailPath("/local/v.jpg");
        VideoMessage videoCopy = roundTrip(video, VideoMessage.CREATOR);
        assertEquals("v5", videoCopy.getMd5());
        assertEquals("/local/v.mp4", videoCopy.getPath());
        assertEquals(720, videoCopy.getWidth());
        assertEquals(1280, videoCopy.getHeight());
        assertEquals(15, videoCopy.getDuration());
        assertEquals("", videoCopy.getUrl());
        assertEquals("/local/v.jpg", videoCopy.getThumbnailPath());

        EmojiMessage emoji = new EmojiMessage();
        emoji.setWidth(96);
        emoji.setUrl("https://emo/1.gif");
        emoji.setImagePath("/local/1.gif");
        EmojiMessage emojiCopy = roundTrip(emoji, EmojiMessage.CREATOR);
        assertEquals(96, emojiCopy.getWidth());
        assertEquals("https://emo/1.gif", emojiCopy.getUrl());
        assertEquals("/local/1.gif", emojiCopy.getImagePath());
    }
}
