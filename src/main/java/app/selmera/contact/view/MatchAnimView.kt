/*
 * Endless matching animation: a ViewPager2 with practically unlimited pages steps through
 * candidate avatars, each step a fake drag driven by one reused ValueAnimator. Pages map onto
 * imageList by position modulo its size, and CardPageTransformer stacks later pages under the
 * current one. setSuccess puts a result avatar two pages ahead; when the pager lands there the
 * stepping stops, the card is highlighted and the callback runs. finishSlowly or finishQuickly
 * restart stepping at the chosen speed.
 */
package app.selmera.contact.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.BaseApplication
import app.selmera.base.view.getCachedImagePath
import app.selmera.base.view.loadAvatar
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactViewMatchAnimBinding
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.util.LayoutDirectionUtils
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.math.pow

class MatchAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val LONG_DURATION = 800L
        const val SHORT_DURATION = 250L
    }

    private val maleDefaults = arrayListOf(
        R.drawable.match_default_male_1,
        R.drawable.match_default_male_2,
        R.drawable.match_default_male_3,
        R.drawable.match_default_male_4,
        R.drawable.match_default_male_5,
        R.drawable.match_default_male_6,
        R.drawable.match_default_male_7,
        R.drawable.match_default_male_8,
        R.drawable.match_default_male_9,
        R.drawable.match_default_male_10,
    )

    private val femaleDefaults = arrayListOf(
        R.drawable.match_default_female_1,
        R.drawable.match_default_female_2,
        R.drawable.match_default_female_3,
        R.drawable.match_default_female_4,
        R.drawable.match_default_female_5,
        R.drawable.match_default_female_6,
        R.drawable.match_default_female_7,
        R.drawable.match_default_female_8,
        R.drawable.match_default_female_9,
        R.drawable.match_default_female_10,
    )

    private val binding = ContactViewMatchAnimBinding.inflate(LayoutInflater.from(context), this, true)
    private val imageList = arrayListOf<Any>()
    private var animator: ValueAnimator? = null
    /**
     * Step length in ms, read by animateToPage on every step, so a change applies from the next
     * page.
     */
    private var duration = LONG_DURATION
    /**
     * Adapter position where stepping stops, -1 for none; pause and resume are ignored while it is
     * positive.
     */
    private var successPosition = -1
    private var successCallback: (() -> Unit)? = null

    init {
        duration = LONG_DURATION
        successPosition = -1
        binding.avatarVp.isUserInputEnabled = false
        binding.avatarVp.setPageTransformer(CardPageTransformer())
        loadAvatars(context)
        binding.avatarVp.adapter = ImageAdapter()
        // The first step starts after duration (800 ms) and reads the pager width only then;
        // animateToPage replaces this initial int range.
        postDelayed({
            ValueAnimator.ofInt(0, binding.avatarVp.width).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    applyDragOffset(it)
                }
                animator = this
                animateToPage(this, 1)
            }
        }, duration)
    }

    private var lastDragOffset: Int = 0

    /**
     * Animator values count up from 0, but fakeDragBy wants increments, so the previous value is
     * subtracted: values 0, 120, 300 drag by -120 then -180, the minus sign moving the pager
     * forward.
     */
    private fun applyDragOffset(it: ValueAnimator) {
        val oriDrag = it.animatedValue as Int
        val currentDrag = oriDrag - lastDragOffset
        lastDragOffset = oriDrag
        binding.avatarVp.fakeDragBy(-currentDrag.toFloat())
    }

    @SuppressLint("Recycle")
    private fun animateToPage(animator: ValueAnimator, item: Int) {
        lastDragOffset = 0
        val deltaX = binding.avatarVp.width * (item - binding.avatarVp.currentItem)
        animator.setIntValues(0, if (LayoutDirectionUtils.isRtl()) - deltaX else deltaX)
        animator.removeAllListeners()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                binding.avatarVp.beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator?) {
                binding.avatarVp.endFakeDrag()
                if (binding.avatarVp.currentItem == successPosition) {
                    successCallback?.invoke()
                    return
                }
                // Posting lets this end callback return before the same animator is set up and
                // started again for the next page.
                postAnimateToPage(animator, item + 1)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animator.duration = duration
        animator.start()
    }

    private fun postAnimateToPage(animator: ValueAnimator, item: Int) {
        post {
            animateToPage(animator, item)
        }
    }

    fun loadAvatars(context: Context) {
        val myself = BaseApplication.queryMyself()
        // A missing self record counts as male here: users with gender 1 are loaded and
        // maleDefaults appended; otherwise gender 2 and femaleDefaults.
        val male = myself?.gender != 1
        val sexualPartner = DatabaseManager.getSyncRepository().getUsersByGender(if (male) 1 else 2)
        sexualPartner?.let {
            // Only users whose avatar already has a cached image path are kept, as path strings,
            // in random order.
            val list = it.mapNotNull { user ->
                val avatar = getCachedImagePath(context, user.avatar)
                if (avatar == null) {
                    return@mapNotNull null
                }
                avatar
            }
            imageList.addAll(list.shuffled())
        }
        // The ten default drawable ids always follow, so imageList is never empty and the modulo
        // indexing always has a divisor.
        imageList.addAll(if (male) maleDefaults else femaleDefaults)
    }

    fun pauseAnimation() {
        if (successPosition > 0) {
            return
        }
        animator?.pause()
    }

    fun resumeAnimation() {
        if (successPosition > 0) {
            return
        }
        animator?.resume()
    }

    /**
     * Both finish methods set the speed for later steps even when no success is pending; otherwise
     * they clear the mark and step to the next page.
     */
    fun finishSlowly() {
        duration = LONG_DURATION
        if (successPosition == -1) {
            return
        }
        successPosition = -1
        animator?.let {
            animateToPage(it, binding.avatarVp.currentItem + 1)
        }
    }

    fun finishQuickly() {
        duration = SHORT_DURATION
        if (successPosition == -1) {
            return
        }
        successPosition = -1
        animator?.let {
            animateToPage(it, binding.avatarVp.currentItem + 1)
        }
    }

    fun setSuccess(url: String, onComplete: (() -> Unit)? = null) {
        successCallback = onComplete
        // E.g. currentItem 5 with 12 images marks position 7 and writes url at index 7, so
        // positions 19, 31 and so on show it too.
        successPosition = binding.avatarVp.currentItem + 2
        duration = LONG_DURATION
        imageList[successPosition % imageList.size] = url
    }

    private inner class ImageAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private val highlightAnimator = ValueAnimator.ofFloat(0.0f, 0.5f, 0.0f)

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // Entries can be cached path strings, a success url or drawable ids; all go to
            // loadAvatar.
            val any = imageList[position % imageList.size]
            holder.getView<ImageView>(R.id.imageIv).loadAvatar(any, 0, R.drawable.ic_avatar_defalut_big)
            holder.getView<CardView>(R.id.imageWrap).setCardBackgroundColor(
                if (successPosition == position) {
                    ResourceUtil.getColor2(R.color.color_F43579)
                } else {
                    ResourceUtil.getColor2(R.color.white)
                }
            )
            // Only the success position gets the pink card and, 800 ms after binding, a 1000 ms
            // tint that rises to half alpha and back.
            if (successPosition == position) {
                highlightAnimator.duration = 1000
                // One animator is shared by all holders; dropping old listeners keeps it tinting
                // only the latest success view.
                highlightAnimator.removeAllUpdateListeners()
                highlightAnimator.addUpdateListener {
                    val floatValue = it.animatedValue as Float
                    val color = ResourceUtil.getColor2(R.color.color_F43579)
                    val rgb = color and 0x00FFFFFF
                    val alpha = (floatValue * 255).toInt().coerceAtLeast(0).coerceAtMost(255)
                    // Alpha goes into the top byte above the color's RGB; at 0.5 the alpha is 127.
                    val alphaColor = (alpha shl 24) + rgb
                    holder.getView<ImageView>(R.id.imageIv).setColorFilter(alphaColor)
                }
                holder.getView<ImageView>(R.id.imageIv).postDelayed({
                    highlightAnimator.start()
                }, 800)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_item_image, parent, false))
        }

        override fun getItemCount(): Int {
            return Integer.MAX_VALUE
        }
    }

    private inner class CardPageTransformer : ViewPager2.PageTransformer {
        //缩放因子
        val scaleDistance = 120f

        override fun transformPage(page: View, position: Float) {
            // Pages at or before the current one fade by alpha 1 + p³/1.1: -0.5 gives about 0.89
            // and -1 about 0.09.
            if (position <= 0) {
                page.translationX = 0f
                page.alpha = 1 + position.toDouble().pow(3).toFloat() / 1.1f
            } else {
                page.alpha = 1f
                //将后面的页面叠放在当前页面下
                val width = page.width
                // Cancels the pager's own offset so later pages sit under the current one, shrunk
                // by 120 px per position: width 600 at position 1 scales to 0.8. translationZ puts
                // farther pages lower.
                val deltaX = - position * width
                page.translationX = if (LayoutDirectionUtils.isRtl()) - deltaX else deltaX
                val scaleValue = (width - position * scaleDistance) / width
                page.scaleX = scaleValue
                page.scaleY = scaleValue
                page.translationZ = - position
            }
        }
    }

}
