package app.selmera.lib.message.bean.message

import android.os.Parcelable
import app.selmera.lib.base.util.GsonUtils
import kotlinx.parcelize.Parcelize

/**
 * A link: title, description, url and image. The type tells what the extra holds: 1 a user card
 * (URLCardExtra), 2 a shared article (URLArticleShareExtra), 4 a topic (WowTopicExtra), each as
 * JSON bytes; 0 a plain link.
 */
@Parcelize
class URLMessage(
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var imagePath: String? = null,
    var type: Int = 0,
    var image: ByteArray? = null,
    var extra: ByteArray? = null,
) : Parcelable {

    fun setExtra(extra: String?) {
        this.extra = extra?.toByteArray()
    }

    /** The extra read as JSON of the given class, or null when there is none. */
    fun <T> getExtra(clazz: Class<T>): T? = extra?.let { GsonUtils.fromJson(String(it), clazz) }

    fun isCard(): Boolean = type == 1

    fun isArticleShare(): Boolean = type == 2

    fun isWowTopic(): Boolean = type == 4
}
