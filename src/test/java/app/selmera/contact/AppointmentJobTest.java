package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static app.selmera.testing.SignInScreens.await;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.selmera.base.bean.RequestResult;
import app.selmera.contact.activity.AppointmentActivity;
import app.selmera.contact.activity.AppointmentHistoryActivity;
import app.selmera.contact.bean.response.AppointmentHistoryData;
import app.selmera.contact.viewModel.AppointmentViewModel;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.PaidChatHost;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Booking a host: the appointment page loads the host's booked times and price, booking the time
 * picked (at first the earliest allowed) pays the price and opens the appointment history; the
 * host's records show the booking waiting for the host (status 1), and mine list it once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class AppointmentJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void bookingAHostPaysAndWaitsForTheHost() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject host = signIn.signIn("15550111");
        String hostId = host.get("user_id").getAsString();
        PaidChatHost.setUp(30);
        api.server().setUserType(hostId, 10);
        JsonObject me = signIn.signIn("15550112");
        api.server().creditDiamonds(me.get("user_id").getAsString(), 100);
        DeviceAccount.store(me);

        AppointmentActivity page = Robolectric.buildActivity(AppointmentActivity.class,
                new Intent().putExtra("userId", hostId)).setup().get();
        View book = page.findViewById(R.id.go_appointment_btn);
        await(() -> book.getVisibility() == View.VISIBLE ? book : null).performClick();

        Intent history = await(SignInScreens::nextStarted);
        assertEquals(AppointmentHistoryActivity.class.getName(), history.getComponent().getClassName());
        JsonArray records = SignInScreens.call(api.server(), "POST", "v1/user/booking/records",
                host.get("token").getAsString(), "{\"type\":10}").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, records.size());
        assertEquals(me.get("user_id").getAsString(), records.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(1, records.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(70, SignInScreens.call(api.server(), "GET", "v1/profile/statis",
                me.get("token").getAsString(), null).getAsJsonObject("data").get("diamonds").getAsInt());

        // My history lists the booking once: the page after it is empty and ends the list.
        User myself = new User();
        myself.setUserId(me.get("user_id").getAsString());
        DatabaseManager.getSyncRepository().saveUser(myself);
        AppointmentHistoryActivity list = Robolectric.buildActivity(AppointmentHistoryActivity.class, history).setup().get();
        AppointmentViewModel model = new ViewModelProvider(list).get(AppointmentViewModel.class);
        RequestResult<List<AppointmentHistoryData>> first = StandInSignIn.await(model.getHistoryLiveData(), null);
        if (!first.getData().isEmpty()) {
            // the list asks for the next page as its end shows
            model.queryAppointmentHistory(false);
        }
        await(() -> model.getHistoryLiveData().getValue().getData().isEmpty() ? true : null);
        assertEquals(1, list.getListHelper().getAdapter().getData().size());
    }
}
