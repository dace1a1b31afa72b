package app.selmera.message.mvp.model;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.EmojiPackJobTest;
import app.selmera.message.R;
import app.selmera.message.ShareIntoChatJobTest;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.mvp.ui.activity.EmojiPackManagerActivity;
import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.Unit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pack's download, once done, runs the work its caller asked for on success. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class EmojiDownloadSuccessCallbackTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aFinishedDownloadRunsTheSuccessCallback() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        DeviceAccount.store(new StandInSignIn(api.server()).signIn("15551421"));
        api.server().publishEmojiPack("Dogs", EmojiPackJobTest.square(0x795548), EmojiPackJobTest.square(0x607D8B));
        EmojiPackManagerActivity manager = Robolectric.buildActivity(EmojiPackManagerActivity.class,
                new Intent(app, EmojiPackManagerActivity.class)).setup().get();
        RecyclerView packs = manager.findViewById(R.id.listRv);
        SignInScreens.await(() -> ShareIntoChatJobTest.rowShowing(packs, "Dogs"));
        EmojiPackage.Category dogs = (EmojiPackage.Category) ((BaseQuickAdapter<?, ?>) packs.getAdapter()).getData().get(0);

        boolean[] done = {false};
        new EmojiViewModel().startDownload(dogs, new EmojiDownloadDialog(manager), () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        SignInScreens.await(() -> done[0] ? true : null);
    }
}
