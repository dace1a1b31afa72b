/*
 * Shows a date picker, with an optional hour and minute, whose choices are bounded by a start and
 * end timestamp, and reports the chosen moment in milliseconds. setParams turns both bounds into
 * the min and max fields, clamps the initial time and fills the wheels in the order year, month,
 * day, hour, minute. That order matters because each lower wheel's range depends on whether the
 * wheels above it sit at the start or end bound. The wheel listeners rebuild only the wheels below
 * the one that changed, passing -100 to keep each current index, clamped to the new item count.
 * getSelectedTime reads every wheel back into a Calendar for the selected and confirm callbacks.
 */
package app.selmera.base.view.pickview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.Calendar

/**
 * 生成时间选择器bottom view
 */
class SelectorDateBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractSelectorBottomView(context, attrs, defStyleAttr) {

    /**
     * The bounds below are overwritten from startTime and endTime on every setParams call and then
     * read by each wheel rebuild; months are 1-based.
     */
    private var minYear: Int = 1900
    private var maxYear: Int = 2100
    private var minMonth: Int = 1
    private var maxMonth: Int = 12
    private var minDay: Int = 1
    private var maxDay: Int = 31
    private var minHour: Int = 0
    private var maxHour: Int = 23
    private var minMinute: Int = 0
    private var maxMinute: Int = 59

