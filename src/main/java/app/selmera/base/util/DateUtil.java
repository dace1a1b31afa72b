/*
 * Turns millisecond timestamps into display text. formatChatTime compares the target's year, day
 * of year and week of year with the current moment. From that it picks the time alone, a yesterday
 * string, a weekday name or a full date. Its wording comes from string resources, the language
 * saved in LocaleManager and the system 12/24-hour setting read by isTimeFormat24Hour. The other
 * methods stand alone: pattern formatting, clock formatting, a same-day test and a five-minute gap
 * test.
 */
package app.selmera.base.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.selmera.base.R;
import app.selmera.base.manager.LocaleManager;
import app.selmera.comp.base.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 格式化时间戳(自定义格式)
     * @param date 时间戳
     * @param format 格式
     */
    public static String formatDate(long date,String format) {
        Date dateDate = new Date(date);
        // A new SimpleDateFormat per call, because instances are not thread-safe; the pattern uses
        // the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(dateDate);
    }
    /**
     * 格式化聊天时间：今天显示时间，昨天及本周显示对应描述，其余显示日期
     */
    public static String formatChatTime(Context context, long timeMills, boolean hasDetailDate) {
        // Read as week[DAY_OF_WEEK - 1], so the array needs seven entries with Sunday at index 0;
        // Sunday targets never reach the lookups below, so index 0 is not read here.
        String[] week = ResourceUtil.getStringArray(context, R.array.message_week);
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeMills);
        String currentLang = LocaleManager.getSavedLanguage();
        boolean isCn = "zh".equals(currentLang);
        // isCn only changes the detailed date wording; isEn only switches the 12-hour form to an
        // AM/PM suffix.
        boolean isEn = "en".equals(currentLang);
        int year = target.get(Calendar.YEAR);
        int weekOfYear = target.get(Calendar.WEEK_OF_YEAR);
        int dayOfYear = target.get(Calendar.DAY_OF_YEAR);
        int dayOfWeek = target.get(Calendar.DAY_OF_WEEK);
        int month = target.get(Calendar.MONTH) + 1;
        int dayOfMonth = target.get(Calendar.DAY_OF_MONTH);
        int hour = target.get(Calendar.HOUR_OF_DAY);
        int minute = target.get(Calendar.MINUTE);
        int nowYear = now.get(Calendar.YEAR);
        int nowWeekOfYear = now.get(Calendar.WEEK_OF_YEAR);
        int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);

        // With hasDetailDate and language zh, month 3 day 5 gives the year followed by 年3月5日;
        // otherwise year/3/5, with no zero padding.
        String datePartTime = hasDetailDate && isCn ? year + "年" + month + "月" + dayOfMonth + "日" : year + "/" + month + "/" + dayOfMonth;
        String dateDesc = ResourceUtil.getStringWithContext(context, R.string.message_yestarday);
        String amPartDateDesc = ResourceUtil.getStringWithContext(context, R.string.message_am);
        String pmPartDateDesc = ResourceUtil.getStringWithContext(context, R.string.message_pm);
        String noonPartDateDesc = ResourceUtil.getStringWithContext(context, R.string.message_noon);
        String weeHoursPartDateDesc = ResourceUtil.getStringWithContext(context, R.string.message_wee);
        String nightPartDateDesc = ResourceUtil.getStringWithContext(context, R.string.message_night);
        String dayPart = nightPartDateDesc;

        // Hours 0-5 are wee hours, 6-11 morning, 12-13 noon and 14-17 afternoon, while 18-23 keep
        // the night default.
        if (hour < 6) {
            dayPart = weeHoursPartDateDesc;
        } else if (hour < 12) {
            dayPart = amPartDateDesc;
        } else if (hour < 14) {
            dayPart = noonPartDateDesc;
        } else if (hour < 18) {
            dayPart = pmPartDateDesc;
        }
        String pmam = ( hour < 12 ? "AM" : "PM");
        String hourStr = (hour < 10 ? "0" : "") + hour;
        String minuteStr = (minute < 10 ? "0" : "") + minute;
        String timePart = hourStr+ ":" + minuteStr;
        // In 12-hour mode the hour is hour % 12 with 0 shown as 12: hour 0, minute 5 gives 12:05
        // AM in English and dayPart followed by 12:05 otherwise, with no hour padding.
        if (!isTimeFormat24Hour(context)) {
            timePart = isEn ? (hour % 12 != 0 ? hour % 12 : 12) + ":" + minuteStr + " " + pmam : dayPart + (hour % 12 != 0 ? hour % 12 : 12) + ":" + minuteStr;
        }
        String datePart = hasDetailDate ? " " + timePart : "";
        String showText = "";
        if (year == nowYear) {
            if (nowDayOfYear == dayOfYear) {
                showText = timePart;
            } else if (nowDayOfYear - dayOfYear == 1) {
                showText = dateDesc + datePart;
            } else if (nowDayOfYear - dayOfYear < 7 && weekOfYear == nowWeekOfYear && dayOfWeek != Calendar.SUNDAY) {
                showText = week[dayOfWeek - 1] + datePart;
            }
        } else if (nowYear - year == 1) {
            // January 1 of this year minus one day is the previous year's last day, so
            // lastYearDayOfYear is 365 or 366.
            Calendar lastYearEnd = Calendar.getInstance();
            lastYearEnd.set(nowYear, Calendar.JANUARY, 1);
            lastYearEnd.add(Calendar.DAY_OF_MONTH, -1);
            int lastYearDayOfYear = lastYearEnd.get(Calendar.DAY_OF_YEAR);
            if (dayOfYear == lastYearDayOfYear && nowDayOfYear == 1) {
                showText = dateDesc + datePart;
            } else if (lastYearDayOfYear - dayOfYear + nowDayOfYear <  7 && weekOfYear == nowWeekOfYear && dayOfWeek != Calendar.SUNDAY) {
                showText = week[dayOfWeek - 1] + datePart;
            }
        }

        // When no label was chosen, the full date is shown, followed by the time when
        // hasDetailDate is set.
        return TextUtils.isEmpty(showText) ? datePartTime + datePart : showText;
    }

    private static boolean isTimeFormat24Hour(Context context){
        String timeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        // An unset or empty setting counts as 12-hour; only the exact value 24 selects 24-hour.
        if (TextUtils.isEmpty(timeFormat)) {
            return false;
        }
        return "24".equals(timeFormat);
    }

    /**
     * 判断时间戳是否为今天
     * @param time 时间戳
     */
    public static boolean isSameDay(long time) {
        // Both moments are formatted as year/month/day in the default time zone, so any two times
        // on the same local calendar day match.
        if (new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(new Date()).equals(new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(new Date(time)))) {
            return true;
        }
        return false;
    }

    public static boolean isOverFiveMinutesApart(long time1, long time2) {
        long diff = (Math.abs(time2 - time1));
        // 1000 * 60 * 5 is 300000 ms; a gap of exactly five minutes counts, and abs makes the
        // argument order irrelevant.
        if (diff >= 1000 * 60 * 5) {
            return true;
        }
        return false;
    }

    public static String formatClockTime(long time) {
        // 24-hour HH:mm:ss in the default time zone; the fixed locale affects the symbols, not the
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }
}
