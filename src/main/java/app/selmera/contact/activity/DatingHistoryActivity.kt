/*
 * Shows a history of matched users as two linked horizontal lists: a centered avatar strip and a
 * pager of video fragments, one per user. Both read the shared users list. The avatar strip tracks
 * its own scroll distance in scrollOffset, snaps to 70dp slots when it stops and turns the pager
 * to that slot, while a page change scrolls the strip to the matching avatar. selectedIndex marks
 * the enlarged avatar and is the user the chat button opens. Data comes from the view model's
 * result after a query launched once the activity is resumed, and it replaces the list, the pages
 * and the avatars together.
 */
package app.selmera.contact.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import agency.AgencyRouter
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.DensityUtil.dpToPx
import app.selmera.base.util.DensityUtil.dpToPxF
import app.selmera.base.util.DensityUtil.screenWidth
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.loadAvatar
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.contact.R
import app.selmera.contact.bean.MateUser
import app.selmera.contact.databinding.ContactActivityDatingHistoryBinding
import app.selmera.contact.fragment.MateHistoryVideoFragment
import app.selmera.contact.viewModel.MateHistoryViewModel
import app.selmera.lib.base.util.LayoutDirectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.math.abs
import kotlin.math.roundToInt

class DatingHistoryActivity: Base2Activity(R.layout.contact_activity_dating_history) {

    private val binding by viewBinding(ContactActivityDatingHistoryBinding::bind);

    override val viewModel = MateHistoryViewModel()

    /**
     * Backs both the pager and the avatar adapter; it is replaced whole only when a successful,
     * non-empty result arrives.
     */
    var users: List<MateUser> = ArrayList();
    /**
     * Index into users of the enlarged avatar; it stays -1 until the first avatar is bound, which
     * turns highlighting on.
     */
    var selectedIndex = -1;
    /**
     * Total horizontal scroll of the avatar strip in pixels, summed from onScrolled deltas; it
     * goes negative in a right-to-left layout, which is why each use flips its sign for RTL.
     */
    var scrollOffset = 0;

    private val isRtl = LayoutDirectionUtils.isRtl()

    override fun initView(savedInstanceState: Bundle?) {

        (binding.videoListVp.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER;

        binding.videoListVp.offscreenPageLimit = 1;
        binding.videoListVp.setPageTransformer(
            MarginPageTransformer(
                dpToPx(20)
            )
        )

        binding.videoListVp.adapter = object: FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return users.size;
            }

            override fun createFragment(position: Int): Fragment {
                // Each page gets its user and its position, with the position passed as a string.
                return MateHistoryVideoFragment().setArgumentsFrom("entity" to users[position], "tagIndex" to position.toString());
            }
        }

