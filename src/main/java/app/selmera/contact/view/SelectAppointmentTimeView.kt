/*
 * Shows a five-row wheel picker with dates on the left and whole hours on the right, where the
 * middle row of each list is the selection. Each list is padded with two blank entries at both
 * ends so that its first and last real items can reach the middle row; selected indexes are data
 * positions, and 2 is the first real entry. Scroll listeners add up each list's pixel offset, snap
 * it to a whole row when scrolling stops and turn it into an index. Choosing a date swaps in that
 * date's hour list. Each change sends the chosen time to selectListener, or null for a slot marked
 * through setAvailableTimes.
 */
package app.selmera.contact.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactViewSelectAppointmentTimeBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Calendar

/**
 * 选择预约时间
 */
class SelectAppointmentTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding =
        ContactViewSelectAppointmentTimeBinding.inflate(LayoutInflater.from(context), this, true)

    // 已选的时间（日期位置、小时位置）
    private val selectedPairs = arrayListOf<Pair<Int, Int>>()

    /**
     * One row per date as (month counted from 1, day of month, year); the blank pad rows are (-1,
     * -1, -1).
     */
    private val dates = arrayListOf<Triple<Int, Int, Int>>()
    /**
     * Hours for the first date, from the hour seven hours ahead up to 23; allHours holds 0..23 and
     * lastDayHours ends at the last hour of the window; each list has two -1 pads at each end.
     */
    private val todayHours = arrayListOf<Int>()
    private val allHours = arrayListOf<Int>()
    private val lastDayHours = arrayListOf<Int>()
    /**
     * Receives the chosen time in epoch millis, or null when the centred slot is a marked one.
     */
    var selectListener: (Long?) -> Unit = {}
    private var itemHeight = 0
    /**
     * Pixels each list has scrolled from its top, summed from onScrolled; it must be zeroed
     * whenever the list jumps back to position 0, or snapToItem maps it to the wrong row.
     */
    private var dateScrollOffset = 0
    private var timeScrollOffset = 0

    private val dateAdapter = DateAdapter()

    private inner class DateAdapter : BaseQuickAdapter<Triple<Int, Int, Int>, BaseViewHolder>(
        R.layout.contact_item_select_appointment_time
    ) {
        // Starts at 2, the first real row after the two pads.
        var selectedIndex = 2
            set(value) {
                if (field == value) {
                    return
                }
                val lastSelectedIndex = field
                field = value
                // Only indexes inside the current data are redrawn, so -1 or an index past a
                // shorter list is skipped.
                if (lastSelectedIndex > -1 && lastSelectedIndex < data.size) {
                    notifyItemChanged(lastSelectedIndex)
                }
                if (value > -1 && value < data.size) {
                    notifyItemChanged(value)
                }
            }

        override fun convert(holder: BaseViewHolder, item: Triple<Int, Int, Int>) {
            holder.setText(
                R.id.time_tv,
                if (item.first == -1 && item.second == -1) ""
                else String.format("%d/%d", item.first, item.second)
            )
            // The row colour comes from comparing this row's layout position with selectedIndex.
            val position = holder.layoutPosition
            holder.setTextColor(
                R.id.time_tv,
                ResourceUtil.getColor2(if (position == selectedIndex) R.color.color_F43579 else R.color.base_text_333333)
            )
            holder.itemView.setOnClickListener {
                if (item.first == -1 && item.second == -1) {
                    return@setOnClickListener
                }
                // This must run before selectedIndex is set, because updateTimeList returns early
                // when selectedIndex already equals position.
                updateTimeList(position)
                selectedIndex = position
                selectListener(currentSelectTime)
            }
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
            val view = super.getItemView(layoutResId, parent)
            view.updateLayoutParams {
                // Every row has the same fixed height, so dividing a scroll offset by itemHeight
                // gives a whole row count.
                height = itemHeight
            }
            return view
        }
    }

    private val timeAdapter = TimeAdapter()

    private inner class TimeAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.contact_item_select_appointment_time) {
            var selectedIndex = 2
                set(value) {
                    if (field == value) {
                        return
                    }
                    val lastSelectedIndex = field
                    field = value
                    if (lastSelectedIndex > -1 && lastSelectedIndex < data.size) {
                        notifyItemChanged(lastSelectedIndex)
                    }
                    if (value > -1 && value < data.size) {
                        notifyItemChanged(value)
                    }
                }

            override fun convert(holder: BaseViewHolder, item: Int) {
                convertTime(holder, item)
            }

            protected fun convertTime(holder: BaseViewHolder, item: Int) {
                // Rows are recycled, so the marker is hidden first and shown again only for a
                // marked slot.
                holder.setVisible(R.id.state_tv, false)
                // An hour of 9 is shown as "09:00"; pad entries show blank.
                holder.setText(R.id.time_tv, if (item == -1) "" else String.format("%02d:%02d", item, 0))
                val position = holder.layoutPosition
                holder.setTextColor(
                    R.id.time_tv,
                    ResourceUtil.getColor2(if (position == selectedIndex) R.color.color_F43579 else R.color.base_text_333333)
                )
                holder.itemView.setOnClickListener {
                    if (item == -1) {
                        return@setOnClickListener
                    }
                    // Scrolls so the tapped row lands in the middle row and selects it right away;
                    // the idle listener confirms the selection once the scroll settles.
                    val targetOffset = (holder.layoutPosition - 2) * itemHeight
                    binding.timeListRv.smoothScrollBy(0, targetOffset - timeScrollOffset)
                    selectedIndex = holder.layoutPosition
                    selectListener(currentSelectTime)
                }
                // A slot is marked when the selected date index and this row's position match a
                // pair built by setAvailableTimes.
                val findPair = selectedPairs.find {
                    dateAdapter.selectedIndex == it.first
                            && position == it.second
                }
                // 不可预约的时间
                if (findPair != null) {
                    holder.setVisible(R.id.state_tv, true)
                }
            }

            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = super.getItemView(layoutResId, parent)
                view.updateLayoutParams {
                    height = itemHeight
                }
                return view
            }
        }

    init {
        itemHeight = context.resources.getDimensionPixelSize(R.dimen.dp_45)
        binding.root.updateLayoutParams {
            // The view is five rows tall, so the third visible row, two below the top, is the
            // centred one.
            height = itemHeight * 5
        }
        repeat(2) { allHours.add(-1) }
        allHours.addAll(0..23)
        repeat(2) { allHours.add(-1) }

        binding.dateListRv.layoutManager = LinearLayoutManager(context)
        binding.dateListRv.adapter = dateAdapter
        binding.dateListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // snapToItem starts the correcting scroll, and that scroll ends in another
                    // idle state whose offset is then a whole number of rows.
                    val position = snapToItem(recyclerView, dateScrollOffset)
                    // The selection update is posted to run after this scroll callback returns.
                    post {
                        updateTimeList(position)
                        dateAdapter.selectedIndex = position
                        selectListener(currentSelectTime)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dateScrollOffset += dy
            }
        })
        binding.timeListRv.layoutManager = LinearLayoutManager(context)
        binding.timeListRv.adapter = timeAdapter
        binding.timeListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = snapToItem(recyclerView, timeScrollOffset)
                    post {
                        timeAdapter.selectedIndex = position
                        selectListener(currentSelectTime)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                timeScrollOffset += dy
            }
        })

        initData()
    }

    // 当前选中的时间，已选过的时间返回 null
    val currentSelectTime: Long?
        get() {
            // A centred slot that was marked gives null instead of a time.
            val selectedPair = selectedPairs.firstOrNull {
                it.first == dateAdapter.selectedIndex
                        && it.second == timeAdapter.selectedIndex
            }
            if (selectedPair != null) return null

            val calendar = Calendar.getInstance().apply {
                clear()
            }
            // Pad rows can't be centred, because snapToItem returns at least 2, so this reads a
            // real (month, day, year) triple.
            val (m, d, y) = dateAdapter.data[dateAdapter.selectedIndex]
            val h = timeAdapter.data[timeAdapter.selectedIndex]
            // Calendar months start at 0, hence m - 1; the cleared calendar leaves minutes,
            // seconds and milliseconds at 0.
            calendar.set(y, m - 1, d, h, 0, 0)
            return calendar.timeInMillis
        }

    @SuppressLint("NotifyDataSetChanged")
    fun setAvailableTimes(data: List<Long>) {
        // Each timestamp becomes a (date index, hour index) pair in the default time zone; only
        // month and day are matched, not year.
        selectedPairs.clear()
        val calendar = Calendar.getInstance()
        data.forEach {
            calendar.timeInMillis = it
            val m = calendar.get(Calendar.MONTH) + 1
            val d = calendar.get(Calendar.DAY_OF_MONTH)
            val h = calendar.get(Calendar.HOUR_OF_DAY)
            // m - d
            val first = dates.indexOfFirst {
                it.first == m
                        && it.second == d
            }
            // 小时
            val second = when (first) {
                // The hour index must come from the same list that updateTimeList shows for that
                // date: index 2 uses todayHours, the last real date (dates.size - 3) uses
                // lastDayHours, and the rest use allHours.
                2 -> todayHours.indexOf(h)
                dates.size - 3 -> lastDayHours.indexOf(h)
                else -> allHours.indexOf(h)
            }
            // A timestamp whose month and day are not listed gives a date index of -1, and such a
            // pair matches no row.
            selectedPairs.add(first to second)
        }
        // Every hour row is redrawn so its marker state is refreshed, then the current choice is
        // reported again because it may now be null.
        timeAdapter.notifyDataSetChanged()
        selectListener(currentSelectTime)
    }

    private fun snapToItem(recyclerView: RecyclerView, scrolled: Int): Int {
        var scrolled = scrolled
        // With itemHeight 135 and scrolled 400: abs is 130 and position is 2; 130 is at least
        // 67.5, so the list scrolls on by 5 and position becomes 3. With scrolled 300, abs is 30,
        // so it scrolls back by 30 and position stays 2.
        val abs = Math.abs(scrolled % itemHeight)
        var position = Math.abs(scrolled / itemHeight)
        if (abs != 0) {
            scrolled = if (abs < itemHeight / 2f) {
                -abs
            } else {
                itemHeight - abs
            }
            if (scrolled >= 0) {
                position++
            }
            recyclerView.smoothScrollBy(0, scrolled)
        }
        // Adding 2 turns the count of rows scrolled past into the data index of the centred row.
        return position + 2
    }

    private fun updateTimeList(position: Int, needScroll: Boolean = true) {
        if (dateAdapter.selectedIndex == position) {
            return
        }
        // Date index 2 is the first date, and indexes 3 to 5 follow it. Index 4 is a full day only
        // when four real dates exist (size 8); otherwise it is the last date.
        when (position) {
            2 -> {
                timeAdapter.setNewData(todayHours)
            }
            3 -> {
                timeAdapter.setNewData(allHours)
            }
            4 -> {
                timeAdapter.setNewData(if (dates.size == 8) allHours else lastDayHours)
            }
            5 -> {
                timeAdapter.setNewData(lastDayHours)
            }
        }
        // The hour selection resets to the first real hour, and the list and its offset reset
        // together.
        timeAdapter.selectedIndex = 2
        binding.timeListRv.scrollToPosition(0)
        timeScrollOffset = 0

        if (needScroll) {
            // Scrolls only by the gap between the target row's offset and the current offset, so a
            // list already centred on that row doesn't move.
            val targetOffset = (position - 2) * itemHeight
            binding.dateListRv.smoothScrollBy(0, targetOffset - dateScrollOffset)
        }
    }

    // 从当前时间 7 小时后开始，生成可选的日期和小时
    fun initData() {
        // 恢复到最初始状态
        binding.dateListRv.scrollToPosition(0)
        binding.timeListRv.scrollToPosition(0)
        dateAdapter.setNewData(null)
        timeAdapter.setNewData(null)
        dateScrollOffset = 0
        timeScrollOffset = 0
        dateAdapter.selectedIndex = 2
        timeAdapter.selectedIndex = 2

        dates.clear()
        todayHours.clear()
        lastDayHours.clear()
        repeat(2) { dates.add(Triple(-1, -1, -1)) }
        repeat(2) { todayHours.add(-1) }
        repeat(2) { lastDayHours.add(-1) }

        val calendarToday = Calendar.getInstance().apply {
            // Calendar is lenient, so hours past 23 roll into the next day; at 20:00 the first
            // date is tomorrow and its hours start at 03.
            this[Calendar.HOUR_OF_DAY] = this[Calendar.HOUR_OF_DAY] + 7
        }
        val calendarLast = Calendar.getInstance().apply {
            // The window ends 73 hours ahead; from 20:00 that is 21:00 three days later, which is
            // also the third listed date, so only three dates are built and the last one offers
            // hours 0..21.
            this[Calendar.HOUR_OF_DAY] = this[Calendar.HOUR_OF_DAY] + 24 * 3 + 1
        }
        val lastDay = calendarLast[Calendar.DAY_OF_MONTH]
        val lastHour = calendarLast[Calendar.HOUR_OF_DAY]
        val year = calendarToday[Calendar.YEAR]
        val month = calendarToday[Calendar.MONTH] + 1
        val day = calendarToday[Calendar.DAY_OF_MONTH]
        val hour = calendarToday[Calendar.HOUR_OF_DAY]
        dates.add(Triple(month, day, year))
        todayHours.addAll(hour..23)

        calendarToday[Calendar.DAY_OF_MONTH] = day + 1
        val year1 = calendarToday[Calendar.YEAR]
        val month1 = calendarToday[Calendar.MONTH] + 1
        val day1 = calendarToday[Calendar.DAY_OF_MONTH]
        dates.add(Triple(month1, day1, year1))

        calendarToday[Calendar.DAY_OF_MONTH] = day1 + 1
        val year2 = calendarToday[Calendar.YEAR]
        val month2 = calendarToday[Calendar.MONTH] + 1
        val day2 = calendarToday[Calendar.DAY_OF_MONTH]
        dates.add(Triple(month2, day2, year2))

        // A fourth date is added only when the third date's day of month differs from the end of
        // the window; from 10:00 the end falls a day later, so four dates are listed.
        if (day2 != lastDay) {
            calendarToday[Calendar.DAY_OF_MONTH] = day2 + 1
            val year3 = calendarToday[Calendar.YEAR]
            val month3 = calendarToday[Calendar.MONTH] + 1
            val day3 = calendarToday[Calendar.DAY_OF_MONTH]
            dates.add(Triple(month3, day3, year3))
        }
        // The last listed date offers hours from 0 up to the hour at the end of the window.
        lastDayHours.addAll(0..lastHour)

        repeat(2) { todayHours.add(-1) }
        repeat(2) { lastDayHours.add(-1) }
        repeat(2) { dates.add(Triple(-1, -1, -1)) }

        dateAdapter.setNewData(dates)
        timeAdapter.setNewData(todayHours)
    }
}
