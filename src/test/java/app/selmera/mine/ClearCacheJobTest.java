package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.selmera.base.manager.StoragePaths;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.CacheActivity;
import app.selmera.mine.mvp.ui.activity.CurrencyActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.testing.StandInApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * General settings: clearing the cache empties the folders it measured, and shows them measured again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ClearCacheJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        new MineDevice(api.server(), "15550415");
        // 180K of pictures received in chats
        File picture = new File(StoragePaths.getUserImageDir(), "received.jpg");
        Files.write(picture.toPath(), new byte[180 * 1024]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mine_currency).performClick();
        next(CurrencyActivity.class).findViewById(R.id.mine_secret_item_cache).performClick();
        CacheActivity cache = next(CacheActivity.class);
        TextView space = cache.findViewById(R.id.mine_cache_space_text);
        until(() -> "180K".contentEquals(space.getText()));
        // the clear button shows its word
        TextView clear = cache.findViewById(R.id.mine_cache_clean_tv);
        assertEquals("Cache clean", clear.getText().toString());
        clear.performClick();

        until(() -> "0K".contentEquals(space.getText()));
        assertTrue(!cache.isFinishing());
        assertFalse(picture.exists());
    }
}
