package app.selmera.login;

import app.selmera.testing.StartupProviders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.selmera.base.bean.RequestResult;
import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.database.bean.ExpertLang;
import app.selmera.login.viewModel.ProfileViewModel;
import app.selmera.mine.viewmodel.ExpertLanguageViewmodel;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import kotlin.Unit;

import java.util.Collections;

import retrofit2.http.GET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new user's profile (gender, nickname, birthday) is saved on the server through the contact
 * worker; a woman's languages are saved with it, and her nickname is no longer free for others.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the contact and mine APIs keep the client of the first server they were built with.
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network", "app.selmera.mine.network"})
public class ProfileJobTest {

    /** The profile path of contact/network/ContactApi. */
    interface Profile {
        @GET("/v1/user/profile")
        Observable<ResponseResult<JsonObject>> profile();
    }

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Before
    public void runStartupProviders() {
        StartupProviders.run();
    }

    @Test
    public void aNewUsersProfileIsSavedOnTheServer() throws Exception {
        new StandInSignIn(server).signIn("15550052");
        ProfileViewModel profile = new ProfileViewModel();
        profile.setGender(2);
        profile.updateProfile(profile.toJsonData(true, "Mia", "2000-01-02", null));
        for (int i = 0; i < 500 && profile.getResultLiveData().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(profile.getResultLiveData().getValue());

        JsonObject saved = HttpClientManager.INSTANCE.createService(Profile.class).profile().blockingFirst().data;
        assertEquals("Mia", saved.get("nick_name").getAsString());
        assertEquals(2, saved.get("gender").getAsInt());
        assertEquals("2000-01-02", saved.get("birthday").getAsString());

        // A woman's profile needs her languages: chosen, they are saved and handed back as spoken.
        ExpertLang english = new ExpertLang();
        english.setLang("en");
        ExpertLanguageViewmodel languages = new ExpertLanguageViewmodel();
        languages.saveExpertLanguage(Collections.singletonList(english));
        RequestResult<ResponseUserInfo> chosen = StandInSignIn.await(languages.getSaveResult(), null);
        assertEquals(Collections.singletonList("en"), chosen.getData().getEquipmentExpertLanguage());
        assertEquals("[\"en\"]", HttpClientManager.INSTANCE.createService(Profile.class).profile().blockingFirst()
                .data.get("expertLangs").toString());

        // Another new user can't take her nickname.
        new StandInSignIn(server).signIn("15550053");
        ProfileViewModel other = new ProfileViewModel();
        other.setStep(1);
        Boolean[] free = new Boolean[1];
        other.checkNickname("Mia", ok -> {
            free[0] = ok;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && free[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(Boolean.FALSE, free[0]);
    }
}
