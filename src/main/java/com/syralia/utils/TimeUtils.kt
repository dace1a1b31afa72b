/*
 * Formats durations as mm:ss or hh:mm:ss, formats and parses dates with a default-locale pattern,
 * and builds a relative label: the time alone for today, a 昨天 (yesterday) prefix, a month and day,
 * or a full year, month and day. Each call makes its own SimpleDateFormat or Calendar, so nothing
 * is kept between calls.
 */
package com.syralia.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val MINUTE_MILLIS = 60000L
    private const val HOUR_MILLIS = 3600000L
    private const val DAY_MILLIS = 86400000L
    private const val MONTH_MILLIS = 31 * DAY_MILLIS
    private const val YEAR_MILLIS = 12 * MONTH_MILLIS
    /**
     * Only 0..9 gets a leading zero; negative and larger values print unchanged.
     */
    private fun padTwoDigits(value: Int): String = if (value in 0..9) "0$value" else value.toString()

    @SuppressLint("SimpleDateFormat")
    fun formatElapsed(time: Long): String {
        // The zone is fixed at GMT so the millis value prints as elapsed time; minutes wrap past
        // 59, so 3,723,000 ms gives 02:03.
        val dataFormat = SimpleDateFormat("mm:ss")
        dataFormat.timeZone = TimeZone.getTimeZone("GMT+0")
        return dataFormat.format(time)
    }

    fun formatDurationHms(seconds: Long): String? {
        if (seconds <= 0) {
            return "00:00"
        }
        // Total minutes; for example, 3725 s gives 62, so the hour branch yields 01:02:05.
        val minutes = seconds.toInt()/60
        if (minutes<60){
            return "00:${padTwoDigits(minutes)}:${padTwoDigits(seconds.toInt()%60)}"
        }else{
            val hours = minutes/60
            // Once hours exceed 99 the result is capped so hours stay two digits.
            if (hours>99){
                return "99:59:59"
            }else{
                val min = minutes%60
                val sec = seconds-hours*3600-min*60
                return "${padTwoDigits(hours)}:${padTwoDigits(min)}:${padTwoDigits(sec.toInt())}"
            }
        }
    }

    fun getGmt8Date(): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
        return calendar.getTime()
    }

    /**
     * A null time becomes 0 ms, the epoch, instead of returning null.
     */
    fun formatSmartTime(date: Long?): String? = formatSmartDate(Date(date ?: 0))

    fun formatSmartDate(date: Date?): String? {
        if (date == null) return null
        // Today's day and year are read before calendar.time is replaced with the target date; in
        // any other order the date would be compared with itself.
        val calendar: Calendar = Calendar.getInstance()
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)
        calendar.time = date
        val tYear = calendar.get(Calendar.YEAR)
        val tDay = calendar.get(Calendar.DAY_OF_YEAR)
        val tMinute = calendar.get(Calendar.MINUTE)
        val tempTime = "${calendar.get(Calendar.HOUR_OF_DAY)}:"
        val showTime = if (tMinute < 10) "${tempTime}0${tMinute}" else "${tempTime}$tMinute"
        val tWeek = calendar.get(Calendar.DAY_OF_WEEK)

        if (dayOfYear == tDay && year == tYear) { //如果是今天
            return showTime
        } else {
            // These checks hold only within one year: 31 December viewed on 1 January gets the
            // full form, not 昨天, as does any later date in the same year.
            return if (dayOfYear - tDay == 1 && year == tYear) {
                "昨天 $showTime"
            } else if (dayOfYear - tDay > 1 && year == tYear) {
                "${(calendar.get(Calendar.MONTH) + 1)}月${calendar.get(Calendar.DAY_OF_MONTH)}日$showTime "
            } else {
                "${tYear}年${(calendar.get(Calendar.MONTH) + 1)}月${calendar.get(Calendar.DAY_OF_MONTH)}日$showTime "
            }
        }
    }

    /**
     * A null value formats as the epoch in the device's default zone.
     */
    fun formatMillis(milliseconds: Long?, format: String = DATE_PATTERN): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(milliseconds ?: 0L))
    }

    /**
     * 0 is returned for null, empty or unparseable input, the same value as the epoch.
     */
    fun parseToMillis(time: String?, format: String = DATE_PATTERN): Long {
        if (time == null || time.isEmpty()) return 0
        try {
            return SimpleDateFormat(format, Locale.getDefault()).parse(time).time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

}
