/*
 * Shows one chat conversation in a RecyclerView fed by cursor loader 11 and keeps the newest
 * message in view. initViews wires the list, the touch handlers, a layout listener and the
 * animation trigger, then starts the loader. Each onLoadFinished swaps the cursor into the
 * adapter, may jump once to the position for tableId, and scrolls to the end when the list was
 * already at the bottom or needsScroll is set. The externally set stopped flag makes load results
 * be ignored, and clearing it calls the profile repository's notifyChanged. Touches on the list or
 * root, and the start of a word animation, reset the activity's input panel.
 */
package app.selmera.message.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.database.Cursor
import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.MenuPopupManager
import app.selmera.base.viewbindingdelegate.FragmentViewBindings
import app.selmera.database.DatabaseManager
import app.selmera.database.loader.MessageLoader
import app.selmera.message.R
import app.selmera.message.activity.ChatActivity
import app.selmera.message.databinding.MessageFragmentConversationBinding
import app.selmera.message.manager.WordAnimationTrigger
import app.selmera.message.mvp.ui.adapter.ConversationAdapter
import app.selmera.message.viewmodel.ChatViewModel
import com.airbnb.lottie.LottieAnimationView
import listener.ChatActionListener

class ChatWindowFragment : Base2Fragment(R.layout.message_fragment_conversation), LoaderManager.LoaderCallbacks<Cursor> {

    private val binding by FragmentViewBindings.viewBinding(this) { fragment ->
        MessageFragmentConversationBinding.bind(fragment.requireView())
    }

    /**
     * Any value above -1 asks for a one-time jump to the position from getPositionOfTimestamp on
     * the first load with data, after which it becomes -1. The layout listener only scrolls on a
     * height change while it is -1 or below.
     */
    private var tableId by fragmentExtraWithDefault<Long>("tableId", 0)
    private val userId by fragmentExtraWithDefault("userId", "")

    private val adapter by lazy { ConversationAdapter(activity, userId, activity as ChatActionListener?) }
    val listView: RecyclerView get() = binding.listRv

    val lottieView: LottieAnimationView get() = binding.lottieAnimationView

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Whether it needs to scroll
     */
    private var needsScroll = false

    override val listViewModel: ChatViewModel by activityViewModels()

    private var lastHeight = 0

    private var stopped: Boolean = false

    private var animationTrigger: WordAnimationTrigger = WordAnimationTrigger.create()

    /**
     * Stays -1 until a tableId jump is computed, and while it differs from -1,
     * checkVisibleMessages is passed false.
     */
    private var pendingScrollPosition: Int = -1

    private var firstLoad = true

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // stackFromEnd keeps a short conversation against the bottom edge, next to the input area.
        layoutManager = LinearLayoutManager(activity).also {
            it.stackFromEnd = true
        }
        binding.listRv.layoutManager = layoutManager
        binding.listRv.adapter = adapter
        // handleTouchAction always returns false, so the touch is not consumed and the list still
        // scrolls.
        binding.listRv.setOnTouchListener { _, event ->
            return@setOnTouchListener handleTouchAction(event.action)
        }

        binding.rootLayout.setOnTouchListener { _, event ->
            return@setOnTouchListener handleTouchAction(event.action)
        }
        binding.listRv.viewTreeObserver.addOnGlobalLayoutListener {
            // Example: lastHeight 1800 px and new height 1100 px gives a shrink of 700 px, which
            // is more than dpToPx(50), so the list scrolls to the last item. The early return for
            // a pending tableId jump also skips updating lastHeight.
            lifecycleScope.launchWhenResumed {
                if (lastHeight != 0 && adapter.itemCount > 0 && binding.listRv.height != lastHeight) {
                    if (tableId > -1) return@launchWhenResumed
                    // Scroll to the last message when the list shrank by more than 50dp
                    if (lastHeight - binding.listRv.height > SpanUtils.dpToPx(50))scrollToPosition(adapter.itemCount - 1)
                }
                lastHeight = binding.listRv.height
            }
        }

