package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.comp.base.bean.MediaBean;
import app.selmera.database.DatabaseManager;
import app.selmera.base.view.simpledatalist.SimpleDataListComponentView;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.InviteProfileActivity;
import app.selmera.login.mvp.ui.activity.ProfileActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.mediaeditor.mvp.ui.activity.CropPhotoActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.ExpertLanguageActivity;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;
import com.syralia.ext.BitmapKtKt;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A new phone registers as a woman from the app's start, saved on the server, and goes on to her
 * profile: an avatar cropped square from a photo of the album, her age read in its label, and her
 * languages chosen in the language picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class WomanProfileJobTest {

    // Retrofit hands enqueue callbacks to the main thread, as the avatar upload's callers expect,
    // only where java.vm.name says Android (this class's JVM is its own).
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aNewWomanGivesACroppedAvatarHerAgeAndHerLanguages() throws Exception {
        // The app's start: the launcher (which writes the language table) goes on to the sign-in page.
        StartupProviders.run();
        MainScreen.grantAsked();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WYLoginActivity.class.getName(), SignInScreens.routedFrom(FirstActivity.class, launch).getComponent().getClassName());
        InviteProfileActivity register = Robolectric.buildActivity(InviteProfileActivity.class, RegisterJobTest.signInByCode(api.server(), "650 253 0004")).setup().get();
        SignInScreens.tap(register.findViewById(R.id.girlContainer));
        register.findViewById(R.id.login_profile_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, SignInScreens.started(ProfileActivity.class)).setup().get();
        assertEquals(2, SignInScreens.call(api.server(), "GET", "v1/user/profile",
                DatabaseManager.getAccountManager().getAccount().getToken(), null).getAsJsonObject("data").get("gender").getAsInt());
        // The screen's taps are throttled by the clock since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        SignInScreens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);

        // The avatar: a photo picked in the album, cropped square.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        Intent album = SignInScreens.await(SignInScreens::nextStarted);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        assertTrue(BitmapKtKt.saveBitmapToFile(Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888), photo, Bitmap.CompressFormat.JPEG, 100));
        ArrayList<MediaBean> picked = new ArrayList<>();
        picked.add(new MediaBean("image/jpeg", Uri.fromFile(photo), 0));
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("medias", picked));
        Intent cropping = SignInScreens.started(CropPhotoActivity.class);
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropping).setup().get();
        SignInScreens.until(() -> crop.findViewById(app.selmera.mediaeditor.R.id.top_mask).getVisibility() == View.VISIBLE ? true : null);
        crop.findViewById(app.selmera.mediaeditor.R.id.confirm).performClick();
        SignInScreens.until(() -> crop.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("cropPath"));
        assertEquals(cropped.getWidth(), cropped.getHeight());

        // The age, chosen in its picker, reads in its label.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Empty until picked, the age and language fields show their hint words.
        TextView age = profile.findViewById(R.id.login_profile_birthday_tv);
        TextView language = profile.findViewById(R.id.login_profile_language_tv);
        assertFalse(age.getHint().toString().isEmpty() || language.getHint().toString().isEmpty());
        // The form scrolls under the toolbar: a finger brings each field up before it taps it.
        age.requestRectangleOnScreen(new Rect(0, 0, age.getWidth(), age.getHeight()), true);
        SignInScreens.tap(age);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(((TextView) profile.findViewById(R.id.login_profile_birthday_tv)).getText().toString().contains("18"));

        // Her languages: English and Khmer picked in the language picker and saved by its toolbar's word.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        language.requestRectangleOnScreen(new Rect(0, 0, language.getWidth(), language.getHeight()), true);
        SignInScreens.tap(language);
        ExpertLanguageActivity picker = Robolectric.buildActivity(ExpertLanguageActivity.class,
                SignInScreens.started(ExpertLanguageActivity.class)).setup().get();
        RecyclerView languages = ((SimpleDataListComponentView<?>) picker.findViewById(app.selmera.mine.R.id.dataComponentView)).getRecyclerView();
        TextView english = SignInScreens.until(() -> languages.findViewHolderForAdapterPosition(1) == null ? null
                : (TextView) languages.findViewHolderForAdapterPosition(1).itemView.findViewById(app.selmera.mine.R.id.nameTv));
        assertEquals("English", english.getText().toString());
        ((View) english.getParent()).performClick();
        TextView khmer = languages.findViewHolderForAdapterPosition(2).itemView.findViewById(app.selmera.mine.R.id.nameTv);
        assertEquals("Khmer", khmer.getText().toString());
        ((View) khmer.getParent()).performClick();
        TextView save = picker.findViewById(app.selmera.base.R.id.toolbar_r_txt);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        SignInScreens.until(() -> picker.isFinishing() ? true : null);
        TextView chosen = profile.findViewById(R.id.login_profile_language_tv);
        SignInScreens.until(() -> chosen.getText().length() > 0 ? true : null);
        assertEquals("en-US,km-KH", chosen.getText().toString());
    }
}
