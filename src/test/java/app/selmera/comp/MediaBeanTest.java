package app.selmera.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.comp.base.bean.MediaBean;

/** The item that the media picker hands to preview, send and upload. */
@RunWith(RobolectricTestRunner.class)
public class MediaBeanTest {

    @Test
    public void pickedUriGivesItsIdOnlyForContentUrisEndingInANumber() {
        assertEquals(42, new MediaBean("image/jpeg",
                Uri.parse("content://media/external/images/media/42"), 0).id);
        assertEquals(42, new MediaBean("image/jpeg",
                Uri.parse("content://com.android.providers.media.documents/document/image:42"), 0).id);
        assertEquals(-1, new MediaBean("image/jpeg",
                Uri.parse("content://media/external/images/media/abc"), 0).id);
        assertEquals(-1, new MediaBean("video/mp4", Uri.parse("file:///sdcard/DCIM/42"), 0).id);
    }

    @Test
    public void storeIdPointsIntoTheCollectionOfItsType() {
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7").toString(),
                new MediaBean(7, "a", "image/png", 1, 1, 1, 0).uriStr);
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "8").toString(),
                new MediaBean(8, "b", "video/mp4", 1, 1, 1, 0).uriStr);
        MediaBean gif = new MediaBean(9, "c", "image/GIF", 1, 1, 1, 0);
        assertTrue(gif.isGif());
        assertTrue(gif.isImage());
        assertFalse(gif.isVideo());
    }

    @Test
    public void sameItemIsFoundByIdPathOrUriButTwoKnownIdsMustAgree() {
        Uri uri = Uri.parse("content://media/external/images/media/5");
        MediaBean five = new MediaBean(5, "t", "image/jpeg", uri, 1, 0);
        MediaBean seven = new MediaBean(7, "t", "image/jpeg", uri, 1, 0);
        MediaBean unknown = MediaBean.buildTheSameResult(uri, "image/jpeg", null, 0);
        assertNotEquals(five, seven);
        assertEquals(five, unknown);

        MediaBean byPath1 = MediaBean.buildTheSameResult(null, "image/jpeg", "/a.jpg", 0);
        MediaBean byPath2 = MediaBean.buildTheSameResult(null, "image/jpeg", "/a.jpg", 0);
        assertEquals(byPath1, byPath2);
        assertNotEquals(MediaBean.buildTheSameResult(null, "image/jpeg", "", 0),
                MediaBean.buildTheSameResult(null, "image/jpeg", "", 0));
    }

    @Test
    public void itemCrossesBetweenScreensInAParcelWhole() {
        MediaBean bean = new MediaBean(3, "clip", "video/mp4", 640, 480, 1000, 5000);
        bean.path = "/v.mp4";
        bean.thumbnailPath = "/t.jpg";
        bean.sendByOrigin = true;
        bean.videoType = 2;

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaBean copy = MediaBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(bean.uriStr, copy.uriStr);
        assertEquals("/v.mp4", copy.path);
        assertEquals("/t.jpg", copy.thumbnailPath);
        assertEquals(640, copy.width);
        assertEquals(5000, copy.duration);
        assertTrue(copy.sendByOrigin);
        assertEquals(2, copy.videoType);
    }
}
