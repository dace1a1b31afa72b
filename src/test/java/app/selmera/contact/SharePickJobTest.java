package app.selmera.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static app.selmera.testing.SignInScreens.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.contact.mvp.ui.activity.SelectLocalContactActivity;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picking a contact to share with: the pick page lists my contacts from the device's database
 * and hands back the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class SharePickJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theContactTappedIsHandedBack() throws Exception {
        StartupProviders.run();
        DeviceAccount.store(new StandInSignIn(api.server()).signIn("15550121"));
        User friend = new User();
        friend.setUserId("100777");
        friend.setNickName("Ada");
        friend.setType(1);
        friend.setUserRelation(2);
        DatabaseManager.getSyncRepository().saveUser(friend);
        DatabaseManager.getContactRepository().insertOrReplaceContact(new Contact("100777", 1, 1L, null));

        Bundle param = new Bundle();
        param.putBoolean("withSel", false);
        SelectLocalContactActivity pick = Robolectric.buildActivity(SelectLocalContactActivity.class,
                new Intent().putExtra("param", param).putExtra("share", Bundle.EMPTY)).setup().get();
        RecyclerView list = pick.findViewById(R.id.listRv);
        await(() -> list.getAdapter().getItemCount() > 0 ? list.findViewHolderForAdapterPosition(0) : null)
                .itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("100777", shadowOf(pick).getResultIntent().getStringExtra("userId"));
    }
}
