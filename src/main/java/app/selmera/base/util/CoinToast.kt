/*
 * Shows a five-second reward popup on the top activity. It inflates a layout, sets the caption and
 * a "+ amount" label, picks an icon and text color by currency type, and passes the view to a
 * snackbar on the activity's decor view. If the snackbar call throws, the amount, type and caption
 * are kept in the pending fields for a caller to read until clearPending resets them. A null
 * activity, or one whose localClassName is on a fixed list, gets no popup and nothing is stored.
 */
package app.selmera.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.TextView
import app.selmera.base.BaseApplication
import app.selmera.base.R
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.util.SnackbarUtils
import com.syralia.ext.setRelativeDrawables

/**
 * 金币 Toast：直接展示，展示失败时暂存未展示的金币
 */
object CoinToast {

    /**
     * Currency types for show; any value other than TYPE_COIN or TYPE_CRYSTAL is styled as
     * diamond.
     */
    const val TYPE_COIN = 0
    const val TYPE_DIAMOND = 1
    const val TYPE_CRYSTAL = 2

    //用户还未展示的金币
    var pendingCoin: Int? = null
        private set

    //获取的金币类型
    var pendingCoinType: Int = TYPE_DIAMOND
        private set

    var pendingText: String = ""
        private set

    @SuppressLint("SetTextI18n")
    fun show(coin: Int, coinType: Int, text: CharSequence) {
        showOnActivity(BaseApplication.getTopActivity(), coin, coinType, text)
    }

    /**
     * Returns silently for a null or listed activity; only a thrown snackbar call fills the
     * pending fields.
     */
    fun showOnActivity(activity: Activity?, coin: Int, coinType: Int, text: CharSequence) {
        if (activity == null) {
            return
        }
        val notToastList = mutableListOf<String>()
        notToastList.add("app.selmera.webrtc.activity.WebRtcCallActivity")
        notToastList.add("app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity")
        notToastList.add("app.selmera.mediaeditor.mvp.ui.activity.PhotoEditorActivity")
        notToastList.add("app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity")
        if (notToastList.contains(activity.localClassName)) {
            return
        }

        val inflate = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.base_layout_mission_accomplished, null);
        inflate.findViewById<TextView>(R.id.textView).text = text;
        val icText = inflate.findViewById<TextView>(R.id.imageView);
        icText.text = "+ $coin"
        // Holds a color resource id, which is resolved to a color only when applied below.
        val textColor: Int
        val img: Drawable?

        when (coinType) {
            TYPE_COIN -> {
                textColor = R.color.yellow_ffec00;
                img = ResourceUtil.getDrawable(R.drawable.ic_task_completed_coin)
            }

            TYPE_CRYSTAL -> {
                textColor = R.color.color_F43579;
                img = ResourceUtil.getDrawable(R.drawable.sign_ic_success_crystal_woman)
            }

            else -> {
                textColor = R.color.color_FFB53A;
                img = ResourceUtil.getDrawable(R.drawable.sign_ic_success_diamond)
            }
        }

        icText.setRelativeDrawables(img)
        icText.setTextColor(ResourceUtil.getColor2(textColor))

        //5s弹窗
        try {
            SnackbarUtils.showSnackbarWithDuration(activity.window.decorView, inflate, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
            // Each failure overwrites the pending fields, so only the latest unshown reward is
            // kept.
            pendingCoin = coin
            pendingCoinType = coinType
            pendingText = text.toString()
        }
    }

    fun clearPending() {
        pendingCoin = null
        pendingCoinType = TYPE_DIAMOND
        pendingText = ""
    }

    @Deprecated("需求已取消金币")
    @JvmStatic
    fun clearCoins() {
    }
}
