/*
 * Wraps a PagAnimationPlayer as a drawable layer. Each constructor creates a player and loads a
 * file, either from a path or from assets. When the load succeeds, it copies the file's size into
 * width and height and marks the filter loaded. The two load methods swap in a fresh player.
 * render then binds the current player to a texture, either refTextureId or one it generates, only
 * once per loaded player through isDrawn. Its GL calls need a current GL context on the calling
 * thread.
 */
package com.syralia.media.core.filter

import android.content.res.AssetManager
import android.opengl.GLES20.*

open class PagFilter : BaseFilter {
    var assetManager: AssetManager? = null
    var pagName: String? = null
    var pagPath: String? = null
    var pagPlayer: PagAnimationPlayer? = null

    var isLoaded = false

    // When the load returns null, width and height stay 0 and isLoaded stays false, but the new
    // player is still kept in pagPlayer.
    constructor(pagPath: String, location: Int, refTextureId: Int) : super(location) {
        this.pagPath = pagPath
        this.location = location
        this.refTextureId = refTextureId
        pagPlayer = PagAnimationPlayer()
        pagPlayer?.loadPagFileFromPath(pagPath, location)?.let {
            width = it.width().toInt()
            height = it.height().toInt()
            isLoaded = true
        }
    }

    // Works like the path constructor, but reads the file by name through assetManager, which only
    // this constructor sets.
    constructor(assetManager: AssetManager, name: String, location: Int, refTextureId: Int) : super(
            location) {
        this.assetManager = assetManager
        this.pagName = name
        this.location = location
        this.refTextureId = refTextureId
        pagPlayer = PagAnimationPlayer()
        pagPlayer?.loadPagFile(assetManager, name, location)?.let {
            width = it.width().toInt()
            height = it.height().toInt()
            isLoaded = true
        }
    }

    fun release() {
        pagPlayer?.advance()
    }

    fun isPagReady(): Boolean = isLoaded

    fun play() {
        pagPlayer?.release()
    }

    // A fresh player replaces the current one only on success, so a failed load keeps the old
    // player but reports not ready. The replaced player's surface is released, and the next
    // render binds the new player.
    fun loadPagFromAssets(pagName: String): Boolean {
        this.pagName = pagName
        isLoaded = false
        val player = PagAnimationPlayer()
        // After the path constructor, assetManager is still null, and it is passed on here as
        // null.
        player.loadPagFile(assetManager, this.pagName, location)?.let {
            width = it.width().toInt()
            height = it.height().toInt()
            isLoaded = true
            pagPlayer?.release()
            this.pagPlayer = player
            isDrawn = false
            return true
        }
        // This is reached only when the load fails, and isLoaded was cleared above, so it returns
        // false.
        return isLoaded
    }

    // Mirrors loadPagFromAssets, but reads a file path, with the same rules for the old player,
    // isLoaded and isDrawn.
    fun loadPagFromPath(pagPath: String): Boolean {
        this.pagPath = pagPath
        isLoaded = false
        val player = PagAnimationPlayer()
        player.loadPagFileFromPath(pagPath, location)?.let {
            width = it.width().toInt()
            height = it.height().toInt()
            isLoaded = true
            pagPlayer?.release()
            this.pagPlayer = player
            isDrawn = false
            return true
        }
        // This is reached only on failure, so it returns the false set above.
        return isLoaded
    }

    /**
     * 确保/生成纹理
     */
    private fun ensureTexture(usedTexId: Int): Int {
        val textureId = IntArray(1)
        // With -1, a new texture is generated and given linear filtering and edge clamping.
        // Otherwise, the given id is bound as it is and its parameters are left unchanged.
        if (usedTexId == -1) {
            glGenTextures(1, textureId, 0)
            glBindTexture(GL_TEXTURE_2D, textureId[0])
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR.toFloat())
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE.toFloat())
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE.toFloat())
        } else {
            glBindTexture(GL_TEXTURE_2D, usedTexId)
            textureId[0] = usedTexId
        }
        // In both branches the returned texture is left bound to GL_TEXTURE_2D.
        return textureId[0]
    }

    override fun render() {
        // Runs once per loaded player: isDrawn is set here and cleared only by a successful load,
        // so later calls do nothing until then.
        if (isDrawn) return
        isDrawn = true
        // When refTextureId is -1, every run here generates a new texture id. A shared
        // refTextureId is bound again instead.
        this.textureId = ensureTexture(refTextureId)
        // If no player exists, nothing is bound, yet isDrawn is already true.
        pagPlayer?.bindTexture(textureId)
    }
}
