/*
 * Holds one page of music entries with its paging offset and turns each entry into the UI layer's
 * Music type, in the same order.
 */
package app.selmera.mediaeditor.bean

data class ResponseMusicList constructor(var offset: String? = "",var list :List<Music>? = null) {
    fun convert() : List<com.syralia.media.ui.bean.Music> {
        val result = list
        // Both a null list and an empty list give an empty list.
        if (result.isNullOrEmpty()) {
            return ArrayList()
        } else {
            val musicList = ArrayList<com.syralia.media.ui.bean.Music>()
            for (music in result) {
                musicList.add(music.convert())
            }
            return musicList
        }
    }
}