        val itemAnimator = binding.listRv.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            // Without change animations, rebound items are not crossfaded after a cursor swap.
            itemAnimator.supportsChangeAnimations = false
        }
        animationTrigger.bind(this, lifecycle)
        animationTrigger.setAnimationListener(object : WordAnimationTrigger.AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Starting a word animation is treated like a touch down, so it resets the input
                // panel too.
                handleTouchAction(MotionEvent.ACTION_DOWN)
            }
        })

        DatabaseManager.getProfileRepository().setCurrentChatUser(userId)

        // Id 11 must match the only branch handled in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(11, Bundle.EMPTY, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return MessageLoader.getMessageLoader(activity, userId)
    }

    override fun onDestroyView() {
        // Runs on every view teardown, before the base class cleanup.
        adapter.markAsRead()
        super.onDestroyView()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        this.adapter.swapCursor(null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        // While stopped, new cursors are not swapped in, so the list keeps showing the earlier
        // data.
        if (stopped) return
        when (loader.id) {
            11 -> {
                MenuPopupManager.getInstance().dismiss()
                adapter.swapCursor(data)
                (activity as? ChatActivity)?.refreshChatHint()
                if (tableId > -1 && data.count > 0) {
                    pendingScrollPosition = DatabaseManager.getProfileRepository().getPositionOfTimestamp(userId, tableId)
                    // The jump is posted 50 ms later instead of being run immediately after
                    // swapCursor.
                    binding.listRv.postDelayed({
                        scrollToPosition(pendingScrollPosition)
                    }, 50)
                    tableId = -1
                }
                val lastPosition = layoutManager!!.findLastVisibleItemPosition()
                val recyclerViewItemCount = adapter.itemCount
                // Example: with 40 items and last visible position 39, the list scrolls to 39. The
                // same happens when computeRemainingScroll is 0 or less.
                if (lastPosition == recyclerViewItemCount - 1 || needsScroll || isAtBottom(binding.listRv)) {
                    scrollToPosition(adapter.itemCount - 1)
                    needsScroll = false
                }
                animationTrigger.checkVisibleMessages(pendingScrollPosition == -1)
            }
        }
    }

    fun setStopped(isStop: Boolean) {
        stopped = isStop
        if (!isStop) {
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext())
        }
    }

    fun stopAnimation() {
        binding.conversationAudioSwitchView.stop()
    }

    private fun computeRemainingScroll(): Int {
        // Pixels left below the visible part, e.g. range 5000 − extent 1200 − offset 3800 = 0,
        // meaning the list is at the bottom.
        return (binding.listRv.computeVerticalScrollRange() - binding.listRv.computeVerticalScrollExtent() - binding.listRv.computeVerticalScrollOffset())
    }

    private fun isAtBottom(recyclerView: RecyclerView?): Boolean {
        return recyclerView != null && computeRemainingScroll() <= 0
    }

    private fun scrollToPosition(position: Int){
        // Rejects -1 and any empty list, since itemCount 0 gives the empty range 0..-1.
        if (position in 0..adapter.itemCount - 1) {
            // Jumps instantly to the item before the target, so the smooth scroll only has to
            // cover about one item.
            if (this.needsScroll && position > 1) {
                binding.listRv.scrollToPosition(position - 1)
            }
            val linearSmoothScroller = object : LinearSmoothScroller(requireContext()) {

                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_END lines the target item's bottom up with the list's bottom edge.
                    return SNAP_TO_END
                }
            }
            linearSmoothScroller.targetPosition = position
            layoutManager!!.startSmoothScroll(linearSmoothScroller)
        }
    }

    private fun handleTouchAction(action: Int): Boolean {
        if (action == MotionEvent.ACTION_DOWN) {
            (activity as? ChatActivity)?.resetInputPanel()
        }
        // Returning false leaves the event to the view's normal handling.
        return false
    }
}
