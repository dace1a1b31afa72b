/*
 * Supplies the media UI with its content. Each load method gets a Result, or a PageResult for
 * video albums, and reports back through it instead of returning a value, so an implementation can
 * answer later. getEmojiList is the only synchronous getter, and deleteFrame returns nothing. The
 * active implementation is read from MediaUiRegistry.mediaDataSource.
 */
package com.syralia.media.ui

import com.syralia.media.ui.bean.Category
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.Music
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.result.PageResult
import com.syralia.media.ui.widget.emoji.EmojiData

/**
 * 接入业务方需要实现的数据源接口
 *
 */
interface MediaDataSource {

    fun loadVideoAlbums(result: PageResult<List<VideoAlbum>>)

    fun loadAllFrames(result: Result<List<Frame>>)

    fun loadFramesByClass(classId: String?, result: Result<List<Frame>>)


    fun loadFramesByScene(scene: Int, result: Result<List<Frame>>)

    fun loadRecommendFrames(result: Result<List<Frame>>)

    fun loadFramesByClassAndScene(classId: String?, scene: Int, result: Result<List<Frame>>)

    fun loadFavoriteFrames(classId: String?, result: Result<List<Frame>>)

    fun getEmojiList(): List<EmojiData>

    fun loadCategories(result: Result<List<Category>>)

    fun loadHotFrames(result: Result<List<Frame>>)

    fun loadLatestFrames(result: Result<List<Frame>>)

    fun deleteFrame(id: String?)

    fun loadMusic(offset: Long, limit: Int, categoryId: String?, result: Result<List<Music>>)
}
