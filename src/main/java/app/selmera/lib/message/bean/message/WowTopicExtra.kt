package app.selmera.lib.message.bean.message

/**
 * Extra of a shared topic (URL type 4): the topic id and its text in each language.
 */
class WowTopicExtra {
    var id: String? = null
    var contents: List<Contents>? = null

    /** The topic's content in [lang], else in the first language given. */
    fun topicTitle(lang: String?): String? {
        val list = contents ?: return null
        return (list.firstOrNull { it.lang == lang } ?: list.firstOrNull())?.content
    }

    /** The topic in one language. */
    class Contents {
        var lang: String? = null
        var content: String? = null
        var description: String? = null
    }
}