    /**
     * 设置时间戳
     * @param timestamp 初始时间，小于startTime取startTime，大于endTime取endTime
     * @param hasTime 是否区分时间
     * @param startTime 起始时间戳
     * @param endTime 结束时间戳
     * @param cancel 取消
     * @param selected 选择某个时候的回调(滚轮)
     * @param confirm 确认
     *
     */
    fun setParams(
        timestamp: Long = System.currentTimeMillis(),
        hasTime: Boolean = false,
        startTime: Long = 0,
        endTime: Long = System.currentTimeMillis(),
        cancel: (() -> Unit)?,
        selected: ((selectDate: Long) -> Unit)? = null,
        confirm: ((selectDate: Long) -> Unit)? = null
    ) {
        // 设置显示
        if (hasTime) {
            // Indices 1 through 4 of pickerItems become visible with time enabled; without it only
            // indices 1 and 2 change here.
            pickerItems.subList(1, 5).map { it.visibility = View.VISIBLE }
        } else {
            //去掉 时 分
            pickerItems.subList(1, 3).map { it.visibility = View.VISIBLE }
        }

        // 设置点击
        binding.cancelBt.setOnClickListener { onCancelClick(cancel, it) }
        // Confirm reads the wheels when the button is clicked, not here, so it returns whatever is
        // selected at that moment.
        binding.confirmBt.setOnClickListener { onConfirmClick(confirm, this, hasTime, it) }

        // Calendar.getInstance uses the default time zone, so the bounds are the wall-clock fields
        // of startTime in that zone.
        Calendar.getInstance().also { it.timeInMillis = startTime }.apply {
            minYear = this.get(Calendar.YEAR)                   //年
            minMonth = this.get(Calendar.MONTH) +1              //月  从0开始,所以加1
            minDay = this.get(Calendar.DAY_OF_MONTH)            //日
            minHour = this.get(Calendar.HOUR_OF_DAY)            //小时
            minMinute = this.get(Calendar.MINUTE)               //分钟
        }
        Calendar.getInstance().also { it.timeInMillis = endTime }.apply {
            maxYear = this.get(Calendar.YEAR)
            maxMonth = this.get(Calendar.MONTH) +1
            maxDay = this.get(Calendar.DAY_OF_MONTH)
            maxHour = this.get(Calendar.HOUR_OF_DAY)
            maxMinute = this.get(Calendar.MINUTE)
        }

        // 初始时间(限制在开始时间和结束时间之间)
        val initTime: Long = when {
            // Example: startTime 1000, endTime 5000, timestamp 7000 gives initTime 5000; timestamp
            // 300 would give 1000.
            timestamp < startTime -> startTime
            timestamp > endTime -> endTime
            else -> timestamp
        }
        Calendar.getInstance().also { it.timeInMillis = initTime }.apply {
            var selectYear = this.get(Calendar.YEAR)
            var selectMonth = this.get(Calendar.MONTH)+1
            var selectDay = this.get(Calendar.DAY_OF_MONTH)
            var selectHour = this.get(Calendar.HOUR_OF_DAY)
            var selectMinute = this.get(Calendar.MINUTE)

            // 逐级限制在起止范围内: 只有上一级处于起始(末尾)时才按起始(末尾)限制下一级
            if (selectYear < minYear) selectYear = minYear
            if (selectYear > maxYear) selectYear = maxYear
            // From here each level is clamped only while every level above still equals the bound.
            // Example: start 2020-03-15 10:30 and initial 2020-03-15 09:05 raise the hour to 10,
            // then the minute to 30. An initial month of 04 would clear atStart, leaving the day
            // unclamped.
            var atStart = selectYear == minYear
            var atEnd = selectYear == maxYear
            if (atStart && selectMonth < minMonth) selectMonth = minMonth
            if (atEnd && selectMonth > maxMonth) selectMonth = maxMonth
            atStart = atStart && selectMonth == minMonth
            atEnd = atEnd && selectMonth == maxMonth
            if (atStart && selectDay < minDay) selectDay = minDay
            if (atEnd && selectDay > maxDay) selectDay = maxDay
            atStart = atStart && selectDay == minDay
            atEnd = atEnd && selectDay == maxDay
            if (atStart && selectHour < minHour) selectHour = minHour
            if (atEnd && selectHour > maxHour) selectHour = maxHour
            atStart = atStart && selectHour == minHour
            atEnd = atEnd && selectHour == maxHour
            if (atStart && selectMinute < minMinute) selectMinute = minMinute
            if (atEnd && selectMinute > maxMinute) selectMinute = maxMinute

            //查找月份中 的大小月份的
            val monthLengthList = listOf("01", "03", "05", "07", "08", "10", "12") //大月
            val monthLengthList1 = listOf("04", "06", "09", "11")//小月
            // Zero-padded labels shown on the month wheel; updateMonthWheel takes sublists of it
            // by month position.
            val monthLengthList2 = listOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")

            //日期两个大范围 一个是28~31 和 1~31
            binding.pickerItem1.adapter = NumericWheelAdapter(minYear,maxYear)
            // The year adapter starts at minYear, so index = year - minYear; minYear 2020 and year
            // 2022 give index 2.
            binding.pickerItem1.currentItem = selectYear - minYear
            // The month is passed 0-based here, and updateMonthWheel converts it to an index
            // within the possibly trimmed list.
            updateMonthWheel(selectYear,selectMonth-1,monthLengthList2)
            // Passes the month wheel's index, not the month itself, so this must run after
            // updateMonthWheel. Likewise setReHour reads wheels 1–3 and setReMinute reads wheels
            // 1–4, so they must follow in this order.
            updateDayWheel(selectYear,binding.pickerItem2.currentItem,selectDay,monthLengthList,monthLengthList1)
            if (hasTime) {
                setReHour(selectHour)
                setReMinute(selectMinute)
            }

            // 设置滚轮
            binding.pickerItem1.setOnItemSelectedListener { onYearSelected(this@SelectorDateBottomView,monthLengthList2,monthLengthList,monthLengthList1,selected,hasTime,it) }
            binding.pickerItem2.setOnItemSelectedListener { onMonthSelected(this@SelectorDateBottomView,monthLengthList,monthLengthList1,selected,hasTime,it) }
            binding.pickerItem3.setOnItemSelectedListener { onDaySelected(this@SelectorDateBottomView,selected,hasTime,it) }
            binding.pickerItem4.setOnItemSelectedListener { onHourSelected(this@SelectorDateBottomView,it) }
        }
    }

