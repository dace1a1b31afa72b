/*
 * Renders a shared community article as a conversation card. setContent parses the JSON and shows
 * a thumbnail or video cover with badges. It builds the title from clickable topic spans followed
 * by the article text, then trims the title to two lines once layout is known. Topic and article
 * spans share one click timestamp, and taps on the card body only show an unsupported-message
 * toast.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import app.selmera.base.bean.SpannableData
import app.selmera.base.view.ToastUtils
import app.selmera.database.bean.Article
import app.selmera.lib.base.util.GsonUtils
import app.selmera.message.R
import app.selmera.message.databinding.MessageConversationCommunityCardBinding

import com.bumptech.glide.Glide

import app.selmera.router.RouterNavigation

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ItemCommunityCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseItemView(context, attrs, defStyleAttr) {

    /**
     * Formats the creation time as month-day hour:minute in the device locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
    private val binding = MessageConversationCommunityCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Every span listener built in setContent shares this timestamp, so a tap on any span blocks
     * all of them for 2000 ms.
     */
    private var lastClickTime = 0L
    private val clickIntervalMs = 2000L

    override fun initView(context: Context?) {
        // No meaningful codes
    }

    override fun bindViews() {
        // No meaningful codes
    }

    fun setContent(content: String?) {
        if (content.isNullOrEmpty()) return
        val article = GsonUtils.fromJson(content, Article::class.java) ?: return

        // Badges and the image are reset first so that a card which showed pictures or a video
        // does not keep them when the new article has none.
        binding.pictureCountTv.visibility = View.GONE
        binding.videoFlagIv.visibility = View.GONE
        Glide.with(context).clear(binding.pictureIv)
        var isVideo = false

        // Only the first image's thumbnail is shown, and the count badge appears only for two or
        // more images.
        val images = article.extra?.images?.takeIf { it.isNotEmpty() }
        images?.let {
            Glide.with(context).load(it[0].thumbnail).into(binding.pictureIv)
            if (it.size > 1) {
                binding.pictureCountTv.text = context.getString(R.string.picture_count_tv, it.size)
                binding.pictureCountTv.visibility = View.VISIBLE
            }
        }

        // When a video is present, its cover replaces any image loaded above, and the card is
        // marked as video for the fallback title.
        if (article.extra?.video != null) {
            binding.videoFlagIv.visibility = View.VISIBLE
            isVideo = true
            Glide.with(context).load(article.extra!!.video?.image).into(binding.pictureIv)
        }

        val stringBuilder = SpannableStringBuilder()
        if (!article.topics.isNullOrEmpty()) {
            article.topics?.takeIf { it.isNotEmpty() }?.forEach { topic ->
                val spanData = SpannableData(topic.id.toString(), topic.content, "#", "", R.color.base_blue_00a7ff).apply {
                    setListener {
                        if (System.currentTimeMillis() - lastClickTime >= clickIntervalMs) {
                            lastClickTime = System.currentTimeMillis()
                            RouterNavigation.noopWithId(topic.id)
                        }
                    }
                }
                stringBuilder.append(spanData.spannedText()).append(" ")
            }
            // This is reached only when topics exist; a null article content becomes a single
            // space so the span still has text.
            val spanData = SpannableData(article.id.toString(), article.content ?: " ", " ", "", R.color.base_text_999999).apply {
                setListener {
                    if (System.currentTimeMillis() - lastClickTime >= clickIntervalMs) {
                        lastClickTime = System.currentTimeMillis()
                        RouterNavigation.fetchArticleDetail(article.id)
                    }
                }
            }
            stringBuilder.append(spanData.spannedText())
        } else {
            if (!article.content.isNullOrEmpty()) {
                stringBuilder.append(article.content)
            }
        }
        // A title made only of whitespace falls back to a generic gallery or video update string.
        binding.titleTv.text = stringBuilder.takeIf { it.trim().isNotEmpty() } ?:
            context.getString(if (isVideo) R.string.moment_update_gallery_video else R.string.moment_update_gallery)

        binding.titleTv.movementMethod = LinkMovementMethod.getInstance()
        // Runs once on the next draw, when lineCount is known. For more than two lines, it cuts
        // the text five characters before the end of line two and appends an ellipsis; a line end
        // of 48 keeps 43 characters. Returning false skips that frame so the shortened text is
        // drawn instead.
        binding.titleTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.titleTv.viewTreeObserver.removeOnPreDrawListener(this)
                if (binding.titleTv.lineCount > 2) {
                    val offset = binding.titleTv.layout.getLineEnd(1)
                    stringBuilder.replace((offset - 5).coerceAtLeast(0), stringBuilder.length, "...")
                    binding.titleTv.text = stringBuilder
                }
                return false
            }
        })

        // created is passed to Date as milliseconds since the epoch.
        binding.timestampTv.text = dateFormat.format(Date(article.created))
        binding.contentWrap.setOnClickListener {
            ToastUtils.showRes(R.string.unsupport_message)
        }
    }
}
