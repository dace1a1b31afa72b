package app.selmera.message.activity;

import app.selmera.testing.StartupProviders;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.message.R;
import app.selmera.message.work.SendMsgWorker;
import app.selmera.testing.StandInApi;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.selmera.messager.ShadowRouteScan;

/**
 * Open a conversation and send a text: the chat screen opens on a peer, a blank input sends
 * nothing, a text is handed to the send work for that peer and the input is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();
    private Context context;

    @Before
    public void setUp() {
        StartupProviders.run();
        context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().setNowUserId("1000");
        DatabaseManager.getInstance().init(context, "1000");
        DatabaseManager.getAccountManager().saveAccount(new Account("555", "token", 0, "1000", "device", 0, "0", null));
    }

    private List<WorkInfo> queuedSends() throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(SendMsgWorker.class.getName()).get();
    }

    @Test
    public void openAConversationAndSendAText() throws Exception {
        Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", "2001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.extInputEt);

        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(0, queuedSends().size());

        input.setText(" hello ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        List<WorkInfo> sends = queuedSends();
        assertEquals(1, sends.size());
        assertEquals("", input.getText().toString());
    }
}
