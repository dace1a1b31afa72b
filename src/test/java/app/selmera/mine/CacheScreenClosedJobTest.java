package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.selmera.base.manager.StoragePaths;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.CacheActivity;
import app.selmera.mine.mvp.ui.activity.CurrencyActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.testing.StandInApi;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * General settings: a cache screen that was closed gets no more size reports when files arrive
 * later, while the screen opened again shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CacheScreenClosedJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aClosedCacheScreenIsLeftAlone() throws Exception {
        new MineDevice(api.server(), "15550417");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mine_currency).performClick();
        CurrencyActivity currency = next(CurrencyActivity.class);
        currency.findViewById(R.id.mine_secret_item_cache).performClick();
        ActivityController<CacheActivity> first = Robolectric.buildActivity(CacheActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView firstSpace = first.get().findViewById(R.id.mine_cache_space_text);
        until(() -> "0K".contentEquals(firstSpace.getText()));
        // back to the general settings, and into the cache screen again
        first.get().onBackPressed();
        first.pause().stop().destroy();
        currency.findViewById(R.id.mine_secret_item_cache).performClick();
        TextView space = next(CacheActivity.class).findViewById(R.id.mine_cache_space_text);
        until(() -> "0K".contentEquals(space.getText()));

        Consumer<? super Throwable> appHandler = RxJavaPlugins.getErrorHandler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // 180K of pictures received in a chat meanwhile
            Files.write(new File(StoragePaths.getUserImageDir(), "received.jpg").toPath(), new byte[180 * 1024]);
            until(() -> "180K".contentEquals(space.getText()));
            for (int i = 0; i < 30; i++) {
                until(() -> true);
                Thread.sleep(10);
            }
        } finally {
            RxJavaPlugins.setErrorHandler(appHandler);
        }
        assertEquals("[]", errors.toString());
    }
}
