/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: it "parses" an asset, a URL or a stream by checking that
 * it can be read, and hands back an animation of no frames on the main thread, or onError when it
 * cannot be read. No network is used: a URL parses only when it names a readable local file.
 */
package com.opensource.svgaplayerext

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL

class SVGAParser private constructor() {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private var context: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    private fun complete(callback: ParseCompletion?, source: String?, ok: Boolean) {
        callback ?: return
        mainHandler.post {
            if (ok) callback.onComplete(SVGAVideoEntity(source)) else callback.onError()
        }
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val ok = try {
            context?.assets?.open(name)?.use { it.read() >= 0 } ?: false
        } catch (e: IOException) {
            false
        }
        complete(callback, "assets://$name", ok)
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        val ok = url.protocol == "file" && File(url.path).canRead()
        complete(callback, url.toString(), ok)
    }

    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean) {
        val ok = try {
            inputStream.read() >= 0
        } catch (e: IOException) {
            false
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close()
                } catch (ignored: IOException) {
                }
            }
        }
        complete(callback, cacheKey, ok)
    }

    companion object {
        private val shared = SVGAParser()

        fun shareParser(): SVGAParser = shared
    }
}
