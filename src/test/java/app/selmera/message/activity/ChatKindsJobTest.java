package app.selmera.message.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.message.EmojiPackJobTest;
import app.selmera.message.R;
import app.selmera.message.bean.response.EmojiPackage;
import app.selmera.message.components.emoji.ServerEmojiGridView;
import app.selmera.message.fragment.ChatInputFragment;
import app.selmera.message.mvp.ui.activity.EmojiPackManagerActivity;
import app.selmera.message.mvp.ui.activity.TransferMessageActivity;
import app.selmera.message.utils.MessageHelper;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.util.AudioDecryptor;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;


import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/**
 * Send a voice note, a card and a sticker: beside texts and photos (ChatJobTest), a voice note
 * recorded by press-to-talk, a contact's card and a picture of a downloaded emoji pack picked in
 * the chat's emoji panel, sent from the chat screen, reach the peer with their kinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChatKindsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /**
     * The chat sends a voice note (the press-to-talk recorder encodes what the microphone heard and
     * hands its file and length (ms) to the sender when the finger lifts), the card of a contact
     * picked for it (through the forward page) and a picture of an emoji pack from the emoji panel.
     */
    @Test
    public void sendAVoiceNoteACardAndASticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDevice.Pair chat = new ChatDevice.Pair(api.server(), "15550311", "15550312");
        String bobId = chat.bob.get("user_id").getAsString();
        JsonObject carol = chat.signIn.account("15550313");
        String carolId = carol.get("user_id").getAsString();
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", carol.get("token").getAsString(), "{\"nick_name\":\"Carol\"}");
        PeerSocket carolDevice = new PeerSocket(chat.signIn, carol, chat.bob);
        carolDevice.text(bobId, "hi Bob");
        SignInScreens.await(() -> DatabaseManager.getSyncRepository().findUser(carolId));

        // Bob downloads an emoji pack that the operators published, on the emoji packs' manager page.
        api.server().publishEmojiPack("Dogs", EmojiPackJobTest.square(0xFF9800), EmojiPackJobTest.square(0xE91E63), EmojiPackJobTest.square(0x3F51B5));
        EmojiPackManagerActivity manager = Robolectric.buildActivity(EmojiPackManagerActivity.class,
                new Intent(app, EmojiPackManagerActivity.class)).setup().get();
        RecyclerView packs = manager.findViewById(R.id.listRv);
        View pack = SignInScreens.await(() -> packs.getChildCount() > 0 ? packs.getChildAt(0) : null);
        pack.findViewById(R.id.optionsIv).performClick();
        long catalogId = ((EmojiPackage.Category) ((BaseQuickAdapter<?, ?>) packs.getAdapter()).getData().get(0)).getId();
        SignInScreens.await(() -> DatabaseManager.getMessageRepository().getEmojisByCatalog(catalogId).size() == 2 ? true : null);

        ChatActivity activity = chat.openChat();
        ChatInputFragment input = (ChatInputFragment) activity.getSupportFragmentManager().findFragmentById(R.id.input_wrap);

        // Bob is a host (hosts use voice mode and the emoji panel without the first-charge offer, as
        // his profile says).
        api.server().setUserType(bobId, 10);
        User me = DatabaseManager.getSyncRepository().findUser(bobId);
        me.setType(10);
        DatabaseManager.getSyncRepository().saveUser(me);

        // He turns to voice, where "press to talk" shows its word before the first press, and holds
        // it while his microphone hears a tone, until the recorder's dialog counts a second, and lets
        // go: the note, encoded to MP3, reaches the peer in the frame with its sound.
        MainScreen.grantAsked();
        ShadowAudioRecord.setSourceProvider(new Microphone());
        activity.findViewById(R.id.extOneIv).performClick();
        TextView talk = activity.findViewById(R.id.pressTalkTv);
        assertEquals(activity.getString(R.string.message_press_talk), talk.getText().toString());
        SignInScreens.until(() -> talk.getWidth() > 0 && talk.getHeight() > 0 ? true : null);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        SignInScreens.until(() -> {
            TextView counted = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_duration);
            return counted != null && "0:01".equals(counted.getText().toString()) ? true : null;
        });
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ChatMessages.ChatMessage voice = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.AUDIO);
        assertNotNull("the voice note did not reach the peer", voice);
        assertTrue(ChatMessages.AudioMessage.parseFrom(voice.getContent()).getDuration() >= 1);
        File heardNote = new File(app.getCacheDir(), "heard.mp3");
        Files.write(heardNote.toPath(), ChatMessages.AudioMessage.parseFrom(voice.getContent()).getAudio().toByteArray());
        File heardPcm = new File(app.getCacheDir(), "heard.raw");
        assertEquals(0, FFmpeg.execute(new String[]{"-y", "-f", "mp3", "-i", heardNote.getAbsolutePath(),
                "-f", "s16le", "-ac", "1", "-ar", "16000", heardPcm.getAbsolutePath()}));
        java.nio.ShortBuffer samples = java.nio.ByteBuffer.wrap(Files.readAllBytes(heardPcm.toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double energy = 0;
        for (int i = 0; i < samples.limit(); i++) {
            energy += (double) samples.get(i) * samples.get(i);
        }
        assertTrue("the note is silent", samples.limit() >= 8000 && Math.sqrt(energy / samples.limit()) > 2000);

        // A long note (over 100 KB) is uploaded encrypted with its secret key, which the peer
        // decrypts it with: it reaches the peer as recorded.
        File longNote = bytes(app, "long.mp3", 150_000);
        byte[] recorded = Files.readAllBytes(longNote.toPath());
        input.getSendHelper().sendVideo(longNote.getAbsolutePath(), 9000L);
        ChatMessages.AudioMessage uploaded = ChatMessages.AudioMessage.parseFrom(
                chat.alice.awaitNext(ChatMessages.ChatMessage.Type.AUDIO).getContent());
        File downloaded = new File(app.getCacheDir(), "downloaded");
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(uploaded.getUrl()).build()).execute()) {
            Files.write(downloaded.toPath(), response.body().bytes());
        }
        File played = new File(app.getCacheDir(), "played");
        AudioDecryptor.decrypt(uploaded.getSecretKey(), downloaded.getAbsolutePath(), played.getAbsolutePath());
        assertArrayEquals(recorded, Files.readAllBytes(played.toPath()));

        // The contact picked for a card comes back to the chat, which opens the forward page on it.
        activity.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("userId", carolId));
        Intent forward = SignInScreens.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || TransferMessageActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        TransferMessageActivity transfer = Robolectric.buildActivity(TransferMessageActivity.class, forward).setup().get();
        transfer.findViewById(R.id.tofriend_send_bt).performClick();
        ChatMessages.ChatMessage card = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.CONTACTS);
        assertNotNull("the card did not reach the peer", card);
        ChatMessages.ContactsMessage contact = ChatMessages.ContactsMessage.parseFrom(card.getContent());
        assertEquals(carolId, contact.getId());
        assertEquals("Carol", contact.getName().toStringUtf8());

        // Bob opens the emoji panel from the input's actions, turns to the pack and taps a picture.
        RecyclerView actions = activity.findViewById(R.id.smallActionRv);
        SignInScreens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return actions.getChildCount() > 0 ? actions : null;
        }).getChildAt(actions.getChildCount() - 1).performClick();
        TabLayout tabs = activity.findViewById(R.id.emoji_pager_tab);
        tabs.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pages = activity.findViewById(R.id.emoji_pager_vp);
        RecyclerView pictures = SignInScreens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; pages.getCurrentItem() == 3 && i < pages.getChildCount(); i++) {
                RecyclerView list = pages.getChildAt(i) instanceof ServerEmojiGridView ? pages.getChildAt(i).findViewById(R.id.emoji_list_rv) : null;
                if (list != null && list.getChildCount() > 0) {
                    return list;
                }
            }
            return null;
        });
        pictures.getChildAt(1).performClick();
        Emoji picked = DatabaseManager.getMessageRepository().getEmojisByCatalog(catalogId).get(1);
        ChatMessages.ChatMessage sticker = chat.alice.awaitNext(ChatMessages.ChatMessage.Type.EMOTICON);
        assertNotNull("the sticker did not reach the peer", sticker);
        ChatMessages.EmoticonMessage emoticon = ChatMessages.EmoticonMessage.parseFrom(sticker.getContent());
        assertEquals(picked.getUrl(), emoticon.getUrl());
        assertEquals(picked.getMd5(), emoticon.getMd5());

        // Alice answers with a short note: Bob's device keeps its sound where his player reads it.
        File reply = bytes(app, "reply.mp3", 2000);
        chat.alice.audio(bobId, Files.readAllBytes(reply.toPath()), Md5Utils.md5File(reply), 2);
        UserMessage heard = SignInScreens.await(() -> {
            UserMessage m = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(chat.aliceId);
            return m != null && m.getType() == 3 ? m : null;
        });
        AudioMessage note = GsonUtils.fromJson(heard.getContent(), AudioMessage.class);
        assertTrue(note.isContainAudio());
        assertArrayEquals(Files.readAllBytes(reply.toPath()),
                Files.readAllBytes(new File(MessageHelper.ensureLocalFile(note.getAudioPath())).toPath()));

        chat.alice.close();
        carolDevice.close();
    }

    /** The device's microphone hearing a 440 Hz tone, at its own pace (10 ms a read), until it stops. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider,
            ShadowAudioRecord.AudioRecordSource {
        private AudioRecord record;
        private long sample;

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            this.record = record;
            return this;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return 0;
            }
            int read = Math.min(size, 160);
            for (int i = 0; i < read; i++) {
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return read;
        }
    }

    private static File bytes(Application app, String name, int length) throws Exception {
        File file = new File(app.getCacheDir(), name);
        byte[] data = new byte[length];
        new java.util.Random(length).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
