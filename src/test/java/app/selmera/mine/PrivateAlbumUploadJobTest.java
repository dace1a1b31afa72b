package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.bean.PrivateAlbumWrite;
import app.selmera.mine.mvp.ui.activity.MyPrivateAlbumActivity;
import app.selmera.testing.StandInApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * My private album: a photo from the camera goes up to the server's presigned URLs and is saved
 * in the album when I leave the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PrivateAlbumUploadJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPhotoFromTheCameraIsUploadedAndSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550421");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MyPrivateAlbumActivity album = Robolectric.buildActivity(MyPrivateAlbumActivity.class).setup().get();
        // The camera hands the photo's path back to the free section (REQUEST_FREE_CAPTURE).
        shadowOf(album).callOnActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<PrivateAlbumWrite.Album, ?> free =
                (BaseQuickAdapter<PrivateAlbumWrite.Album, ?>) ((RecyclerView) album.findViewById(R.id.freeListRv)).getAdapter();
        until(() -> free.getData().size() > 1 && free.getData().get(1).getAuditStatus() == 1);
        album.onBackPressed();

        until(() -> device.server().myAlbum(new JsonObject()).blockingFirst().data.getAsJsonArray("list").size() == 1);
        JsonArray saved = device.server().myAlbum(new JsonObject()).blockingFirst().data.getAsJsonArray("list");
        String url = saved.get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(true, saved.get(0).getAsJsonObject().get("isFree").getAsBoolean());
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);
    }
}
