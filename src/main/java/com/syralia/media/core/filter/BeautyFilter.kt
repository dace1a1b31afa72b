/*
 * Runs a shader-based beauty pass whose vertex and fragment sources are read from assets at
 * construction and handed to R and K. Four float parameters live in fields. Setters scale slider
 * progress into them and mark them dirty. onInit looks up their uniform locations and passes the
 * current values to F. onDrawArraysPre passes them again only when something changed.
 */
package com.syralia.media.core.filter

import android.content.res.Resources
import android.opengl.GLES20
import android.util.Log
import com.syralia.media.core.MediaSdk
import jp.co.cyberagent.android.gpuimage.filter.c0_2

class BeautyFilter : c0_2() {
    companion object {
        public val tag: String = BeautyFilter::class.java.simpleName
        private val vertexShaderPath = "shaders/vertex_beauty_v4.glsl"
        private val fragmentShaderPath = "shaders/fragment_beauty_v4.glsl"
    }
    private var paramsLocation = 0
    private var distanceNormalizationLocation = 0
    private var brightnessLocation = 0

    private var intensityLocation = 0
    private var paramsValue = 1.0f
    private var intensity = 1.0f
    private var distanceNormalizationFactor = 7.0f
    private var brightness = 0.015f
    private var paramsDirty = false

    init {
        Log.d(tag, "++ init: ")
        // Construction needs MediaSdk's app context; a shader that fails to load reaches R or K as
        // null.
        val res: Resources = MediaSdk.getAppContext().resources
        val vertexSCode = readShaderFromAssets(vertexShaderPath, res)
        val fragmentSCode = readShaderFromAssets(fragmentShaderPath, res)
        this.R(vertexSCode)
        this.K(fragmentSCode)
    }
    
    /**
     * Returns null for a null name or any read failure. Otherwise it joins 1024-byte chunks and
     * turns CRLF line endings into LF.
     */
    fun readShaderFromAssets(fname:String?, res:Resources) : String? {
        if (null == fname) {
            return null
        }
        val sb = StringBuilder()
        try {
            res.assets.open(fname).use { asset ->
                val buf = ByteArray(1024)
                var len: Int
                while (-1 != asset.read(buf).also { len = it }) {
                    sb.append(String(buf, 0, len))
                }
            }
        } catch (e: Exception) {
            return null
        }
        return sb.toString().replace(Regex("\\r\\n"), "\n")
    }

    // 美黑
    fun setBrightness(progress:Float) {
        // Maps progress 0..100 to 0..0.1, e.g. 50 gives 0.05.
        brightness = progress / 100.0f * 0.2f * 0.5f
        paramsDirty = true
    }
    // 磨皮
    fun setDistanceNormalizationFactor(progress:Float) {
        // Maps 0..100 to 0..10; progress 70 reproduces the default 7.0.
        distanceNormalizationFactor = progress / 100.0f * 10
        paramsDirty = true
    }

    fun setIntensity(intensity:Float) {
        // Stored unscaled, unlike the values of the other setters.
        this.intensity = intensity
        paramsDirty = true
    }

    fun setParams(progress:Float) {
        // Maps 0..100 to 0..1.6; the default 1.0 corresponds to progress 62.5.
        paramsValue = progress / 100.0f * 1.6f
        paramsDirty = true
    }

    /**
     * Skips the F calls unless a setter ran since the last push, then clears the flag so later
     * frames reuse the values.
     */
    override fun onDrawArraysPre() {
        if (paramsDirty) {
            F(intensityLocation, intensity)
            F(paramsLocation, paramsValue)
            F(distanceNormalizationLocation, distanceNormalizationFactor)
            F(brightnessLocation, brightness)
            paramsDirty = false
        }
    }

    /**
     * Locations stay 0 until this runs. Values are pushed here at once, so values set before init
     * still arrive even without a later dirty flag.
     */
    override fun onInit() {
        Log.d(tag, "onInit: ")
        super.onInit()
        paramsLocation = GLES20.glGetUniformLocation(program, "params")
        distanceNormalizationLocation = GLES20.glGetUniformLocation(program, "distanceNormalizationFactor")
        brightnessLocation = GLES20.glGetUniformLocation(program, "brightness")
        intensityLocation= GLES20.glGetUniformLocation(program, "intensity")

        F(intensityLocation, intensity)
        F(paramsLocation, paramsValue)
        F(distanceNormalizationLocation, distanceNormalizationFactor)
        F(brightnessLocation, brightness)
    }
}
