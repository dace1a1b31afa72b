/*
 * Builds the emoji panel's tab list from fixed entries and database records. getEmojiDataList adds
 * a system tab (id -3), a custom tab (id -2), a big-emoji tab (id -1), then one tab per repository
 * catalog for the saved language. Building the custom tab also deletes custom emoji records whose
 * file no longer exists, so each call can write to the database.
 */
package mvp.emoji.panel

import app.selmera.base.manager.LocaleManager
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.database.DatabaseManager
import app.selmera.mediaeditor.R
import com.syralia.media.ui.widget.emoji.EmojiData
import java.io.File

class EmojiPanelPresenter : MvpContracts.BaseModel<Any?>() {

    /**
     * Sub-items are two fixed game icons, then stored custom emojis in reversed repository order,
     * then an add button. A delete/finish button follows when the repository returned any records,
     * even if every one was dropped for a missing file.
     */
    private fun buildCustomEmojiData() : EmojiData {
        val customEmojiData =
                EmojiData(-2L, iconResId = R.drawable.media_ui_emoji_ic_collect)
        val subCustomEmojis = mutableListOf<EmojiData>()
                subCustomEmojis.add( EmojiData(-2L,
                        1, iconResId = R.drawable.message_ic_game_1))
                subCustomEmojis.add( EmojiData(-2L,
                        1, iconResId = R.drawable.message_ic_game_2s))
        val emojis = DatabaseManager.getMessageRepository().getEmojis(0)

        emojis?.reverse()
        emojis?.forEach {
            if (File(it.path).exists()) {
                subCustomEmojis.add( EmojiData(-2L,
                        iconPath = it.path))
            } else {
                // the file is gone, so drop the stale record
                DatabaseManager.getMessageRepository().deleteEmoji(it)
            }

        }
        subCustomEmojis.add(EmojiData.createAddButton(R.drawable.media_ui_emoji_ic_add))
        if (emojis.isNotEmpty()) {
            subCustomEmojis.add(
                    EmojiData.createConfirmButton(R.drawable.media_ui_emoji_ic_delete_btn,
                            R.drawable.media_ui_emoji_ic_delete_finish))
        }
        customEmojiData.data = subCustomEmojis
        return customEmojiData
    }
    private fun buildCatalogEmojis(catalogId: Long): List<EmojiData>  {
        // Catalog id -1 queries with flag 1 and every other id with 2; for example,
        // buildCatalogEmojis(7) calls getCatalogEmojiPaths(2, 7).
        val isBigEmoji = if (catalogId == -1L) {
            1
        } else {
            2
        }
        val emojis = mutableListOf<EmojiData>()
        DatabaseManager.getMessageRepository().getCatalogEmojiPaths(isBigEmoji, catalogId).forEach {
            emojis.add(EmojiData(catalogId, iconPath = it))
        }
        return emojis
    }


    fun getEmojiDataList(): List<EmojiData> {
        val emojiDataList = mutableListOf<EmojiData>()
        val languageForDb = LocaleManager.getSavedLanguage()
        val emojiRecommand = DatabaseManager.getMessageRepository()
                .getEmojiCatalogs(languageForDb)
        val emojis = mutableListOf<EmojiData>()
        val system = EmojiData(-3L,
                iconResId = R.drawable.media_ui_emoji_ic_system)
        emojis.add(system)
        emojis.add(buildCustomEmojiData())

        val bigEmojiCatalog = EmojiData(-1,
                name = "big Emoji",
                iconResId = R.drawable.media_ui_emoji_ic_big_system,
                data = buildCatalogEmojis(-1)
        )
        emojis.add(bigEmojiCatalog)

        // Each catalog becomes a tab after the three fixed ones, holding that catalog's emoji
        // paths under its own id.
        emojiRecommand.forEach {
            val emojiData = EmojiData(
                    it.catalogId,
                    name = it.catalogName,
                    iconPath = it.catalogIcon,
                    data = buildCatalogEmojis(it.catalogId),
            )
            emojis.add(emojiData)
        }

        emojiDataList.addAll(emojis)

        return emojiDataList
    }

}
