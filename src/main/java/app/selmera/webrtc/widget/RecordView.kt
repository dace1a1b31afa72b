/*
 * RecyclerView whose own touch handling is turned off.
 */
package app.selmera.webrtc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Returning false without calling super skips RecyclerView's drag-scroll handling and
        // reports the event as not consumed.
        return false
    }
}
