/*
 * Static helpers that turn millisecond timestamps and second counts into display strings, read
 * fields of the current local date, and measure time elapsed since a timestamp. Most elapsed-time
 * helpers subtract the argument from System.currentTimeMillis and divide by a fixed unit with
 * truncating integer division. Date formatting goes through formatDateLocalized. It picks the
 * Chinese-style pattern when the account locale's country matches simplified Chinese, and an
 * English-locale pattern otherwise. The click throttle is the only shared mutable state.
 */
package app.selmera.base.util;

import android.annotation.SuppressLint;
import android.content.Context;

import app.selmera.base.R;
import app.selmera.base.manager.LocaleManager;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    private static final String TAG = "TimeUtil";

    public static final long ONE_SECOND_MILLIS = 1000;
    public static final long ONE_MINUTE_MILLIS = 60 * ONE_SECOND_MILLIS;
    private static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    /**
     * Month and year are fixed lengths of 30 and 365 days, so thresholds built on them ignore
     * calendar months and leap days.
     */
    private static final long ONE_MONTH_MILLIS = 30 * ONE_DAY_MILLIS;
    private static final long ONE_YEAR_MILLIS = 365 * ONE_DAY_MILLIS;


    /**
     * Only SECONDS and MINUTES are measured; for any other unit elapsed stays 0, so the result is
     * true only when maxInterval is negative. The comparison is strict: with 5 minutes elapsed and
     * maxInterval 5 the answer is false.
     */
    public static boolean isElapsedExceeding(long startTimestamp, long maxInterval, TimeUnit unit) {
        long elapsed = 0;
        switch (unit) {
            case SECONDS:
                elapsed = getSecondsSince(startTimestamp);
                break;
            case MINUTES:
                elapsed = getMinutesSince(startTimestamp);
                break;
        }
        return elapsed > maxInterval;
    }

    /**
     * Pads only values from 0 to 9; negatives and values of 10 or more come back unchanged. With
     * padOneForZero, 0 becomes "01" instead of "00", while 7 becomes "07" either way.
     */
    public static String padTwoDigits(long num, boolean padOneForZero) {
        if (num >= 0 && num < 10) {
            long val = padOneForZero && num == 0 ? 1 : num;
            return "0" + val;
        }
        return String.valueOf(num);
    }

    public static String toTwoDigits(long num) {
        return padTwoDigits(num, false);
    }

    public static String formatDuration(long durationSec) {
        return formatMinutesSeconds(durationSec, false);
    }

    public static String formatMinutesSeconds(long durationSec, boolean minOneMinute) {
        // Zero and negative durations return early, and minOneMinute chooses which fixed string
        // they get.
        if (durationSec <= 0) return minOneMinute ? "00:01" : "00:00";
        long totalMinutes = durationSec / 60;
        // Under an hour the result is mm:ss, e.g. 125 s gives 2 minutes and 5 seconds, "02:05".
        if (totalMinutes < 60) { // < 1 hour
            long min = totalMinutes;
            long sec = durationSec % 60;
            return toTwoDigits(min) + ":" + padTwoDigits(sec, false);
        } else {
            long hour = totalMinutes / 60;
            // Anything from 100 hours up is clamped to the fixed maximum string.
            if (hour > 99) {
                return "99:59:59";
            }
            long min = totalMinutes % 60;
            // Seconds are what remains after whole hours and minutes: 3725 s gives 62 minutes, so
            // hour 1 and min 2, and sec is 3725 - 3600 - 120 = 5, so "01:02:05".
            long sec = durationSec - hour * 3600 - min * 60;
            return toTwoDigits(hour) + ":" + toTwoDigits(min) + ":" + padTwoDigits(sec, false);
        }
    }

    /**
     * Parses a yyyy-MM-dd date as local midnight in the default time zone and returns its epoch
     * millis; null, blank or unparseable input returns def.
     */
    public static long parseDate(String dateStr, long def) {
        if (dateStr == null || dateStr.trim().isEmpty()) return def;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) return def;
        return date.getTime();
    }

    public static String formatCommentTime(Context context, long timslimeMillis) {
        // The format is chosen by elapsed milliseconds rather than by calendar day. Under 24 hours
        // shows only HH:mm, under 365 days shows month and day, and anything older shows the full
        // date.
        long interval = System.currentTimeMillis() - timslimeMillis;
        LogUtils.logDebug("当前时间与评论时间间隔为："+interval);
        SimpleDateFormat formatter;
        if (interval < ONE_DAY_MILLIS) {
            formatter = new SimpleDateFormat("HH:mm");
        } else if (interval < ONE_YEAR_MILLIS) {
            // Same country comparison as formatDateLocalized; other locales get English month
            // abbreviations, e.g. "Mar 5".
            if(LocaleManager.getAccountLocale().getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())){
                formatter = new SimpleDateFormat("MM月dd日");
            } else {
                formatter = new SimpleDateFormat("MMM d", Locale.ENGLISH);
            }

        } else {
            if(LocaleManager.getAccountLocale().getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())){
                formatter = new SimpleDateFormat("yyyy年MM月dd日");
            } else {
                formatter = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            }
        }
        Date date=new Date(timslimeMillis);
        return formatter.format( date );
    }

    /**
     * 防止短时间内多次点击导致重复界面
     */
    private static long lastClickTime;
    /**
     * Synchronized because lastClickTime is shared by all callers. A call within 500 ms of the
     * last accepted call returns true and does not move lastClickTime, so during a burst every
     * call is measured from the first accepted one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取当前月中的某日字符串
     * @param padZero true: 小于10的日前面补0, 如 "01","09". false: 填写实际的号数
     */
    public static String getDayOfMonthText(boolean padZero) {
        int date = getDayOfMonth();
        if (padZero) {
            return padTwoDigits(date, false);
        }
        return String.valueOf(date);
    }

    public static String getHour12String() {
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so noon and midnight both give "0".
        int hour = cal.get(Calendar.HOUR);
        return String.valueOf(hour);
    }

    public static String getHour24String() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return String.valueOf(hour);
    }

    /**
     * 取当前月份, 1 - 12
     */
    public static int getMonthOfYear() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1.
        int month = cal.get(Calendar.MONTH);
        return month + 1;
    }

    public static String getMonthText(boolean padZero) {
        int month = getMonthOfYear();
        if (padZero) {
            return padTwoDigits(month, false);
        }
        return String.valueOf(month);
    }

    public static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        // Zeroing the time fields keeps today's date, giving local midnight in the default time
        // zone.
        cal.setTime(new Date());
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取明天开始时间的毫秒数
     */
    public static long getTomorrowStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // Adding a day after zeroing the time lets Calendar roll over month and year ends, e.g.
        // from the 31st to the 1st of the next month.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getYearString() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return String.valueOf(year);
    }

    public static String getTodayDateString() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String formatDate(long timestamp, String pattern) {
        return formatDateLocalized(timestamp, pattern, pattern);
    }

    public static String formatDateLocalized(long timestamp, String pattern, String enPattern) {
        SimpleDateFormat sdf;
        // The Chinese-style pattern is used with the default locale; any other account country
        // uses enPattern with Locale.ENGLISH. formatDate passes one pattern for both cases.
        if(LocaleManager.getAccountLocale().getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            sdf = new SimpleDateFormat(pattern);
        } else {
            sdf = new SimpleDateFormat(enPattern, Locale.ENGLISH);
        }
        return sdf.format(new Date(timestamp));
    }

    public static String formatIsoDate(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd");
    }

    public static String formatShortDateTime(long timestamp) {
        return formatDateLocalized(timestamp, "MM月dd日 HH:mm", "MM/dd HH:mm");
    }

    /**
     * 多少天以前
     */
    public static long getDaysSince(long timeInMillis) {
        final long startMillis = timeInMillis;
        long nowMillis = System.currentTimeMillis();
        // Truncating division: 47 hours ago gives 1 day, and a future timestamp gives 0 or a
        // negative count.
        return (nowMillis - startMillis) / ONE_DAY_MILLIS;
    }

    public static long getMinutesSince(long timeInMillis) {
        return (System.currentTimeMillis() - timeInMillis) / ONE_MINUTE_MILLIS;
    }

    public static long getSecondsSince(long timeInMillis) {
        return (System.currentTimeMillis() - timeInMillis) / (1000);
    }

    public static float getElapsedMillis(long timeInMillis) {
        long nowMillis = System.currentTimeMillis();
        // The long difference is widened to float on return.
        return nowMillis - timeInMillis;
    }

    public static long getYearsBetween(long from, long to) {
        long millis = to - from;
        // Uses 365-day years, so the count follows elapsed length, not calendar anniversaries.
        return millis / ONE_YEAR_MILLIS;
    }

    private static String formatYearMonth(long timeInMillis) {
        return formatDateLocalized(timeInMillis, "yyyy年MM月", "MMM, yyyy");
    }

    @Deprecated
    public static String formatYearMonthWithContext(Context cx, long timeInMillis) {
        return formatYearMonth(timeInMillis);
    }

    public static String formatFullDate(Context cx, long timeInMillis) {
        return formatDateLocalized(timeInMillis, "yyyy年MM月dd日", "MMM d, yyyy");
    }

    public static String formatPublishTime(Context cx, long timeMillis) {
        long result;
        long interval = System.currentTimeMillis() - timeMillis;
        LogUtils.logDebug("当前时间与发布时间间隔为："+interval);
        // Future timestamps give a negative interval and land in this branch, where the floor of 1
        // shows them as one minute ago.
        if (interval < 30 * 60 * 1000 ) {
            result = interval / ONE_MINUTE_MILLIS;
            return String.format(ResourceUtil.getStringWithContext(cx, R.string.base_publish_time_n_minutes_ago), result > 1 ? result : 1);
        } else if(interval >= 30 * 60 * 1000 && interval < ONE_DAY_MILLIS){
            // Truncated hours are 0 for intervals of 30 to 59 minutes, so the floor of 1 shows
            // them as one hour; 3 h 50 min shows 3.
            result = interval / ONE_HOUR_MILLIS;
            return String.format(ResourceUtil.getStringWithContext(cx, R.string.base_publish_time_n_hours_ago), result > 1 ? result : 1);
        } else if(interval < ONE_MONTH_MILLIS){
            result = interval / ONE_DAY_MILLIS;
            return String.format(ResourceUtil.getStringWithContext(cx, R.string.base_publish_time_n_days_ago), result > 1 ? result : 1);
        } else {
            return formatDateLocalized(timeMillis, "yyyy年MM月dd日", "MMM d, yyyy");
        }
    }

    public static String formatMmSs(long mms){
        // The GMT zone keeps the local offset from shifting the value. Hours are not in the
        // pattern, so 3,725,000 ms (1 h 2 min 5 s) prints "02:05".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(mms);
    }

}
