/*
 * Drives a capture button that shows a photo or record icon and plays SVGA animations for
 * recording. startRecord hides the icon and plays a single-loop start animation with state set to
 * 1. When that animation finishes, the shared callback sees state 1 and switches to the repeating
 * recording animation, setting state 3. takePhoto stops any animation and shows the icon again.
 * The animation entities are decoded from assets in init and reach their fields through callbacks.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.ui.R
import com.opensource.svgaplayerext.SVGACallback
import com.opensource.svgaplayerext.SVGAImageView
import com.opensource.svgaplayerext.SVGAParser
import com.opensource.svgaplayerext.SVGAVideoEntity

class RecordButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int  = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // 录制中
    private var recording = false
    /**
     * Starts at 0, then becomes 1 during the start animation, 2 after takePhoto and 3 while the
     * recording loop plays. Only 1 is read, by the finish callback.
     */
    private var state = 0
    // 开启录制动画
    private var startRecordAnim: SVGAVideoEntity? = null
    // 停止录制动画
    private var stopRecordAnim: SVGAVideoEntity? = null
    // 正在录制动画
    private var recordingAnim: SVGAVideoEntity? = null

    // 当前是否为录制模式
    private var recordModel = false

    /**
     * Both lookups resolve on first use, so they work only after init has inflated the layout,
     * which it does before touching svgView.
     */
    private val svgView: SVGAImageView by lazy {
        findViewById(R.id.media_ui_record_view_svg)
    }

    private val takePhoneView: ImageView by lazy {
        findViewById(R.id.media_ui_record_view_icon)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.media_ui_view_record_button, this, true)
        SVGAParser.shareParser().decodeFromAssets("media_ui_camera_start_record.svga", object: SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                startRecordAnim = videoItem
            }

            // On a decode failure the entity field stays null.
            override fun onError() {
            }

        })
        SVGAParser.shareParser().decodeFromAssets("media_ui_camera_recording.svga", object: SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                recordingAnim = videoItem
            }

            override fun onError() {
            }

        })
        svgView.setCallback(object: SVGACallback {
            override fun onFinished() {
                // Only the end of the start animation leads on to the loop; finishing in any other
                // state does nothing.
                if(state == 1) {
                    startRecording()
                }
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        })
    }

    fun isRecordModel(): Boolean {
        return recordModel
    }

    fun setRecordModel(value : Boolean) {
        recordModel = value
        // The icon is shown in both modes; only its image changes.
        takePhoneView.setVisibleOrGone(true)
        takePhoneView.setImageResource(if(value)R.drawable.media_ui_camera_ic_take_record else R.drawable.media_ui_camera_ic_take_photo)
    }

    fun startRecord() {
        svgView.stopAnimation()
        state = 1
        recording = true
        playStartAnim()
    }

    fun takePhoto() {
        svgView.stopAnimation()
        state = 2
        takePhoneView.makeVisible()
        recording = false
    }

    fun release() {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimation()
    }

    private fun playRecordingLoop() {
        svgView.setLoops(-1)
        svgView.setVideoItem(recordingAnim)
        svgView.startAnimation()
    }

    private fun playStartAnim() {
        // Invisible rather than gone, so the icon keeps its space in the layout.
        takePhoneView.makeInvisible()
        svgView.setLoops(1)
        svgView.makeVisible()
        svgView.setVideoItem(startRecordAnim)
        svgView.startAnimation()
    }

    private fun playStopAnim() {
        svgView.setLoops(1)
        svgView.setVideoItem(stopRecordAnim)
        svgView.startAnimation()
    }


    private fun startRecording() {
        svgView.stopAnimation()
        // Leaving state 1 keeps the finish callback from starting the loop again.
        state = 3
        playRecordingLoop()
    }

    private fun releaseAnimation() {
        svgView.stopAnimation(true)
    }

}