    /**
     * @param minute 重新设置分钟
     * */
    private fun setReMinute(minute: Int) {
        //判断分钟
        val currentHour = binding.pickerItem5.currentItem
        // True only when year, month, day and hour all equal the start bound. The year, day and
        // hour items are compared with equals against Int fields, and the month label is parsed
        // first.
        val isStartMinute =
            (binding.pickerItem1.adapter.getItem(binding.pickerItem1.currentItem) == minYear   //首年
                    && (binding.pickerItem2.adapter.getItem(binding.pickerItem2.currentItem) as String).toInt() == minMonth     //首月
                    && binding.pickerItem3.adapter.getItem(binding.pickerItem3.currentItem) == minDay         //首天
                    && binding.pickerItem4.adapter.getItem(binding.pickerItem4.currentItem) == minHour)             //首时

        val isEndMinute =
            (binding.pickerItem1.adapter.getItem(binding.pickerItem1.currentItem) == maxYear           //末年
                    && (binding.pickerItem2.adapter.getItem(binding.pickerItem2.currentItem) as String).toInt() == maxMonth     //末月
                    && binding.pickerItem3.adapter.getItem(binding.pickerItem3.currentItem) == maxDay         //末天
                    && binding.pickerItem4.adapter.getItem(binding.pickerItem4.currentItem) == maxHour)             //末时

        // Example: on a day that is both the start and the end, with bounds 10:30 and 10:45 in the
        // same hour, the minute wheel offers 30..45.
        binding.pickerItem5.adapter = when {
            isStartMinute && isEndMinute -> NumericWheelAdapter(minMinute, maxMinute)
            isStartMinute -> {
                //首个设置的情况
                NumericWheelAdapter(minMinute, 59)
            }
            isEndMinute -> {
                //末尾的情况
                NumericWheelAdapter(0, maxMinute)
            }
            else -> {
                //一般的情况
                NumericWheelAdapter(0, 59)
            }
        }
        // The value -100 means "keep the current minute index"; it is only pulled back when the
        // rebuilt wheel has fewer items than before.
        if (minute == -100) {
            if (currentHour > binding.pickerItem5.itemsCount - 1) {
                binding.pickerItem5.currentItem = binding.pickerItem5.itemsCount - 1
            }
        } else {
            // In the start case the adapter begins at minMinute, so minute 35 with minMinute 30 is
            // index 5; otherwise the list begins at 0 and index equals minute.
            binding.pickerItem5.currentItem = if (isStartMinute) minute - minMinute else minute
        }
    }

    /**
     * @param hour 小时 重新设置小时时间
     */
    private fun setReHour(hour: Int) {
        //判断小时
        val currentHour = binding.pickerItem4.currentItem
        // The hour is bounded only when year, month and day all sit at the start (or end),
        // mirroring setReMinute one level higher.
        val isStartHour =
            (binding.pickerItem1.adapter.getItem(binding.pickerItem1.currentItem) == minYear   //首年
                    && (binding.pickerItem2.adapter.getItem(binding.pickerItem2.currentItem) as String).toInt() == minMonth     //首月
                    && binding.pickerItem3.adapter.getItem(binding.pickerItem3.currentItem) == minDay)         //首天

        val isEndHour =
            (binding.pickerItem1.adapter.getItem(binding.pickerItem1.currentItem) == maxYear           //末年
                   && (binding.pickerItem2.adapter.getItem(binding.pickerItem2.currentItem) as String).toInt() == maxMonth     //末月
                   && binding.pickerItem3.adapter.getItem(binding.pickerItem3.currentItem) == maxDay)         //末天

        binding.pickerItem4.adapter = when {
            isStartHour && isEndHour -> NumericWheelAdapter(minHour, maxHour)
            isStartHour -> {
                //首个设置的情况
                NumericWheelAdapter(minHour, 23)
            }
            isEndHour -> {
                //末尾的情况
                NumericWheelAdapter(0, maxHour)
            }
            else -> {
                //一般的情况
                NumericWheelAdapter(0, 23)
            }
        }
        // The value -100 keeps the index read before the adapter swap, capped at the last item of
        // the new range.
        if (hour == -100) {
            if (currentHour > binding.pickerItem4.itemsCount - 1) {
                binding.pickerItem4.currentItem = binding.pickerItem4.itemsCount - 1
            }
        } else {
            // Example: minHour 8 and hour 11 on the start day give index 3.
            binding.pickerItem4.currentItem = if (isStartHour) hour - minHour else hour
        }
    }


