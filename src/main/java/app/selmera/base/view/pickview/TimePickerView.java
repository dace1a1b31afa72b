/*
 * Three-wheel year, month and day date picker: construction inflates and binds the wheels, then
 * initDate fills them for a start date and attaches a handler to each wheel. Year changes rebuild
 * the month and day wheels, month changes rebuild only the day wheel, and day changes only notify;
 * each handler then reports getDate() to the listener. The min and max fields bound the selectable
 * range, with month and day limits applied only in the first or last year, and selectedYear
 * records which year the dependent wheels were built for. Wheel positions are zero-based indexes
 * that each method turns into calendar numbers by adding the relevant minimum.
 */
package app.selmera.base.view.pickview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.R;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends FrameLayout {

    /**
     * Optional callback; each of the three change handlers calls it with getDate() after
     * rebuilding the wheels, and null means no notification.
     */
    OnDateChangeListener changeListener;

    public interface OnDateChangeListener {
        void onDateChanged(String date);
    }

    @BindView(R.id.pickerDay)
    WheelView pickerDay;
    @BindView(R.id.pickerMonth)
    WheelView pickerMonth;
    @BindView(R.id.pickerYear)
    WheelView pickerYear;

    /**
     * Defaults; the constructor overwrites maxYear with the year before the current one.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;
    private static final int DEFAULT_MAX_YEAR = 2100;
    private static final int DEFAULT_MIN_MONTH = 1;
    private static final int DEFAULT_MAX_MONTH = 12;
    private static final int DEFAULT_MIN_DAY = 1;
    private static final int DEFAULT_MAX_DAY = 31;
    /**
     * Active bounds: minMonth and minDay take effect only when the selected year is minYear,
     * maxMonth and maxDay only in maxYear; initDate may lower maxDay to the length of the month it
     * shows.
     */
    private int minYear = DEFAULT_MIN_YEAR;
    private int maxYear = DEFAULT_MAX_YEAR;
    private int minMonth = DEFAULT_MIN_MONTH;
    private int maxMonth = DEFAULT_MAX_MONTH;
    private int minDay = DEFAULT_MIN_DAY;
    private int maxDay = DEFAULT_MAX_DAY;

    /**
     * Calendar year the month and day wheels were last built for; set by initDate and
     * onYearChanged, and used to choose the bound branch in onMonthChanged and getDate.
     */
    private int selectedYear;

    public TimePickerView(@NonNull Context context) {
        this(context, null);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_view_item_picker, this);
        // Binding has to come before initDate, which uses all three wheel fields.
        ButterKnife.bind(this);
        // maxYear becomes last year, so the year wheel runs from 1900 to last year; initDate(2000,
        // 0, 1) then opens on 1 January 2000 (month index 0), a leap-year January with days 1 to
        // 31.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        maxYear = calendar.get(Calendar.YEAR) - 1;
        initDate(2000, 0, 1);
    }

    /**
     * Handles a year-wheel selection: newVal is the year index, the first list holds the two-digit
     * month labels shown on the month wheel, and the other two hold the 31-day and 30-day month
     * numbers used by updateDayAdapter. The month wheel is rebuilt to the months allowed in that
     * year, and its old index is clamped when the new list is shorter.
     */
    private void onYearChanged(ArrayList mLongMonths,
                               List mLongMonths1,
                               List mShortMonths1,
                               int newVal) {
        // Index to year, e.g. minYear 1900 and index 100 give 2000.
        selectedYear = newVal + minYear;
        int mSelectedMonth = pickerMonth.getCurrentItem();
        // With a single selectable year both month limits apply at once, so the wheel lists
        // minMonth through maxMonth and the day range may be cut at either end.
        if (minYear == maxYear) {
            // 重新设置月份
            pickerMonth.setAdapter(new ArrayWheelAdapter<>(mLongMonths.subList(minMonth > 0 ? minMonth - 1 : 0, maxMonth)));
            // Keep the old month index if it still fits, else move to the last month; e.g. index 9
            // with only 6 months listed becomes 5.
            if (mSelectedMonth > pickerMonth.getAdapter().getItemsCount() - 1) {
                mSelectedMonth = pickerMonth.getAdapter()
                        .getItemsCount() - 1;
                pickerMonth.setCurrentItem(mSelectedMonth);
            }

            // The list starts at minMonth, so index 0 maps to minMonth; 31 is only an upper bound
            // that updateDayAdapter trims to the month's real length.
            int month = mSelectedMonth + minMonth;
            if (minMonth == maxMonth) {
                updateDayAdapter(selectedYear, month, minDay, maxDay, mLongMonths1, mShortMonths1);
            } else if (month == minMonth) {
                updateDayAdapter(selectedYear, month, minDay, 31, mLongMonths1, mShortMonths1);
            } else if (month == maxMonth) {
                updateDayAdapter(selectedYear, month, 1, maxDay, mLongMonths1, mShortMonths1);
            } else {
                updateDayAdapter(selectedYear, month, 1, 31, mLongMonths1, mShortMonths1);
            }
        } else {
            // In the first year only the months from minMonth through December are listed.
            if (selectedYear == minYear) {
                // 重新设置月份
                pickerMonth.setAdapter(new ArrayWheelAdapter<>(mLongMonths.subList(minMonth > 0 ? minMonth - 1 : 0, DEFAULT_MAX_MONTH)));
                if (mSelectedMonth > pickerMonth.getAdapter().getItemsCount() - 1) {
                    mSelectedMonth = pickerMonth.getAdapter()
                            .getItemsCount() - 1;
                    pickerMonth.setCurrentItem(mSelectedMonth);
                }
                int month = mSelectedMonth + minMonth;
                if (month == minMonth) {
                    updateDayAdapter(selectedYear, month, minDay, 31, mLongMonths1, mShortMonths1);
                } else {
                    updateDayAdapter(selectedYear, month, 1, 31, mLongMonths1, mShortMonths1);
                }
            } else if (selectedYear == maxYear) {
                // 重新设置月份
                pickerMonth.setAdapter(new ArrayWheelAdapter<>(mLongMonths.subList(0, maxMonth)));
                if (mSelectedMonth > pickerMonth.getAdapter().getItemsCount() - 1) {
                    mSelectedMonth = pickerMonth.getAdapter()
                            .getItemsCount() - 1;
                    pickerMonth.setCurrentItem(mSelectedMonth);
                }

                // In the last year the list starts at January, so index plus one is the month
                // number, and only maxMonth has its days capped at maxDay.
                int month = mSelectedMonth + 1;
                if (month == maxMonth) {
                    updateDayAdapter(selectedYear, month, 1, maxDay, mLongMonths1, mShortMonths1);
                } else {
                    updateDayAdapter(selectedYear, month, 1, 31, mLongMonths1, mShortMonths1);
                }
            } else {
                // 重新设置月份
                pickerMonth.setAdapter(new ArrayWheelAdapter<>(mLongMonths.subList(0, DEFAULT_MAX_MONTH)));
                // Any other year lists all twelve months, so the old index always fits and needs
                // no clamp.
                updateDayAdapter(selectedYear, pickerMonth.getCurrentItem() + 1, 1, 31, mLongMonths1, mShortMonths1);
            }
        }
        // The listener sees the date only after the month and day wheels were rebuilt for the new
        // year.
        if (changeListener != null) {
            changeListener.onDateChanged(getDate());
        }
    }

    /**
     * Handles a month-wheel selection for selectedYear: turns the index into a month number and
     * rebuilds only the day wheel, whose limits depend on whether that month is the first or last
     * selectable one.
     */
    private void onMonthChanged(List mLongMonths,
                                List mShortMonths,
                                int newVal) {
        int month = newVal + 1;
        if (minYear == maxYear) {
            // Lists that start at minMonth are offset, e.g. minMonth 3 and index 0 give March.
            month = month + minMonth - 1;
            if (minMonth == maxMonth) {
                updateDayAdapter(selectedYear, month, minDay, maxDay, mLongMonths, mShortMonths);
            } else if (minMonth == month) {
                updateDayAdapter(selectedYear, month, minDay, 31, mLongMonths, mShortMonths);
            } else if (maxMonth == month) {
                updateDayAdapter(selectedYear, month, 1, maxDay, mLongMonths, mShortMonths);
            } else {
                updateDayAdapter(selectedYear, month, 1, 31, mLongMonths, mShortMonths);
            }
        } else {
            if (selectedYear == minYear) {
                month = month + minMonth - 1;
                if (month == minMonth) {
                    updateDayAdapter(selectedYear, month, minDay, 31, mLongMonths, mShortMonths);
                } else {
                    updateDayAdapter(selectedYear, month, 1, 31, mLongMonths, mShortMonths);
                }
            } else if (selectedYear == maxYear) {
                if (month == maxMonth) {
                    // This list starts at January, so the current index plus one is the month
                    // number.
                    updateDayAdapter(selectedYear, pickerMonth.getCurrentItem() + 1, 1, maxDay, mLongMonths, mShortMonths);
                } else {
                    updateDayAdapter(selectedYear, pickerMonth.getCurrentItem() + 1, 1, 31, mLongMonths, mShortMonths);
                }
            } else {
                updateDayAdapter(selectedYear, month, 1, 31, mLongMonths, mShortMonths);
            }
        }
        if (changeListener != null) {
            changeListener.onDateChanged(getDate());
        }
    }

    /**
     * The day wheel drives no other wheel, so a day change only reports the new date.
     */
    private void onDayChanged(int newVal) {
        if (changeListener != null) {
            changeListener.onDateChanged(getDate());
        }
    }

    /**
     * Rebuilds the day wheel with dayMin to dayMax cut down to the month's length, and keeps the
     * previous day index unless it falls past the new end. month is an unpadded number matched as
     * a string against the 31-day and 30-day lists; a month in neither list is handled as
     * February.
     */
    private void updateDayAdapter(int year, int month, int dayMin, int dayMax,
                                  List<String> mLongMonths,
                                  List<String> mShortMonths) {
        int mSelectedDay;
        // Read before the adapter is replaced, so the old position carries over to the new month.
        mSelectedDay = pickerDay.getCurrentItem();
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (mLongMonths.contains(String.valueOf(month))) {
            dayMax = dayMax > 31 ? 31 : dayMax;
            pickerDay.setAdapter(new NumericWheelAdapter(dayMin, dayMax));
        } else if (mShortMonths.contains(String.valueOf(month))) {
            dayMax = dayMax > 30 ? 30 : dayMax;
            pickerDay.setAdapter(new NumericWheelAdapter(dayMin, dayMax));
        } else {
            // Gregorian leap rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100
            // but not 400), so February 1900 ends at 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayMax = dayMax > 29 ? 29 : dayMax;
                pickerDay.setAdapter(new NumericWheelAdapter(dayMin, dayMax));
            } else {
                dayMax = dayMax > 28 ? 28 : dayMax;
                pickerDay.setAdapter(new NumericWheelAdapter(dayMin, dayMax));
            }
        }

        // Clamp, e.g. day index 30 (the 31st) moving to April, whose wheel has 30 items, becomes
        // 29 (the 30th).
        if (mSelectedDay > pickerDay.getAdapter().getItemsCount() - 1) {
            mSelectedDay = pickerDay.getAdapter().getItemsCount() - 1;
            pickerDay.setCurrentItem(mSelectedDay);
        }
    }

    /**
     * Fills all three wheels for a start date and then attaches the selection listeners. month is
     * zero-based (0 is January) while year and day are calendar numbers. The lists built here are
     * captured by those listeners, so later handlers compare against these same 31-day, 30-day and
     * label lists.
     */
    private void initDate(int year, int month, int day) {
        // Months with 31 days, months with 30 days, and the two-digit labels the month wheel
        // shows; the first two are unpadded so they match String.valueOf(month).
        String mMonth[] = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String mMonth2[] = new String[]{"4", "6", "9", "11"};
        String mMonth3[] = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        List mLongMonths = Arrays.asList(mMonth);
        List mShortMonths = Arrays.asList(mMonth2);

        selectedYear = year;
        pickerYear.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
        pickerYear.setCurrentItem(year - minYear);// 初始化时显示的数据
        pickerYear.setGravity(Gravity.CENTER);

        // Backing list for the month wheel; onYearChanged later takes sublists of this same list.
        ArrayList stringArrayList = new ArrayList(Arrays.asList(mMonth3));

        if (year == minYear) {
            pickerMonth.setAdapter(
                    new ArrayWheelAdapter<>(stringArrayList.subList(minMonth > 0 ? minMonth - 1 : 0, DEFAULT_MAX_MONTH))
            );
            // The list starts at minMonth, so zero-based month m sits at position m + 1 -
            // minMonth; with minMonth 1 that is just m.
            pickerMonth.setCurrentItem(month + 1 - minMonth);
        } else if (year == maxYear) {
            pickerMonth.setAdapter(
                    new ArrayWheelAdapter<>(stringArrayList.subList(0, maxMonth))
            );
            // This list starts at January, so the zero-based month is also the wheel position.
            pickerMonth.setCurrentItem(month);
        } else {
            pickerMonth.setAdapter(
                    new ArrayWheelAdapter<>(stringArrayList.subList(0, DEFAULT_MAX_MONTH))
            );
            pickerMonth.setCurrentItem(month);
        }
        pickerMonth.setGravity(Gravity.CENTER);

        // 判断大小月及是否闰年,用来确定"日"的数据
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            if (minYear == maxYear && minMonth == maxMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    // In these branches the maxDay field itself is capped to the month's length,
                    // so the lower value stays for later handlers.
                    maxDay = maxDay > 31 ? 31 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 30 ? 30 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                } else {
                    maxDay = maxDay > 29 ? 29 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                }
                // Day positions are offset by the range start, e.g. minDay 5 and day 7 give
                // position 2.
                pickerDay.setCurrentItem(day - minDay);
            } else if (year == minYear && month + 1 == minMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 31));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 30));
                } else {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 29));
                }
                pickerDay.setCurrentItem(day - minDay);
            } else if (year == maxYear && month + 1 == maxMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 31 ? 31 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 30 ? 30 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else {
                    maxDay = maxDay > 29 ? 29 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                }
                pickerDay.setCurrentItem(day - 1);
            } else {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 29));
                }
                pickerDay.setCurrentItem(day - 1);
            }
        } else {
            if (minYear == maxYear && minMonth == maxMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 31 ? 31 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 30 ? 30 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                } else {
                    maxDay = maxDay > 28 ? 28 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                }
                pickerDay.setCurrentItem(day - minDay);
            } else if (year == minYear && month + 1 == minMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 31));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 30));
                } else {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 28));
                }
                pickerDay.setCurrentItem(day - minDay);
            } else if (year == maxYear && month + 1 == maxMonth) {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 31 ? 31 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    maxDay = maxDay > 30 ? 30 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else {
                    maxDay = maxDay > 28 ? 28 : maxDay;
                    pickerDay.setAdapter(new NumericWheelAdapter(1, maxDay));
                }
                pickerDay.setCurrentItem(day - 1);
            } else {
                int monthEx = month + 1;
                if (mLongMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (mShortMonths.contains(String.valueOf(monthEx))) {
                    pickerDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    pickerDay.setAdapter(new NumericWheelAdapter(minDay, 28));
                }
                pickerDay.setCurrentItem(day - 1);
            }
        }
        pickerDay.setGravity(Gravity.CENTER);

        // Year changes get the label list so they can rebuild the month wheel; month changes only
        // need the two day-length lists.
        pickerYear.setOnItemSelectedListener(newVal -> onYearChanged(stringArrayList, mLongMonths, mShortMonths, newVal));
        pickerMonth.setOnItemSelectedListener(newVal -> onMonthChanged(mLongMonths, mShortMonths, newVal));
        pickerDay.setOnItemSelectedListener(newVal -> onDayChanged(newVal));
    }

    /**
     * Joins year, month and day with hyphens from the wheel positions, formatting month and day
     * through the wheels' formatValue. The year is the year index plus minYear; in minYear the
     * month is index plus minMonth, elsewhere month and day are index plus one. E.g. with the
     * defaults and year index 100, month index 1, day index 28, the parts are 2000, formatValue(2)
     * and formatValue(29).
     */
    @SuppressLint("DefaultLocale")
    public String getDate() {
        StringBuilder date = new StringBuilder();
        if (selectedYear == minYear) {
            // True only when the month index is 0, i.e. the month is minMonth itself, the one
            // month whose days start at minDay.
            if (pickerMonth.getCurrentItem() + minMonth == minMonth) {
                date.append(pickerYear.getCurrentItem() + minYear).append("-")
                        .append(pickerMonth.formatValue(pickerMonth.getCurrentItem() + minMonth)).append("-")
                        .append(pickerDay.formatValue(pickerDay.getCurrentItem() + minDay));
            } else {
                date.append(pickerYear.getCurrentItem() + minYear).append("-")
                        .append(pickerMonth.formatValue(pickerMonth.getCurrentItem() + minMonth)).append("-")
                        .append(pickerDay.formatValue(pickerDay.getCurrentItem() + 1));
            }
        } else {
            date.append(pickerYear.getCurrentItem() + minYear).append("-")
                    .append(pickerMonth.formatValue(pickerMonth.getCurrentItem() + 1)).append("-")
                    .append(pickerDay.formatValue(pickerDay.getCurrentItem() + 1));
        }
        return date.toString();
    }

    /**
     * Expects at least three hyphen-separated integers, year-month-day with a one-based month,
     * e.g. "2000-02-29" becomes initDate(2000, 1, 29); fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    public void setDate(String date) {
        String[] split = date.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        initDate(year, month - 1, day);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnChangeListener(OnDateChangeListener onChangeListener) {
        this.changeListener = onChangeListener;
    }

    /**
     * The same color resource goes to the centre text of all three wheels.
     */
    public void setTextColorCenter(@ColorRes int color) {
        pickerYear.setTextColorCenter(color);
        pickerMonth.setTextColorCenter(color);
        pickerDay.setTextColorCenter(color);
    }

    /**
     * Lays the three wheels side by side at 150dp, converted to pixels for this context. Widths of
     * 0 let the constraints size them: year runs from the parent's left to month, month sits
     * between year and day, and day runs to the parent's right.
     */
    public void setYearMonthDataStyle() {
        int height = 150;
        height = ScreenUtil2.dpToPxWithContext(getContext(), height);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, height);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = pickerMonth.getId();
        pickerYear.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(0, height);
        layoutParams1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams1.leftToRight = pickerYear.getId();
        layoutParams1.rightToLeft = pickerDay.getId();
        pickerMonth.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(0, height);
        layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.leftToRight = pickerMonth.getId();
        layoutParams2.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        pickerDay.setLayoutParams(layoutParams2);
    }
}
