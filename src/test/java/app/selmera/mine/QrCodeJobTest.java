package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.testing.MainScreen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.constant.TabKeys;
import app.selmera.base.util.DeviceUtil;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.fragment.MineFragment;
import app.selmera.mine.mvp.ui.activity.MyQRCodeActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;

import com.google.zxing.Result;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qrdecode.QrCodeDecoder;
import qrdecode.QrDecodeCallback;

/**
 * My QR code, opened from the MINE tab's toolbar: the screen asks the server for it, has it made when
 * there is none yet, and shows it; a long press on it opens its menu of four items, whose last saves the
 * card to the gallery; the toolbar's menu image opens the menu too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class QrCodeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeIsMadeOnTheServerAndShown() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550403");
        // The device is online (the screen reads the code from its cache otherwise).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        assertTrue("online", DeviceUtil.isNetworkAvailable(RuntimeEnvironment.getApplication()));
        // Online, the MATCH tab's carousel animates for as long as it shows: frames run as the clock advances.
        ShadowChoreographer.setPaused(true);
        // The MINE tab's toolbar opens My QR code.
        RouterNavigation.openMainTab(TabKeys.TAB_MINE);
        MainActivity main = next(MainActivity.class);
        // The tab's page is made once its pager is laid out, as frames run.
        Fragment mine = until(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MineFragment && tab.getView() != null) {
                    return tab;
                }
            }
            return null;
        });
        mine.requireView().findViewById(app.selmera.base.R.id.toolbar_r_img1).performClick();
        Activity screen = next(MyQRCodeActivity.class);
        until(() -> SpUtils.getString(RuntimeEnvironment.getApplication(), "MY_QRCODE_DATA").isEmpty() ? null : true);
        assertEquals(device.server().qrCode().blockingFirst().data,
                SpUtils.getString(RuntimeEnvironment.getApplication(), "MY_QRCODE_DATA"));

        screen.findViewById(R.id.qrcode_layout).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.recyclerView);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            int at = i;
            until(() -> items.findViewHolderForAdapterPosition(at));
            words.add(((TextView) items.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.menu_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("Clear QR code", "Scan QR code", "Reset QR code", "Save to gallery"), words);

        // Clear QR code switches the card's style (a larger one).
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        View code = screen.findViewById(R.id.qrcode_iv);
        until(() -> code.isLayoutRequested() ? null : true);
        assertEquals("BlackTransparentImage1Style", SpUtils.getString(RuntimeEnvironment.getApplication(), "QRCODE_STYLE"));
        screen.findViewById(R.id.qrcode_layout).performLongClick();
        menu = ShadowDialog.getLatestDialog();
        RecyclerView styled = menu.findViewById(R.id.recyclerView);
        until(() -> styled.findViewHolderForAdapterPosition(3));
        // Save to gallery: the card, as it shows, is written into the media store's pictures.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        styled.findViewHolderForAdapterPosition(3).itemView.performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        String name = insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        byte[] card = Files.readAllBytes(new File(screen.getCacheDir(), name).toPath());
        assertTrue(name.startsWith("my_qrcode_") && card.length > 0);
        assertArrayEquals(card, saved.toByteArray());
        // The saved card, read as the scanner reads a picture, still gives the user's code.
        String[] read = new String[1];
        new QrCodeDecoder(new File(screen.getCacheDir(), name).getAbsolutePath(), new QrDecodeCallback() {
            @Override
            public void onResult(Result result) {
                read[0] = result.getText();
            }

            @Override
            public void onError(int code, String msg) {
                read[0] = msg;
            }
        }).run();
        assertEquals(SpUtils.getString(RuntimeEnvironment.getApplication(), "MY_QRCODE_DATA"), read[0]);
        // The toolbar's menu image shows, and opens the same menu.
        View menuImage = screen.findViewById(app.selmera.base.R.id.toolbar_r_img1);
        assertEquals(View.VISIBLE, menuImage.getVisibility());
        menuImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeShowsOnceAfterTheScreenTurns() throws Exception {
        new MineDevice(api.server(), "15550432");
        ActivityController<MyQRCodeActivity> screen = Robolectric.buildActivity(MyQRCodeActivity.class).setup();
        // The phone is turned: the screen is made again from its saved state.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        ViewGroup container = screen.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
    }
}
