/*
 * Renders a user's profile header: an image pager with dot indicators, identity details, a
 * voice-intro player, wrapping tag chips that collapse and expand, language chips, online state,
 * and lists of gifts and private albums. Construction inflates the binding and wires the adapters
 * and listeners. The host then fills the view through bindUser, setTags, setGiftsData,
 * setPrivatePhotoData, setAttentionState and updateOnlineState. A click on the voice button goes
 * through AudioClickListener to a worker request, and the returned path comes back via notifyPath
 * into playAudio. playAudio and stopAudio share the mediaPlayer field and a "start"/"stop" tag on
 * voicePlayIv, and that tag decides whether the next click plays or stops.
 */
package app.selmera.contact.view

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.selmera.base.BaseApplication
import app.selmera.base.adapter.ImagesAdapter
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.CountryLoader
import app.selmera.base.util.ClipboardHelper
import app.selmera.base.util.GenderResMapper
import app.selmera.base.util.LevelFlagUtil
import app.selmera.base.util.RealVerifyView
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.bean.Gift
import app.selmera.contact.databinding.ContactHeaderUserInfoBinding
import app.selmera.contact.mvp.ui.adapter.GiftAdapter
import app.selmera.contact.mvp.ui.adapter.UserPrivatePhotosAdapter
import app.selmera.contact.utils.AttentionStateUtil
import app.selmera.database.bean.User
import app.selmera.database.beanextra.UserTag
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.router.RouterNavigation
import h.isAgency
import h.isContactableAgency
import h.isRestricted

import com.google.android.flexbox.FlexboxLayout

/**
 * The JvmOverloads constructor provides the one-, two- and three-argument forms that layout
 * inflation and code construction use.
 */
class UserInfoHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView, which runs from the second init block. Touching it before that throws,
     * as lateinit does.
     */
    private lateinit var binding: ContactHeaderUserInfoBinding
    /**
     * Rebuilt on each bindUser call: the avatar, or a placeholder entry, comes first, followed by
     * any personal images.
     */
    private val imageUrls = mutableListOf<String>()
    private var followCallback: (() -> Unit)? = null
    private var privatePhotoCallback: ((Int) -> Unit)? = null

    /**
     * Set only by bindUser. The gift click and the private-photos "more" action read it, so before
     * a bind they pass null.
     */
    var userId: String? = null
        private set
    /**
     * One instance is shared by every expand and collapse button. tagLayoutParams is likewise
     * shared by every tag chip and language chip.
     */
    private var iconLayoutParams: FlexboxLayout.LayoutParams
    private val tagLayoutParams: FlexboxLayout.LayoutParams
    private val avatarSize = SpanUtils.dpToPx(22)
    private val padding = SpanUtils.dpToPx(6)
    private val margin = SpanUtils.dpToPx(3)
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Width budget for one line of tags in updateTags: the screen width minus 13dp on each side.
     */
    private val maxWidth = ScreenUtil2.getSystemScreenWidth() - SpanUtils.dpToPx(13) * 2

    init {
        iconLayoutParams = FlexboxLayout.LayoutParams(avatarSize, avatarSize)
        iconLayoutParams.setMargins(margin, margin, margin, SpanUtils.dpToPx(5))
        tagLayoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, avatarSize)
        tagLayoutParams.setMargins(margin, margin, margin, SpanUtils.dpToPx(5))
    }

    var onClickFollow: (() -> Unit)?
        get() = followCallback
        set(value) {
            followCallback = value
        }

    var onClickPrivatePhoto: ((Int) -> Unit)?
        get() = privatePhotoCallback
        set(value) {
            privatePhotoCallback = value
        }

    /**
     * 私密相册
     */
    private val privatePhotosAdapter: UserPrivatePhotosAdapter = UserPrivatePhotosAdapter()
    /**
     * Sets up a two-column grid whose item width is (screen width − 3 × 7dp) / 2. For example, a
     * 1080px screen at density 3 gives dividerSize 21 and (1080 − 63) / 2 = 508px. The left
     * padding of one divider balances the decoration spacing.
     */
    private fun initPhotos() {
        binding.tvPrivatePhotosMore.setOnClickListener {
            RouteNavigator.openTextMessage(userId, user?.nickName, context as FragmentActivity)
        }
        val dividerSize = SpanUtils.dpToPx(7)
        val itemDecoration = ItemDecoration(2, dividerSize, 0)
        val realItemWidth = (SpanUtils.getScreenWidth() - dividerSize * 3) / 2
        privatePhotosAdapter.itemWidth = realItemWidth
        binding.privatePhotos.setPadding(dividerSize, 0, 0, 0)
        binding.privatePhotos.isNestedScrollingEnabled = false
        binding.privatePhotos.adapter = privatePhotosAdapter
        binding.privatePhotos.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        binding.privatePhotos.addItemDecoration(itemDecoration)
        // Casts the clicked item to PrivateAlbum to report its id, then passes the position to
        // onClickPrivatePhoto; nothing happens beyond the report if no callback is set.
        privatePhotosAdapter.setOnItemClickListener { _, view, position ->
            val profileUserId = user?.userId
            val albumId = ((privatePhotosAdapter.data[position]) as PrivateAlbum).id.toString()

            UmengAnalysisHelper.trackPrivateAlbumClick(profileUserId, albumId, 0) //上报私密相册

            onClickPrivatePhoto?.invoke(position)
        }
    }

    /**
     * Toggles playback using the tag on the clicked view. When not playing, it asks the agency
     * worker router for the audio, wrapping itself so the result can come back through notifyPath.
     */
    class AudioClickListener(
        private val url: String?,
        var listener: AudioClickCallback
    ) : View.OnClickListener {

        interface AudioClickCallback {
            fun onPathReady(path: String)
            fun onStopRequested()
        }

        override fun onClick(v: View) {
            // playAudio sets the tag to "start" and stopAudio sets it to "stop". Before the first
            // play the tag is unset, so the first click takes the request branch.
            val isStart = "start" == v.getTag(R.id.mine_play_flag)
            if (isStart) {
                listener.onStopRequested()
            } else {
                AgencyWorkerRouter.applyContactWorkRequest(UserInfoHeaderListenerAdapter(this), url)
            }
        }

        companion object {
            @JvmStatic
            fun notifyPath(clickListener: AudioClickListener, path: String?) {
                if (path != null) {
                    clickListener.listener.onPathReady(path)
                }
            }
        }
    }

    private val userInfoHeaderAudioCallback: AudioClickListener.AudioClickCallback =
        object : AudioClickListener.AudioClickCallback {
            override fun onPathReady(path: String) {
                playAudio(path)
            }

            override fun onStopRequested() {
                stopAudio()
            }
        }

    /**
     * In mini call mode this only shows a toast. Otherwise it switches the button to the pause
     * state before preparing, so a failed prepare relies on stopAudio to restore the play icon.
     * prepare() here is synchronous and runs on the calling thread.
     */
    private fun playAudio(path: String) {
        if (CallState.isMiniMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
        } else {
            binding.voicePlayIv.setTag(R.id.mine_play_flag, "start")
            binding.voicePlayIv.setImageResource(R.drawable.ic_personal_pause_flag_white)
            binding.playAnimView.playAnimation()
            try {
                // A new player is created on each play. Any previous player is released first.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setDataSource(path)
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer?.prepare()
                // When the clip ends, stopAudio reverts the icon, tag and animation and releases
                // the player.
                mediaPlayer?.setOnCompletionListener { stopAudio() }
                mediaPlayer?.start()
            } catch (e: Exception) {
                LogUtils.logError("播放语音介绍失败：" + e.message)
                stopAudio()
            }
        }
    }

    /**
     * Both flags are read from MmkvStore on every access and default to false. updateOnlineState
     * chooses between them by whether the user is an agency.
     */
    private val showAnchorOnlineState: Boolean
        get() {
            return MmkvStore.getBoolean("show_anchor_online_state", false)
        }

    private val showOnlineState: Boolean
        get() = MmkvStore.getBoolean("show_online_state", false)


    /**
     * Does nothing when no player exists, including the UI reset. The finally block releases and
     * clears the player even if stop() throws IllegalStateException, so a later playAudio never
     * reuses a broken instance.
     */
    fun stopAudio() {
        if (mediaPlayer != null) {
            try {
                binding.voicePlayIv.setTag(R.id.mine_play_flag, "stop")
                binding.voicePlayIv.setImageResource(R.drawable.ic_personal_play_flag_white)
                binding.playAnimView.cancelAnimation()
                mediaPlayer?.stop()
                mediaPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } finally {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * The button rebuilds the tags with isExpand true. It takes the small square icon layout
     * params, 22dp on each side.
     */
    private fun addExpandButton() {
        val btn = ImageButton(context)
        btn.setLayoutParams(iconLayoutParams)
        btn.setBackgroundResource(R.drawable.base_bg_cor50_999)
        btn.setImageResource(R.drawable.icon_expand_down)
        btn.setOnClickListener { updateTags(true) }
        binding.tagsBox.addView(btn)
    }

    /**
     * The language chip is styled like a tag at 9sp with grey text. It is added to langsBox, not
     * tagsBox.
     */
    private fun addLanguageTag(languages: String) {
        val tagItem: TextView = TextView(context)
        tagItem.text = languages
        tagItem.textSize = 9f
        tagItem.maxLines = 1
        tagItem.ellipsize = TextUtils.TruncateAt.END
        tagItem.setLayoutParams(tagLayoutParams)
        tagItem.setTextColor(ResourceUtil.getColor2(R.color.base_text_999999))
        tagItem.setBackgroundResource(R.drawable.community_666666_tag_bg_style)
        tagItem.gravity = Gravity.CENTER
        tagItem.setPadding(padding, 0, padding, 0)
        binding.langsBox.addView(tagItem)
    }

    /**
     * Clears and rebuilds tagsBox by estimating each chip's width and counting lines. Collapsed
     * mode stops at the third line and adds an expand button. At density 3, maxWidth is 1080 − 78
     * = 1002, and each chip costs its text width plus 36 padding plus 18 margin.
     */
    @Synchronized
    private fun updateTags(isExpand: Boolean) {
        binding.tagsBox.removeAllViews()
        val finalTags = tags

        // Early return for empty tags
        if (finalTags.isNullOrEmpty()) {
            binding.dividerV.visibility = View.GONE
            binding.tagsBox.visibility = View.GONE
            return
        }

        // Show views for non-empty tags
        binding.dividerV.visibility = View.VISIBLE
        binding.tagsBox.visibility = View.VISIBLE

        var remainLine = maxWidth
        var line = 1
        val tagDim = TextPaint()
        // The width is measured at 12sp to match the text size that addTagView uses, so the
        // estimate follows the real chip.
        tagDim.textSize = ScreenUtil2.spToPxWithContext(context, 12f).toFloat()

        for (i in finalTags.indices) {
            val tag = finalTags[i]
            val w = (tagDim.measureText(tag.name)
                    + (padding * 2).toFloat() + margin * 2).toInt()

            if (remainLine > w) {
                remainLine -= w
                addTagView(tag)
            } else {
                line++
                when {
                    // Collapsed state
                    line == 3 && !isExpand -> {
                        // Check if we can add expand button
                        if (remainLine > avatarSize + padding * 2) {
                            addExpandButton()
                        } else {
                            // Remove the last tag and add expand button
                            binding.tagsBox.removeViewAt(binding.tagsBox.flexItemCount - 1)
                            addExpandButton()
                        }
                        break
                    }
                    else -> {
                        // The new line starts with this chip's width already consumed.
                        remainLine = maxWidth - w
                        addTagView(tag)
                    }
                }
            }
        }

        // Add collapse button if expanded and more than 2 lines
        if (isExpand && line > 2) {
            addCollapseButton()
        }
    }

    /**
     * Chips are 12sp, one line, ellipsized, and all share tagLayoutParams, so they have the same
     * height and margins.
     */
    private fun addTagView(tag: UserTag) {
        val tagItem = TextView(context)
        tagItem.text = tag.name
        tagItem.textSize = 12f
        tagItem.maxLines = 1
        tagItem.ellipsize = TextUtils.TruncateAt.END
        tagItem.layoutParams = tagLayoutParams
        tagItem.setTextColor(ResourceUtil.getColor2(R.color.base_text_666666))
        tagItem.setBackgroundResource(R.drawable.community_666666_tag_bg_style)
        tagItem.gravity = Gravity.CENTER
        tagItem.setPadding(padding, 0, padding, 0)
        binding.tagsBox.addView(tagItem)
    }

    /**
     * The button redraws the tags in collapsed form, which brings back the expand button when
     * there are three or more lines.
     */
    private fun addCollapseButton() {
        val button = ImageButton(context)
        button.layoutParams = iconLayoutParams
        button.setBackgroundResource(R.drawable.base_bg_cor50_999)
        button.setImageResource(R.drawable.icon_collapse_up)
        button.setOnClickListener { updateTags(false) }
        binding.tagsBox.addView(button)
    }

    /**
     * Adds one dot per image with the first highlighted. With zero or one image no dots are added.
     * Dots are appended, so the caller clears indicatorWrap first, as bindUser does.
     */
    private fun setDotWrap(childCount: Int) {
        if (childCount <= 1) {
            return
        }
        val imageLayoutParams = LinearLayout.LayoutParams(
            SpanUtils.dpToPx(10),
            SpanUtils.dpToPx(10)
        )
        imageLayoutParams.setMargins(padding, SpanUtils.dpToPx(10), padding, SpanUtils.dpToPx(10))
        for (i in 0 until childCount) {
            val indicatorImg = ImageView(context)
            indicatorImg.layoutParams = imageLayoutParams
            indicatorImg.setImageResource(
                if (i == 0)
                    R.drawable.base_dot_80_fff
                else
                    R.drawable.base_dot_50_fff
            )
            binding.indicatorWrap.addView(indicatorImg)
        }
    }

    /**
     * A null list leaves the box empty after the clear.
     */
    private fun setLangs(langs: List<String>?) {
        binding.langsBox.removeAllViews()
        langs?.forEach {
            addLanguageTag(it)
        }
    }

    /**
     * Inflates with no parent and then adds the root to this FrameLayout.
     */
    private fun initView(context: Context) {
        val rootView = inflate(context, R.layout.contact_header_user_info, null)
        binding = ContactHeaderUserInfoBinding.bind(rootView)
        addView(binding.root)
        binding.nameTv.maxWidth =
            ScreenUtil2.getSystemScreenWidth() - SpanUtils.dpToPx(37 * 2 + 3)
        binding.playAnimView.cancelAnimation()
        binding.personalImagesRv.adapter = imagesAdapter
        // Keeps up to six pages on each side of the current page laid out.
        binding.personalImagesRv.offscreenPageLimit = 6
        binding.personalImagesRv.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val childCount = binding.indicatorWrap.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        // The modulo keeps the highlight index within the dot count. For example,
                        // with 3 dots, position 4 highlights dot 1.
                        val drawable = if (i == position % binding.indicatorWrap.childCount)
                            R.drawable.base_dot_80_fff
                        else
                            R.drawable.base_dot_50_fff
                        (binding.indicatorWrap.getChildAt(i) as ImageView).setImageResource(drawable)
                    }
                }
            }
        })
        // The preview receives a copy of the adapter's URL list and the index of the clicked
        // image.
        imagesAdapter.setImageClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("netUrls", java.util.ArrayList<String>(imagesAdapter.data))
            bundle.putInt("index", it) // 默认点击的那个
            RouterNavigation.openImagePreview(null, -1, bundle)
        }
        // A long press on the id text or the name shows the copy popup. Returning true consumes
        // the event, so no click follows.
        val onClickListener: OnLongClickListener =
            object : OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    ClipboardHelper.showCopyPopupWithOptions(
                        context,
                        view,
                        ResourceUtil.getString2(R.string.base_already_copy),
                        false
                    )
                    return true
                }
            }
        binding.imFlagTv.setOnLongClickListener(onClickListener)
        binding.nameTv.setOnLongClickListener(onClickListener)
        binding.tvAttention.setOnClickListener {
            followCallback?.invoke()
        }
        initPhotos()
        initGifts()
    }

    /**
     * 礼物
     */
    private val giftAdapter: GiftAdapter = GiftAdapter()
    /**
     * Fits five gifts across: (screen − 32dp − 5 × 8dp) / 5. At 1080px and density 3 that is (1080
     * − 96 − 120) / 5 = 172, since integer division drops the .8.
     */
    private fun initGifts() {
        binding.tvGiftMore.setOnClickListener {
            RouterNavigation.openGiftsList(user?.userId)
        }

        binding.giftsListLl.isNestedScrollingEnabled = false
        binding.giftsListLl.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        /*
        平分大小：（屏幕宽度 - 32 - 8*显示Item个数）/ 显示Item个数
         */
        val screenWidth = ScreenUtil2.getSystemScreenWidth()
        val eachGiftWidth = (screenWidth - SpanUtils.dpToPx(32) - SpanUtils.dpToPx(8) * 5) / 5
        giftAdapter.setItemWidth(eachGiftWidth)

        binding.giftsListLl.adapter = giftAdapter

        val spacing = SpanUtils.dpToPx(8)
        val itemDecoration = ItemDecoration(2, spacing, 0)
        binding.giftsListLl.addItemDecoration(itemDecoration)

        // A tap on any gift opens the same full list as the "more" button, keyed by the userId
        // field.
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            RouterNavigation.openGiftsList(userId)
        }
    }

    /**
     * Set only by bindUser. The "more" buttons read it lazily at click time.
     */
    var user: User? = null
        private set
    private var tags: List<UserTag>? = null
    /**
     * Declared before the init block below because initView attaches this adapter. Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    private val imagesAdapter = ImagesAdapter(context, true, ImageView.ScaleType.CENTER_CROP)

    init {
        initView(context)
    }

    /**
     * A null user is ignored and the previous content stays. The follow button is hidden when the
     * bound user is the signed-in user.
     */
    @SuppressLint("SetTextI18n")
    @Synchronized
    fun bindUser(user: User?) {
        if (user == null) {
            return
        }
        val myUserInfo = AppPreferences.getInstance().getNowUserId()
        if (myUserInfo == user.userId) {
            binding.tvAttention.setVisibility(GONE)
        } else {
            binding.tvAttention.setVisibility(VISIBLE)
        }
        this.userId = user.userId
        this.user = user
        binding.genderIv.setImageResource(GenderResMapper.getGenderIcon(user.getGender()))
        binding.ageWrap.setBackgroundResource(
            GenderResMapper.getGenderRectBackground(
                user.getGender()
            )
        )
        binding.ageTv.setTextColor(GenderResMapper.getGenderColor(user.getGender()))
        // A non-positive age hides the age text, but the number is still written into it.
        binding.ageTv.visibility = if (user.age > 0) VISIBLE else GONE
        binding.ageTv.text = user.age.toString()

        val hometown = user.getHometown()
        // A blank hometown leaves hometownTv's text unchanged.
        if (hometown != null && hometown.trim().isNotEmpty()
        ) {

            binding.hometownTv.text = CountryLoader.regionToFlag(hometown)
        }

        binding.imFlagTv.text =
            context.getString(R.string.contact_im_number, user.getUserName() ?: "")

        binding.nameTv.text = user.getName()
        binding.areaTv.text = user.getArea()
        binding.areaTv.visibility = if (TextUtils.isEmpty(user.getArea())) GONE else VISIBLE

        // 设置语音介绍
        binding.voiceSignatureWrap.visibility =
            if (TextUtils.isEmpty(user.getAudioSignature())) GONE else VISIBLE

        val duration = user.getAudioSignatureDuration()
        // Shows whole units of duration / 1000. For example, 15500 shows as "15''".
        binding.voiceDurationTv.text = "" + (duration / 1000) + "''"
        // A new listener is attached on each bind so that it captures this user's audio URL.
        binding.voicePlayIv.setOnClickListener(
            AudioClickListener(
                user.getAudioSignature(),
                userInfoHeaderAudioCallback
            )
        )
        imageUrls.clear()

        //头像为空时使用占位
        val avatar = user.avatar
        if (avatar != null && avatar.trim().isNotEmpty()) {
            imageUrls.add(avatar)
        } else {
            imageUrls.add("avatar")
        }

        val photos = user.personalImage
        if (photos.isNullOrEmpty().not()) {
            imageUrls.addAll(photos)
        }

        // The avatar branch above always adds one entry, so this block always runs and redraws the
        // dots.
        if (imageUrls.isNotEmpty()) {
            imagesAdapter.setData(imageUrls, binding.personalImagesRv)
            binding.indicatorWrap.removeAllViews()
            setDotWrap(imageUrls.size)
        }

        var realVerifyView = RealVerifyView()
        realVerifyView.updateRealVerifyView(binding.realVerifyLav, user.isFinishedIdentifiedVerified, false)

        binding.vipFlagIv.visibility = if (user.getVipLevel() > 0) VISIBLE else GONE
        LevelFlagUtil.setLevelFlag(binding.rechargeFlagIv, user.getRechargeLevel())
        val height = user.height
        val weight = user.weight
        // Both values non-zero, e.g. 170 and 60, gives "170 cm / 60 kg". Only a positive height
        // gives "170 cm", and only a positive weight gives "60 kg". Any other combination gives
        // null, which clears the text.
        val hwText = if (weight != 0 && height != 0) {
            "" + height + " cm" + " / " + weight + " kg"
        } else if (height > 0 && weight == 0) {
            "" + height + " cm"
        } else if (height == 0 && weight > 0) {
            "" + weight + " kg"
        } else {
            null
        }
        binding.heightAndWeightTv.setText(hwText)
        setLangs(user.equipmentExpertLanguage)
    }

    /**
     * AttentionStateUtil decides the follow button's look for each state value.
     */
    fun setAttentionState(state: Int) {
        AttentionStateUtil.applyAttentionStyle(
            binding.tvAttention,
            state
        )
    }

    fun updateOnlineState(user: User) {
        // Agencies follow the anchor flag and everyone else follows the general flag.
        val showOnlineState = (if (user.isAgency()) showAnchorOnlineState else this.showOnlineState)
        if (showOnlineState) {
            val client = BaseApplication.queryMyself()
            // A restricted current user always has the online badge hidden, whatever the other
            // user's status.
            if (client?.let { it.isRestricted() } == true) {
                binding.onlineWrap.visibility = View.GONE
                return
            }
            // Online takes precedence over the contactable badge, so a user who is both shows only
            // the online style.
            if (user.isOnline == true) {
                binding.onlineWrap.visibility = View.VISIBLE
                binding.onlineWrap.setBackgroundResource(R.drawable.rect_e3ffda_s1_59e62c_r6)
                binding.onlineFlag.setBackgroundResource(R.drawable.base_dot_50_59e62c)
                binding.onlineTv.setText(R.string.online)
                binding.onlineTv.setTextColor(ResourceUtil.getColor2(R.color.color_59e62c))
            } else if(user.isContactableAgency()) {
                binding.onlineWrap.visibility = View.VISIBLE
                binding.onlineWrap.setBackgroundResource(R.drawable.rect_e0f5ff_s1_3bc3ff_r6)
                binding.onlineFlag.setBackgroundResource(R.drawable.rect_3bc3ff_r100)
                binding.onlineTv.setText(R.string.can_appointment)
                binding.onlineTv.setTextColor(ResourceUtil.getColor2(R.color.color_3bc3ff))
            } else {
                binding.onlineWrap.visibility = View.GONE
            }
        } else {
            binding.onlineWrap.visibility = View.GONE
        }
    }

    fun setGiftsData(list: List<Gift>?) {
        // A null or empty list hides the whole gifts group. The adapter still receives the list.
        binding.giftsGroupWrap.setVisibility(toVisibility(list == null || list.isEmpty()))
        giftAdapter.setNewData(list)
    }

    fun setPrivatePhotoData(list: List<PrivateAlbum>?) {
        // 私密相册
        privatePhotosAdapter.setNewData(list)
        // The group is hidden for a null or empty album list, after the adapter has taken the new
        // data.
        binding.privatePhotosGroupWrap.setVisibility(
            toVisibility(
                list == null || list.isEmpty()
            )
        )
    }

    /**
     * true maps to GONE and false to VISIBLE, so callers pass "is empty".
     */
    private fun toVisibility(bo: Boolean): Int {
        return if (bo) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * Stores the tags and redraws them collapsed, so new data always starts with at most two lines
     * and an expand button if needed.
     */
    fun setTags(contents: List<UserTag>?) {
        tags = contents
        updateTags(false)
    }
}
