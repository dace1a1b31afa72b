package mvp.emoji.panel;

import static org.junit.Assert.assertEquals;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import com.syralia.media.ui.widget.emoji.EmojiData;

import java.io.File;
import java.util.List;

import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The emoji panel of the photo and video editors: tabs in fixed order, the collect tab built from
 * the stored emojis, a record whose file is gone dropped from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelPresenterTest {

    @Test
    public void tabsComeInOrderAndAMissingCollectedFileIsDropped() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), "emoji_panel");
        DatabaseManager.getAccountManager().saveAccount(new Account("1", "token", 0, "1000", "device", 0, "0", null));
        File kept = File.createTempFile("emoji", ".gif");
        DatabaseManager.getMessageRepository().addCustomEmoji(kept.getAbsolutePath(), 0);
        DatabaseManager.getMessageRepository().addCustomEmoji(new File(kept.getParent(), "gone.gif").getAbsolutePath(), 0);

        List<EmojiData> tabs = new EmojiPanelPresenter().getEmojiDataList();

        assertEquals(3, tabs.size());
        assertEquals(EmojiData.EMOJI_TYPE_SYSTEM, tabs.get(0).getId());
        assertEquals(EmojiData.EMOJI_TYPE_COLLECT, tabs.get(1).getId());
        assertEquals(EmojiData.EMOJI_TYPE_BIG_EMOJI, tabs.get(2).getId());
        List<EmojiData> collect = tabs.get(1).getData();
        // two game icons, the kept emoji, then the add and delete buttons
        assertEquals(5, collect.size());
        assertEquals(kept.getAbsolutePath(), collect.get(2).getIconPath());
        assertEquals(EmojiData.EMOJI_FLAG_ADD, collect.get(3).getId());
        assertEquals(EmojiData.EMOJI_FLAG_DELETE, collect.get(4).getId());
        assertEquals(1, DatabaseManager.getMessageRepository().getEmojis(0).size());
    }
}