        binding.avatarListRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = object : BaseQuickAdapter<MateUser, BaseViewHolder>(R.layout.contact_item_mate_history_user) {

            override fun convert(helper: BaseViewHolder, item: MateUser?) {
                val avatarView = helper.getView<ImageView>(R.id.avatar_iv);
                avatarView.loadAvatar(item?.avatar);
                // Position 0 is the header spacer, so layout position 1 is the first user; the
                // first bind enlarges it and sets selection to 0, which updateSelectedScale needs
                // before it does anything.
                if (selectedIndex == -1 && helper.layoutPosition == 1) {
                    binding.selectFrameIv.visibility = View.VISIBLE;
                    helper.getView<View>(R.id.avatar_iv).apply {
                        scaleX = 1.24f
                        scaleY = 1.24f
                    };
                    selectedIndex = 0;
                }

                helper.itemView.setOnClickListener {
                    // Item i is centered at scroll offset (i-1)*70dp, so the strip scrolls by that
                    // target minus the current offset; at 210px per slot, tapping position 3 with
                    // scrollOffset 210 scrolls by 420-210=210px.
                    val offset = (helper.layoutPosition - 1) * dpToPxF(70);
                    binding.avatarListRv.smoothScrollBy(
                        (if (isRtl) -offset.roundToInt() else offset.roundToInt()) - scrollOffset, 0
                    )
                }
            }

            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                return super.getItemView(layoutResId, parent).apply {
                    // A fixed 70dp square keeps every slot exactly the width that all the offset
                    // arithmetic divides by.
                    layoutParams = RecyclerView.LayoutParams(dpToPx(70), dpToPx(70));
                }
            }
        }.apply {
            // Spacers of half the leftover screen width let the first and last avatars reach the
            // center; a 1080px screen with 210px items gives 435px on each side.
            val padding = (screenWidth - dpToPx(70)) / 2;
            addHeaderView(EmptyViewFactory.createSpacer(this@DatingHistoryActivity, padding, 1), 0, LinearLayout.HORIZONTAL);
            addFooterView(EmptyViewFactory.createSpacer(this@DatingHistoryActivity, padding, 1), 0, LinearLayout.HORIZONTAL);
        };
        binding.avatarListRv.adapter = adapter;
        binding.avatarListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snap to the nearest avatar; the adjusted offset is also used to pick the page
                    var offset = abs(scrollOffset % dpToPx(70));
                    if (offset != 0) {
                        // Less than half a slot scrolls back, otherwise forward to the next slot;
                        // at 210px per slot, scrollOffset 500 leaves 80 and scrolls -80, while 600
                        // leaves 180 and scrolls +30.
                        offset = if(offset < dpToPx(70) / 2) -offset else dpToPx(70) - offset
                        binding.avatarListRv.smoothScrollBy(if (isRtl) -offset else offset, 0)
                    }
                    // The page comes from the offset after the pending snap, plus 1dp so pixel
                    // rounding cannot drop it a slot; 500-80+3=423 divided by 210 gives page 2.
                    val index = if (isRtl) {
                        ((-scrollOffset + offset) + dpToPx(1)) / dpToPx(70)
                    } else {
                        (scrollOffset + offset + dpToPx(1)) / dpToPx(70);
                    }
                    binding.videoListVp.setCurrentItem(index)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollOffset += dx;

                // Rounds the live offset to the nearest slot so the enlarged avatar follows the
                // scroll; 320px gives 1 with remainder 110, which is over 105, so index 2.
                var index = abs(scrollOffset / dpToPx(70))
                if (abs(scrollOffset % dpToPx(70)) > dpToPx(70) / 2) {
                    index += 1;
                    updateSelectedScale(index, adapter);
                } else {
                    updateSelectedScale(index, adapter);
                }
            }
        });

        binding.videoListVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Scrolls the strip so the avatar of the shown page is centered; in RTL the target
                // offset is negative.
                val x = if (isRtl) {
                    (-position * dpToPxF(70) - scrollOffset).roundToInt();
                } else {
                    (position * dpToPxF(70) - scrollOffset).roundToInt();
                }
                binding.avatarListRv.smoothScrollBy(
                    x, 0
                )
            }
        })

        viewModel.result.observe(this) {
            // Each result first clears any empty or failed view left from an earlier result.
            binding.emptyFrame.removeAllViews();
            if (it.code == 0) {
                val data = it.data;
                // Null or empty data shows the empty view instead and leaves users unchanged.
                data?.takeIf { it.isNotEmpty() }?.let {data ->
                    binding.toVideoChatBtn.visibility = View.VISIBLE
                    users = data.toMutableList();
                    // The pager adapter reads users on demand, so it only needs notifying after
                    // the list is replaced.
                    binding.videoListVp.adapter?.let {adapter ->
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setNewData(users)
                } ?: binding.emptyFrame.addView(
                    EmptyViewFactory.createEmptyView(this),
                );
            }

            if (it.code != 0) {
                if (it.code is Int) {// failed

                }
                // Any non-zero code shows the failed view, whose retry repeats the query once the
                // activity is resumed.
                binding.emptyFrame.addView(
                    EmptyViewFactory.createFailedView(this) {
                        lifecycleScope.launchWhenResumed {
                            viewModel.queryMateHistory()
                        }
                    }
                )
            }
        };

        binding.toVideoChatBtn.setOnClickListener {
            // Skips the tap when nothing is selected yet or when the selection lies past the
            // current list.
            if (selectedIndex >= 0 && selectedIndex <= users.size - 1) {
                AgencyRouter.openInActivity(
                    this@DatingHistoryActivity,
                    users[selectedIndex].userId,
                    22,
                    "mate_history_page_video"
                );
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.queryMateHistory()
        }
    }

    /**
     * Enlarges the avatar at index and shrinks the previous one, but only once a first selection
     * exists and the index has changed; adapter positions are one higher because of the header
     * spacer, and a view that is not laid out comes back null and is skipped.
     */
    private fun updateSelectedScale(index: Int, adapter: BaseQuickAdapter<*, BaseViewHolder>) {
        if (selectedIndex != -1 && selectedIndex != index) {
            adapter.getViewByPosition(binding.avatarListRv, index + 1, R.id.avatar_iv)?.apply {
                scaleX = 1.24f
                scaleY = 1.24f
            };
            if (selectedIndex != -1) {
                adapter.getViewByPosition(binding.avatarListRv, selectedIndex + 1, R.id.avatar_iv)?.apply {
                    scaleX = 1f
                    scaleY = 1f
                };
            }
            selectedIndex = index;
        }
    }
}
