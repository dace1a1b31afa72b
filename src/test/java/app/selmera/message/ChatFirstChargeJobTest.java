package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.login.manager.FirstChargeManager;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.components.emoji.SystemEmojiGridView;
import app.selmera.message.work.SendMsgWorker;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat's input and the first charge: a user who never recharged is offered the first charge
 * on touching the input; once recharged, the user types, picks an emoji from the panel and sends by
 * touch, and the text reaches the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatFirstChargeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theInputOffersTheFirstChargeUntilTheUserHasRecharged() throws Exception {
        JsonObject alice = MainScreen.signIn(api.server(), "15550841");
        JsonObject bob = MainScreen.signIn(api.server(), "15550842");
        MainScreen.open(bob);
        MainScreen.until(() -> FirstChargeManager.INSTANCE.getFirstChargeConfig());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("userId", alice.get("user_id").getAsString())).setup().get();
        View input = chat.findViewById(R.id.extInputEt);

        // No recharge yet: touching the input offers the first charge (the smallest product, 60 diamonds at $1.00).
        touch(input);
        DialogFragment offer = MainScreen.until(() ->
                (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("FirstChargeDialogFragment"));
        View dialog = MainScreen.until(offer::getView);
        assertEquals("+60", ((TextView) dialog.findViewById(R.id.diamond_amount_tv)).getText().toString());
        assertEquals("$1.00", ((TextView) dialog.findViewById(R.id.now_price_tv)).getText().toString());
        offer.dismiss();

        // Recharged: the input takes the touch, the emoji panel opens, and text with an emoji is sent.
        api.server().creditDiamonds(bob.get("user_id").getAsString(), 60);
        MainScreen.until(() -> Boolean.FALSE.equals(FirstChargeManager.INSTANCE.getFirstChargeConfig().getFirstRecharge()) ? true : null);
        touch(input);
        assertTrue(input.isFocused());
        ((TextView) input).setText("hi");
        Selection.setSelection((Spannable) ((TextView) input).getText(), 2);
        RecyclerView actions = chat.findViewById(R.id.smallActionRv);
        MainScreen.until(() -> actions.getChildCount() > 0 ? actions : null).getChildAt(actions.getChildCount() - 1).performClick();
        ViewPager pages = chat.findViewById(R.id.emoji_pager_vp);
        SystemEmojiGridView emojis = MainScreen.until(() -> {
            for (int i = 0; pages.isShown() && i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i) instanceof SystemEmojiGridView) {
                    return (SystemEmojiGridView) pages.getChildAt(i);
                }
            }
            return null;
        });
        RecyclerView grid = emojis.findViewById(R.id.emoji_list_rv);
        MainScreen.until(() -> grid.getChildCount() > 0 ? grid : null).getChildAt(0).performClick();
        assertEquals("hi" + new String(Character.toChars(128512)), ((TextView) input).getText().toString());
        emojis.findViewById(R.id.send_emoji_iv).performClick();
        assertEquals("", ((TextView) input).getText().toString());
        // The send work starts on the main looper, behind the paused frames: run frames until it is done.
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        MainScreen.until(() -> {
            try {
                return work.getWorkInfosByTag(SendMsgWorker.class.getName()).get().get(0).getState().isFinished() ? true : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        PeerSocket peer = new PeerSocket(new StandInSignIn(api.server()), alice, bob);
        assertEquals("hi" + new String(Character.toChars(128512)),
                peer.next(ChatMessages.ChatMessage.Type.TEXT).getContent().toStringUtf8());
        peer.close();
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("FirstChargeDialogFragment"));
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
