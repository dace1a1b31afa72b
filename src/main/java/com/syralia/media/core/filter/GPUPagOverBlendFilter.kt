/*
 * Drives a PAG animation inside this filter and falls back to a 1x1 blank bitmap handed to c0
 * whenever no player exists. Loading creates the player lazily and sets pendingLoad. The next draw
 * queues applyPendingPag through runOnDraw, which binds the player to a0() once per load and
 * advances the animation on every run. disable() releases the player, so later frames return to
 * the placeholder.
 */
package com.syralia.media.core.filter

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Log
import jp.co.cyberagent.android.gpuimage.filter.c2_2

class GPUPagOverBlendFilter : c2_2() {
    private val TAG = GPUPagOverBlendFilter::class.java.simpleName
    /**
     * Created on first use in init and reused for every fallback, so no bitmap is made per frame.
     */
    private val defaultBitmap by lazy {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    private var pagPlayer: PagAnimationPlayer? = null
    private var pendingLoad = false
    private var usingDefaultBitmap = true

    init {
        c0(defaultBitmap)
        usingDefaultBitmap = true
    }

    override fun onDrawArraysPre() {
        super.onDrawArraysPre()

        if (pagPlayer == null) {
            c0(defaultBitmap)
            usingDefaultBitmap = true
        } else {
            runOnDraw {
                applyPendingPag(this)
            }
        }
    }

    private fun applyPendingPag(filter: GPUPagOverBlendFilter) {
        // Binding happens once per load; later runs only advance the animation.
        if (filter.pendingLoad) {
            filter.pendingLoad = false
            filter.pagPlayer?.bindTexture(filter.a0())
            filter.usingDefaultBitmap = false
        }

        /**
         * 每次执行glProgramF渲染时，内部会更新
         * PAG动画当前时间戳
         */
        filter.pagPlayer?.advance()

    }

    /**
     * After release, the next onDrawArraysPre() call switches back to the placeholder.
     */
    fun disable() {
        Log.d(TAG, "disable: ")
        pagPlayer?.release()
        pagPlayer = null
    }


    fun loadPagFromAssets(assetManager: AssetManager, name: String): Boolean {
        if (pagPlayer == null) {
            pagPlayer = PagAnimationPlayer()
        }
        // Returns false when the load yields null; the player created above is kept even then.
        if (pagPlayer?.loadPagFile(assetManager, name, 0) == null) return false
        pendingLoad = true
        return true
    }

    fun loadPagFromPath(path: String): Boolean {
        if (pagPlayer == null) {
            pagPlayer = PagAnimationPlayer()
        }
        if (pagPlayer?.loadPagFileFromPath(path, 0) == null) return false
        pendingLoad = true
        return true
    }

}
