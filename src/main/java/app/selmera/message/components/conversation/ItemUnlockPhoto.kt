/*
 * Shows a chat card for photos or videos that were unlocked, decoded from a JSON list in
 * setContent. initView and bindViews do nothing. A single item shows its thumbnail, plus a video
 * flag when its type is 2. Several items show the first thumbnail with a count. Tapping the card
 * builds PrivateAlbum entries and opens the preview for peerId at index 0.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.view.loadPlain
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.UnlockPhoto
import app.selmera.message.R
import app.selmera.message.databinding.MessageConversationUnlockPhotoBinding
import app.selmera.router.RouterNavigation

class ItemUnlockPhoto @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseItemView(context, attrs, defStyleAttr) {
    private val binding = MessageConversationUnlockPhotoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Ids are the current time plus the index, so entries from one call are distinct. For example,
     * currentTime 5000 gives 5000, 5001, 5002. Every entry is built with isPay = true.
     */
    private fun openPhotoAlbum(items: List<UnlockPhoto>, view: View) {
        val albums = arrayListOf<PrivateAlbum>()
        val currentTime = System.currentTimeMillis()
        items.forEachIndexed { index, item ->
            albums.add(PrivateAlbum(id = currentTime + index, thumbnail = item.thumbnail, url = item.url, type = item.type, isPay = true))
        }
        RouterNavigation.openPhotoPreviewForUser(peerId, albums, 0)
    }

    override fun initView(context: Context?) {
    }

    override fun bindViews() {
    }

    /**
     * Null or empty content, a failed parse or an empty list returns early and keeps whatever the
     * view showed before.
     */
    fun setContent(content: String?, name: String) {
        if (content.isNullOrEmpty()) {
            return
        }
        val items = GsonUtils.fromJsonList(content, UnlockPhoto::class.java) ?: return
        if (items.isEmpty()) {
            return
        }
        binding.run {
            pictureIv.visibility = if (items.size == 1) VISIBLE else GONE
            multiPhotosWrap.visibility = if (items.size > 1) VISIBLE else GONE
            videoFlagIv.visibility = if (items.size == 1 && items[0].type == 2) VISIBLE else GONE
            if (items.size == 1) {
                pictureIv.loadPlain(items[0].thumbnail)
            } else {
                pictureMultiIv.loadPlain(items[0].thumbnail)
                pictureCountTv.text = context.getString(R.string.picture_count_tv, items.size)
            }
            // Single item of type 1 gives 0 (image title), single item of type 2 gives 1 (video
            // title). Anything else, such as several items or one item of type 3, gives 2 (the
            // combined title).
            val title = if (items.size == 1 && items[0].type == 1) 0
                else if (items.size == 1 && items[0].type == 2) 1 else 2
            titleTv.text = when(title) {
                0 -> context.getString(R.string.chat_unlock_image, name)
                1 -> context.getString(R.string.chat_unlock_video, name)
                else -> context.getString(R.string.chat_unlock_all, name)
            }
            // The listener is set on the card itself and replaced each time setContent succeeds,
            // capturing the latest items.
            setOnClickListener { openPhotoAlbum(items, it) }
        }
    }
}
