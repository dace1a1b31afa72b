/*
 * Renders a small in-call preview whose miniWindow frame holds either a fixed audio-calling image
 * or a video view with an avatar image stacked over it. bindCaller shows that avatar when a video
 * caller's camera is off and schedules a delayed relayout, which onDetachedFromWindow cancels. The
 * preview size comes from MiniScreenSize, which is recomputed from the screen width on every read.
 */
package app.selmera.webrtc.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.view.loadWithType
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.util.TouchListenerWrapper
import com.syralia.ext.removeFromParent
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.ResourceLoader

class WebRtcCallMiniScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Created on first use and reused across showVideoRender calls, which re-add it after
     * removeAllViews.
     */
    private val closeCameraAvatarLazy: Lazy<ImageView> = lazy {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    private val closeCameraAvatar: ImageView
        get() = closeCameraAvatarLazy.value
    private val requestLayoutTask = Runnable { requestLayout() }
    private var miniWindow: FrameLayout? = null

    init {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.webrtc_call_mini_window,
            this,
            true
        )
        miniWindow = findViewById(R.id.miniWindow)

    }

    fun showAudioCallingView() {
        miniWindow?.removeAllViews()
        val child = ImageView(getContext())
        child.setImageResource(R.drawable.webrtc_mini_audio_calling)
        miniWindow?.addView(child)
    }

    fun showVideoRender(videoRender: View?) {
        miniWindow?.removeAllViews()
        // Detaches the render from any previous parent, since a view that still has a parent
        // cannot be added again.
        videoRender?.removeFromParent()
        val screenWidth = MiniScreenSize.width
        val screenHeight = MiniScreenSize.height
        if (videoRender != null) {
            miniWindow?.addView(videoRender, FrameLayout.LayoutParams(screenWidth, screenHeight))
        }
        // Added after the render so it draws on top of the video, at the same size.
        miniWindow?.addView(closeCameraAvatar, FrameLayout.LayoutParams(screenWidth, screenHeight))
    }

    fun bindCaller(caller: Caller?) {
        // Runs only for a non-null caller not in voice mode; null or voice callers leave the
        // avatar unchanged.
        if (caller?.isVoiceCallMode() == false) {
            closeCameraAvatar.setVisibleOrInvisible(!caller.isOenCamera())
            // Drops any pending relayout first, so at most one is queued; with the camera on, none
            // is reposted.
            closeCameraAvatar.removeCallbacks(requestLayoutTask)
            if (!caller.isOenCamera()) {
                closeCameraAvatar.setImageResource(R.drawable.base_user_background)
                closeCameraAvatar.loadWithType(
                    caller.avatar,
                    R.drawable.base_user_background,
                    25,
                    1,
                    ResourceLoader.getColor(R.color.color_6603030F)
                )
                closeCameraAvatar.postDelayed(requestLayoutTask, 300)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the delayed relayout; this read also creates the avatar view if it was never
        // used.
        closeCameraAvatar.removeCallbacks(requestLayoutTask)
    }


    /**
     * For a screen width of 1080 px, width is 270 and height is 270 * 16 / 9 = 480.
     */
    companion object MiniScreenSize {
        val width: Int
            get() = (ScreenUtil2.getSystemScreenWidth() / 4)
        val height: Int
            get() = width * 16 / 9
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setOnMiniWindowViewClickListener(listener: OnClickListener) {
        miniWindow?.setOnTouchListener(TouchListenerWrapper { listener.onClick(it) })
    }

}
