package app.selmera.contact;

import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;
import android.widget.TextView;

import app.selmera.contact.mvp.ui.activity.AssistantDetailActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The official assistant's page: it shows the assistant as stored on the device, has the contact
 * worker fetch the assistant from the server, and shows the name the server has once it changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class AssistantDetailJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void thePageShowsTheAssistantAsTheServerHasIt() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject assistant = signIn.account("15550151");
        String assistantId = assistant.get("user_id").getAsString();
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", assistant.get("token").getAsString(),
                "{\"nick_name\":\"Helper\"}");
        api.server().setUserType(assistantId, 999);
        DeviceAccount.store(signIn.signIn("15550152"));
        User stored = new User();
        stored.setUserId(assistantId);
        stored.setNickName("Old name");
        stored.setType(999);
        DatabaseManager.getSyncRepository().saveUser(stored);

        AssistantDetailActivity page = Robolectric.buildActivity(AssistantDetailActivity.class,
                new Intent().putExtra("userId", assistantId)).setup().get();
        TextView name = page.findViewById(R.id.name_tv);
        await(() -> "Helper".contentEquals(name.getText()) ? true : null);
    }
}
