/*
 * Hosts the discover screen: it places a DiscoverNewFragment in content_view, shows an animated
 * treasure chest entry with the prize pool amount, and shows a timed luck-draw tip over a tappable
 * background. The chest entry and pool text come from DrawInfoManager's shared state. They are set
 * in initView and set again when a sticky EventBus message with key 227 arrives while the fragment
 * is resumed. onResume asks DrawInfoManager to refresh that data. onPause hides the tip and
 * cancels its pending dismissal.
 */
package app.selmera.mine.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.selmera.base.manager.LocaleManager
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.viewbindingdelegate.FragmentViewBindings
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.SpUtils
import app.selmera.lib.message.bean.notice.TrumpetNotice
import app.selmera.lib_agency.AgencyProvider
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentMainDiscoverBinding
import app.selmera.mine.manager.DrawInfoManager
import com.syralia.ext.setVisibleOrGone
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoverMainFragment : Base2Fragment(R.layout.mine_fragment_main_discover) {
    override val useEventBus = true
    companion object {
        /**
         * Preference key for the one-time tip flag. It reads as true when absent and is saved as
         * false once event 227 has shown the tip.
         */
        const val SHOW_LUCK_DRAW_TIP = "IS_SHOW_LUCK_DRAW_TIP"
    }
    private val binding by FragmentViewBindings.viewBinding(this) { fragment ->
        MineFragmentMainDiscoverBinding.bind(fragment.requireView())
    }
    override fun isLazyLoadEnabled() = true

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single lazily created instance so that every removeCallbacks call cancels exactly
     * the runnable that showLuckDrawTip posted.
     */
    private val dismissRunnable by lazy {
        Runnable {
            binding.luckDrawTip.visibility = View.GONE
            binding.tipBgView.visibility = View.GONE
        }
    }

    override fun initView() {
        childFragmentManager.beginTransaction()
            .replace(R.id.content_view, DiscoverNewFragment())
            .commitAllowingStateLoss()
        // The decoded animation is applied only once the fragment is resumed, so a decode that
        // finishes while paused waits instead of touching the view. stepToFrame(0, true) starts
        // playback from the first frame. Decode errors are ignored and leave the chest view empty.
        SVGAParser(requireContext()).decodeFromAssets(
            "prize/treasure_chest.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    lifecycleScope.launchWhenResumed {
                        binding.treasureChest.setVideoItem(videoItem)
                        binding.treasureChest.stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            }
        )
        binding.treasureChestLl.setOnClickListener { showLuckDrawTip() }
        // Tapping the dimmed background closes the tip at once and cancels the pending five-second
        // dismissal.
        binding.tipBgView.setOnClickListener {
            binding.luckDrawTip.visibility = View.GONE
            binding.tipBgView.visibility = View.GONE
            handler.removeCallbacks(dismissRunnable)
        }
        // The chest entry stays hidden until DrawInfoManager reports its data as loaded. Event 227
        // applies this visibility and the pool text again later.
        binding.treasureChestLl.setVisibleOrGone(DrawInfoManager.isDrawInfoLoaded)
        // 奖池金额
        binding.prizePoolTv.text = DrawInfoManager.diamondPool.toString()
    }

    /**
     * Sticky, so the latest matching message posted before subscription is still delivered. A
     * message that arrives while the fragment is not resumed is left alone. For key 109, this
     * means the sticky copy remains until a delivery made while resumed handles it and then
     * removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(message: EventBusHelper.EventMessage) {
        if (message.key == 109) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                AgencyProvider.getMessageProvider().onDataUpdated(this, message.obj)
                EventBusHelper.removeSticky(message)
                if (message.obj is TrumpetNotice) {
                    // A TrumpetNotice also triggers a draw info refresh, besides being passed to
                    // the message provider.
                    DrawInfoManager.updateDrawInfo(requireActivity())
                }
            }
        }
        if (message.key == 227) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The tip appears automatically only while the stored flag is true. The first
                // qualifying 227 event shows it and then saves the flag as false, so later events
                // skip it.
                if (DrawInfoManager.isDrawInfoLoaded && SpUtils.getBoolean(requireContext(), SHOW_LUCK_DRAW_TIP, true)) {
                    showLuckDrawTip()
                    SpUtils.put(requireContext(), SHOW_LUCK_DRAW_TIP, false)
                }
                binding.treasureChestLl.setVisibleOrGone(DrawInfoManager.isDrawInfoLoaded)
                // 奖池金额
                binding.prizePoolTv.text = DrawInfoManager.diamondPool.toString()
            }
        }
    }

    // Shows the tip image for the saved language and hides it again after five seconds
    private fun showLuckDrawTip() {
        when (LocaleManager.getSavedLanguage()) {
            "ar" -> binding.luckDrawTip.setImageResource(R.drawable.unlock_can_luck_draw_ar)
            "km" -> binding.luckDrawTip.setImageResource(R.drawable.unlock_can_luck_draw_kh)
            "zh" -> binding.luckDrawTip.setImageResource(R.drawable.unlock_can_luck_draw_zh)
            else -> binding.luckDrawTip.setImageResource(R.drawable.unlock_can_luck_draw_en)
        }
        binding.luckDrawTip.visibility = View.VISIBLE
        binding.tipBgView.visibility = View.VISIBLE
        handler.postDelayed(dismissRunnable, 5000)
    }

    override fun onPause() {
        super.onPause()
        // Hides the tip and drops the pending dismissal, so the runnable does not fire while the
        // fragment is off screen.
        binding.luckDrawTip.visibility = View.GONE
        binding.tipBgView.visibility = View.GONE
        handler.removeCallbacks(dismissRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh draw info each time the fragment resumes.
        DrawInfoManager.updateDrawInfo(requireActivity())
    }
}