    /**
     * 设置返回的时间
     *  xxxx-xx-xx xx:xx
     */
    private fun getSelectedTime(hasTime: Boolean): Long {
        // Starts from the current time, so seconds and milliseconds always come from now, and
        // without hasTime the hour and minute do too.
        return Calendar.getInstance().apply {
            this.set(Calendar.YEAR, binding.pickerItem1.adapter.getItem(binding.pickerItem1.currentItem) as Int)
            this.set(
                Calendar.MONTH,
                (binding.pickerItem2.adapter.getItem(binding.pickerItem2.currentItem) as String).toInt() - 1
            )
            this.set(Calendar.DAY_OF_MONTH, binding.pickerItem3.adapter.getItem(binding.pickerItem3.currentItem) as Int)
            if (hasTime) {
                this.set(Calendar.HOUR_OF_DAY, binding.pickerItem4.adapter.getItem(binding.pickerItem4.currentItem) as Int)
                this.set(Calendar.MINUTE, binding.pickerItem5.adapter.getItem(binding.pickerItem5.currentItem) as Int)
            }
        }.timeInMillis
    }

//\\----------------------------滚轮监听------------------------------------------------------//\\


    /**
     * 更新day的逻辑
     */
    private fun updateDayWheel(
        year: Int,
        monthIndex: Int,
        selectDay: Int,
        bigMonth: List<String>,
        littleMonth: List<String>
    ) {
        // Captured before the adapter is replaced, so the old index can be reused or capped below.
        val curDay = binding.pickerItem3.currentItem
        // Local copy so the month-length cap does not overwrite the field used by later rebuilds.
        var maxDay = this.maxDay
        // Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
        val maxLength = if ((year %4 == 0 && year %100 !=0) || year %400 == 0) 29 else 28

        // Resolves the month from the label at monthIndex, which differs from monthIndex + 1 when
        // the start year trims the list.
        val selectMonth = (binding.pickerItem2.adapter.getItem(monthIndex) as String).toInt()
        // The day is bounded below only in the start month of the start year, and above only in
        // the end month of the end year.
        val isStartMonth = year == minYear            //首年
                 && selectMonth == minMonth                         //首月

        val isEndMonth = year == maxYear              //末年
                 && selectMonth == maxMonth              //末月

        // 判断大小月及是否闰年,用来确定"日"的数据

        if (bigMonth.firstOrNull { it.toInt() == selectMonth } != null) {
            // 大月
            if (maxDay > 31) {
                maxDay = 31
            }
            binding.pickerItem3.adapter = when {
                // Example: bounds 2021-05-10 and 2021-05-20 give days 10..20.
                isStartMonth && isEndMonth -> NumericWheelAdapter(minDay, maxDay)
                isStartMonth -> NumericWheelAdapter(minDay, 31)
                isEndMonth -> NumericWheelAdapter(1, maxDay)
                else -> NumericWheelAdapter(1, 31)
            }
        } else if (littleMonth.firstOrNull { it.toInt() == selectMonth } != null) {
            // 小月
            if (maxDay > 30) {
                maxDay = 30
            }
            binding.pickerItem3.adapter = when {
                isStartMonth && isEndMonth -> NumericWheelAdapter(minDay, maxDay)
                isStartMonth -> NumericWheelAdapter(minDay, 30)
                isEndMonth -> NumericWheelAdapter(1, maxDay)
                else -> NumericWheelAdapter(1, 30)
            }
        } else {
            // 二月
            if (maxLength == 29 && maxDay > 29) {
                maxDay = 29
            }
            if (maxLength == 28 && maxDay > 28) {
                maxDay = 28
            }
            binding.pickerItem3.adapter = when {
                isStartMonth && isEndMonth -> NumericWheelAdapter(minDay, maxDay)
                isStartMonth -> NumericWheelAdapter(minDay, maxLength)
                isEndMonth -> NumericWheelAdapter(1, maxDay)
                else -> NumericWheelAdapter(1, maxLength)
            }
        }

        // The value -100 keeps the day index from before the rebuild, capped to the new length;
        // for example, index 30 (the 31st) becomes index 29 in a 30-day month.
        if (selectDay == -100) {
            if (curDay > binding.pickerItem3.itemsCount - 1) {
                binding.pickerItem3.currentItem = binding.pickerItem3.itemsCount - 1
            }
        } else {
            // In the start case the adapter begins at minDay, so day 20 with minDay 15 is index 5;
            // otherwise day 20 is index 19.
            binding.pickerItem3.currentItem = if (isStartMonth) selectDay - minDay else selectDay - 1
        }
    }

