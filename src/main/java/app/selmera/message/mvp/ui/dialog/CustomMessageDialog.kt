/*
 * Bottom sheet that lists a user's saved quick messages in four swipeable tabs (text, picture,
 * video, voice), loaded with one server request. onViewCreated sizes the pager, attaches the pager
 * adapter and the tab indicator, and sets each tab's sent or completion callback so the sheet
 * closes. It then starts the request, parses each returned list from its JSON ext field and hands
 * it to the matching tab. The fragments array is shared by the adapter, the callbacks and the data
 * loading, so its positions must stay in step with tabTitleResIds and with every cast by index.
 */
package app.selmera.message.mvp.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.bean.requestApi
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.mvp.ui.component.ViewPagerHelper
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.message.R
import app.selmera.message.bean.response.CustomMessage
import app.selmera.message.bean.response.CustomMessageForPictureOrVideoResponse
import app.selmera.message.bean.response.CustomMessageForText
import app.selmera.message.bean.response.CustomMessageForVoiceResponse
import app.selmera.mine.mvp.ui.view.TabBoldItemView
import app.selmera.message.databinding.MessageDialogChatCustomMessageBinding
import app.selmera.message.fragment.CustomMessageForPictureOrVideoFragment
import app.selmera.message.fragment.CustomMessageForTextFragment
import app.selmera.message.fragment.CustomMessageForVoiceFragment
import app.selmera.message.network.MessageServices
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CustomMessageDialog : BottomSheetDialogFragment() {

    /**
     * Falls back to an empty string when the argument is absent; every tab fragment receives this
     * same value.
     */
    private val userId by fragmentExtraWithDefault("userId", "")
    private val viewBinding by viewBinding(MessageDialogChatCustomMessageBinding::bind)
    /**
     * Position order must match the fragments array: the indicator takes its count from this array
     * and the pager takes its count from fragments, and both hold four entries.
     */
    private val tabTitleResIds = intArrayOf(R.string.tab_text, R.string.tab_picture, R.string.tab_video, R.string.tab_voice)
    private val viewPageHelper by lazy {
        ViewPagerHelper().bindFragment(this)
    }
    /**
     * Built once per dialog, so the instances that get callbacks and data are the ones the pager
     * shows. Positions 1 and 2 are separate instances of the same class, one for pictures and one
     * for videos.
     */
    private val fragments by lazy {
        arrayOf<BaseListKtFragment<*>>(
            CustomMessageForTextFragment().setArgumentsFrom("userId" to userId),
            CustomMessageForPictureOrVideoFragment().setArgumentsFrom("userId" to userId),
            CustomMessageForPictureOrVideoFragment().setArgumentsFrom("userId" to userId),
            CustomMessageForVoiceFragment().setArgumentsFrom("userId" to userId),
        )
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.message_dialog_chat_custom_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Worked example: a 1080 px wide screen at density 3 gives (1080 - 120) * 2 / 3 + 75 = 640
        // + 75 = 715 px; the integer multiplication runs before the division.
        val viewPagerHeight = (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(40)) * 2/3 + SpanUtils.dpToPx(25)
        viewBinding.viewPager.apply {
            // Reassigning layoutParams, not only changing the height field, makes the pager apply
            // the new height on the next layout.
            layoutParams = layoutParams.apply {
                height = viewPagerHeight
            }
        }

        setupViewPager()
        setupMagicIndicator()

        // Set up button listeners
        viewBinding.answerIv.setOnClickListener {
            // Passes the icon's vertical screen position from ScreenUtil2.getViewY along with the
            // child manager.
            CommonMsgHelpDialogFrag.show(
                childFragmentManager,
                ScreenUtil2.getViewY(viewBinding.answerIv)
            )
        }

        viewBinding.settingIv.setOnClickListener {
            // The sheet is dismissed before navigating to the common message screen.
            dismissAllowingStateLoss()
            RouteNavigator.openCommonMessage()
        }

        // Dismiss the dialog when a tab calls back
        (fragments[0] as CustomMessageForTextFragment).setOnTextSentCallback {
            dismissAllowingStateLoss()
        }
        (fragments[1] as CustomMessageForPictureOrVideoFragment).onSentCallback = {
            dismissAllowingStateLoss()
        }
        (fragments[2] as CustomMessageForPictureOrVideoFragment).onSentCallback = {
            dismissAllowingStateLoss()
        }
        (fragments[3] as CustomMessageForVoiceFragment).setCompletionCallback {
            dismissAllowingStateLoss()
        }

        // Load data from server
        lifecycleScope.launch {
            val response = requestApi {
                MessageServices.messageApi.getCommonWords()
            }

            // Code 0 means success, but data can still be null; then each tab receives null
            // through the safe calls.
            if (response.code == 0) {
                val customMessageResponse = response.data
                (fragments[0] as CustomMessageForTextFragment).fillData(
                    customMessageResponse?.textMsgs?.parseMessages<CustomMessageForText>()
                )
                (fragments[1] as CustomMessageForPictureOrVideoFragment).fillData(
                    customMessageResponse?.imageMsgs?.parseMessages<CustomMessageForPictureOrVideoResponse>()
                )
                (fragments[2] as CustomMessageForPictureOrVideoFragment).fillData(
                    customMessageResponse?.videoMsgs?.parseMessages<CustomMessageForPictureOrVideoResponse>()
                )
                (fragments[3] as CustomMessageForVoiceFragment).fillData(
                    customMessageResponse?.audioMsgs?.parseMessages<CustomMessageForVoiceResponse>()
                )
            } else {
                // Every non-zero code ends up here and fills all four tabs with null.
                when (response.code) {
                    else -> {
                        fragments.forEach { fragment ->
                            fragment.fillData(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null receiver returns null. Otherwise each entry's ext JSON is parsed into T, and
     * mapNotNull drops entries whose parse result is null. Picture or video results also get the
     * entry's id and a remapped type. For example, server type 2 becomes 1, type 3 becomes 2, and
     * any other type becomes 0.
     */
    private inline fun <reified T> List<CustomMessage>?.parseMessages(): List<T>? {
        return  this?.mapNotNull { customMessage ->
            val response = GsonUtils.fromJson(customMessage.ext, T::class.java)

            if (response is CustomMessageForPictureOrVideoResponse) {
                response.id = customMessage.id
                response.type = when (customMessage.type) {
                    2 -> 1
                    3 -> 2
                    else -> 0
                }
            }
            response
        }
    }

    private fun setupMagicIndicator() {
        val navigator = CommonNavigator(requireContext())
        // Background drawable of the whole tab strip, behind the moving indicator.
        navigator.setBackgroundResource(R.drawable.rect_f7f7fc_r360)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitleResIds.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // A 30 dp line with a 360 dp corner radius draws a rounded pill behind the
                    // selected title.
                    lineHeight = SpanUtils.dpToPx(30).toFloat()
                    roundRadius = SpanUtils.dpToPx(360).toFloat()
                    setColors(ResourceUtil.getColor2(R.color.color_47476B))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val itemView = TabBoldItemView(context)
                itemView.boldOnSelect = false
                val padding = SpanUtils.dpToPx(14)
                itemView.setPaddingRelative(padding, 0, padding, 0)
                // index runs from 0 to 3 because getCount returns the size of tabTitleResIds.
                itemView.text = getString(tabTitleResIds[index])
                itemView.normalColor =
                    ResourceUtil.getColor2(R.color.base_text_333333)
                itemView.selectedColor = Color.WHITE
                itemView.setOnClickListener {
                    // Tapping a title only moves the pager; the page change callback then updates
                    // the indicator.
                    viewBinding.viewPager.currentItem = index
                }
                return itemView
            }
        }
        viewBinding.navMenu.navigator = navigator
    }

    private fun setupViewPager() {

        // A limit of 4 lets the pager keep all four pages alive, so swiping does not recreate
        // them.
        viewBinding.viewPager.offscreenPageLimit = 4
        viewBinding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance instead of a new one, so the callbacks and data
                // set in onViewCreated apply to the page that is shown.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // Forwards every pager event to navMenu so the indicator follows swipes as well as taps.
        viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                viewBinding.navMenu.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                viewBinding.navMenu.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewBinding.navMenu.onPageSelected(position)
                // 停止音频的播放
                if (position != 3) {
                    // Index 3 is the voice tab; selecting any other tab calls resetPlayback on it.
                    with(fragments[3] as CustomMessageForVoiceFragment) {
                        resetPlayback()
                    }
                }
            }
        })
    }
}
