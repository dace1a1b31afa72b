/*
 * Holds one page of music categories with its paging offset and turns each entry into the UI
 * layer's Category type, keeping the order.
 */
package app.selmera.mediaeditor.bean

data class ResponseMusicCategory constructor(var offset: String? = "",var list : List<Category>?) {

    fun convert() : List<com.syralia.media.ui.bean.Category> {
        val result = list
        // Both a null list and an empty list give a new empty list, never null.
        if (result.isNullOrEmpty()) {
            return ArrayList()
        } else {
            val musicCategoryList = ArrayList<com.syralia.media.ui.bean.Category>()
            for (category in result) {
                musicCategoryList.add(category.convert())
            }
            return musicCategoryList
        }
    }

}
