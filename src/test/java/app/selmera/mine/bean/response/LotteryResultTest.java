package app.selmera.mine.bean.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.base.bean.PrivateAlbum;

/** A won prize becomes a passed album that survives the parcel the preview screen receives. */
@RunWith(RobolectricTestRunner.class)
public class LotteryResultTest {

    @Test
    public void prizeBecomesAPassedAlbumThatCrossesAParcel() {
        LotteryResult prize = new LotteryResult("7", 42L, "a.jpg", "Ann", "t.jpg", "v.jpg",
                "https://cdn.example/p.mp4", 2, 720, 1280, 5000, 9, 1L, false, null);

        PrivateAlbum album = prize.toPrivateAlbum();
        assertEquals(Boolean.TRUE, album.isPass());
        assertTrue(album.isVideoType());

        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PrivateAlbum copy = PrivateAlbum.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(album, copy);
        assertEquals("https://cdn.example/p.mp4", copy.getUrl());
        assertEquals(Long.valueOf(5000L), copy.getSize());
        assertFalse(copy.isUpload());
    }
}
