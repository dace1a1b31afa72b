package app.selmera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.message.activity.ChatActivity;
import app.selmera.message.components.conversation.ItemThumbnailView;
import app.selmera.message.mvp.ui.activity.MessageMediaActivity;
import app.selmera.message.mvp.ui.activity.PreviewChatMediaPageActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The media gallery of a chat: a photo Alice sent Bob shows in his chat; tapping it opens the
 * preview, whose media button opens the chat's gallery with the photo under its month, with no
 * duration label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MediaGalleryJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aReceivedPhotoStandsInTheChatsGallery() throws Exception {
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        StandInSignIn signIn = new StandInSignIn(api.server());
        JsonObject alice = signIn.account("15550901");
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn("15550902");
        ChatDevice.connect(bob, "15550902", 1);
        PeerSocket aliceDevice = new PeerSocket(signIn, alice, bob);

        // Alice uploads a photo in two steps and sends it.
        JsonObject slot = SignInScreens.call(api.server(), "PUT", "v1/attachments/image/1",
                alice.get("token").getAsString(), "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        new OkHttpClient().newCall(new Request.Builder().url(slot.get("putUrl").getAsString())
                .put(RequestBody.create(photo, MediaType.get("image/png"))).build()).execute().close();
        aliceDevice.image(bob.get("user_id").getAsString(), slot.get("getUrl").getAsString(), 40, 30);
        UserMessage stored = SignInScreens.await(() -> {
            UserMessage m = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(aliceId);
            return m != null && m.getType() == 2 ? m : null;
        });

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", aliceId)).setup().get();
        ItemThumbnailView thumbnail = SignInScreens.await(() -> find(chat.findViewById(R.id.listRv), ItemThumbnailView.class));
        thumbnail.findViewById(R.id.picture_iv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewChatMediaPageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals((long) stored.getId(), preview.getLongExtra("id", -1));

        PreviewChatMediaPageActivity page = Robolectric.buildActivity(PreviewChatMediaPageActivity.class, preview).setup().get();
        page.findViewById(R.id.toolbar_r_img1).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageMediaActivity.class.getName(), gallery.getComponent().getClassName());
        MessageMediaActivity media = Robolectric.buildActivity(MessageMediaActivity.class, gallery).setup().get();
        RecyclerView grid = media.findViewById(R.id.message_media_list);
        // The month's header, then the photo.
        assertEquals(2, grid.getAdapter().getItemCount());
        // A photo shows no duration label: the label stands in the video badge, hidden for photos.
        View photoItem = SignInScreens.await(() -> grid.findViewHolderForAdapterPosition(1)).itemView;
        assertTrue(photoItem.findViewById(R.id.message_media_item_image).isShown());
        assertFalse(photoItem.findViewById(R.id.message_media_item_time_text).isShown());
        aliceDevice.close();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
