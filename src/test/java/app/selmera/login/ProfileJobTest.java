package app.selmera.login;

import app.selmera.testing.StartupProviders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.selmera.login.viewModel.ProfileViewModel;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import retrofit2.http.GET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A new user's profile (gender, nickname, birthday) is saved on the server through the contact worker. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the contact API keeps the client of the first server it was built with.
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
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
    }
}