    /**
     * selectMonth is 0-based, while minMonth and maxMonth are 1-based.
     */
    private fun updateMonthWheel(year: Int,selectMonth: Int,baseMonth: List<String>) {
        val isStartYear = year == minYear
        val isEndYear = year == maxYear

        //设置月份选择器
        binding.pickerItem2.adapter = when {
            // subList's end is exclusive, so minMonth 3 and maxMonth 7 give labels 03 through 07.
            isStartYear && isEndYear -> ArrayWheelAdapter(baseMonth.subList(minMonth-1, maxMonth))
            isStartYear -> ArrayWheelAdapter(baseMonth.subList(minMonth-1, 12))
            isEndYear ->  ArrayWheelAdapter(baseMonth.subList(0, maxMonth))
            else -> ArrayWheelAdapter(baseMonth)
        }

        // Example: start year, minMonth 3 and selectMonth 4 (May) give index 2, the "05" label.
        binding.pickerItem2.currentItem = if (isStartYear) selectMonth + 1 - minMonth else selectMonth
    }

    /**
     * 滚轮发生变化
     * */
    private fun onYearSelected(
        view:SelectorDateBottomView,
        monthLengthList2:List<String>,
        monthLengthList: List<String>,
        monthLengthList1: List<String>,
        selectd: ((selectDate: Long) -> Unit)?,
        hasTime: Boolean,
        newYear:Int
    ) {
        // Turns the wheel index back into a year, since the year adapter starts at minYear.
        val selectYear = view.minYear+newYear
        // 更改条目
        val oldMonth = (view.binding.pickerItem2.adapter.getItem(view.binding.pickerItem2.currentItem) as String).toInt()
        // Example: start bound 2020-03 and month 01 selected when moving to 2020 gives month 03.
        val newMonth = oldMonth.coerceIn(if (selectYear == view.minYear) view.minMonth else 1, if (selectYear == view.maxYear) view.maxMonth else 12)
        view.updateMonthWheel(selectYear,newMonth-1,monthLengthList2)
        // Uses the rebuilt month wheel's index and -100 so the day index is kept or capped.
        view.updateDayWheel(selectYear,view.binding.pickerItem2.currentItem,-100,monthLengthList,monthLengthList1)
        view.setReHour(-100)
        view.setReMinute(-100)
        // The lower wheels are all rebuilt before the time is read, so the callback sees a
        // consistent selection.
        selectd?.invoke(view.getSelectedTime(hasTime))
    }
    private fun onMonthSelected(
        view:SelectorDateBottomView,
        monthLengthList: List<String>,
        monthLengthList1: List<String>,
        selectd: ((selectDate: Long) -> Unit)?,
        hasTime: Boolean,
        newMonth:Int
    ) {
        // The month wheel is not rebuilt here; only the wheels below it change.
        view.updateDayWheel(view.binding.pickerItem1.currentItem+view.minYear,newMonth,-100,monthLengthList,monthLengthList1)
        view.setReHour(-100)
        view.setReMinute(-100)
        selectd?.invoke(view.getSelectedTime(hasTime))
    }
    private fun onDaySelected(
        view:SelectorDateBottomView,
        selectd: ((selectDate: Long) -> Unit)?,
        hasTime: Boolean,
        newDay:Int
    ) {
        // 更改条目
        view.setReHour(-100)
        view.setReMinute(-100)
        selectd?.invoke(view.getSelectedTime(hasTime))
    }
    private fun onHourSelected(
        view:SelectorDateBottomView,
        newHour:Int
    ) {
        // 更改条目
        view.setReMinute(-100)
    }

    /**
     * 点击事件
     */
    private fun onCancelClick(cancel:(() -> Unit)?,it:View) {
        // The callback receives no value; the caller decides what cancelling does.
        cancel?.invoke()
    }
    private fun onConfirmClick(
        confirm:((selectDate: Long) -> Unit)?,
        view:SelectorDateBottomView,
        hasTime: Boolean,
        it:View) {
        // Calls getSelectedTime with the hasTime captured in setParams, so hour and minute are
        // included only when time was enabled.
        confirm?.invoke(view.getSelectedTime(hasTime))
    }

}
