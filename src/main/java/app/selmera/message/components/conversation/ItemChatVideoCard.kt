/*
 * Shows a video introduction card in a conversation: setContent parses the JSON content, loads its
 * image, and makes the whole view open the video preview on click.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import app.selmera.database.bean.IntroduceVideo
import app.selmera.lib.base.util.GsonUtils
import app.selmera.message.databinding.MessageConversationChatVideoCardBinding

import com.bumptech.glide.Glide

import app.selmera.router.RouterNavigation

class ItemChatVideoCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseItemView(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated attached to this view, so the layout exists as soon as the
     * constructor runs.
     */
    private val binding =
        MessageConversationChatVideoCardBinding.inflate(LayoutInflater.from(context), this, true)

    override fun initView(context: Context?) {
        // No meaningful codes
    }

    override fun bindViews() {
        // No meaningful codes
    }

    fun setContent(content: String) {
        // If parsing gives null, the method returns early and leaves any earlier image and click
        // listener in place.
        val introduceVideo: IntroduceVideo = GsonUtils.fromJson(content, IntroduceVideo::class.java) ?: return
        Glide.with(context).load(introduceVideo.image).into(binding.pictureIv)
        setOnClickListener {
            RouterNavigation.openPaychatVideoPreview(introduceVideo)
        }
    }
}
