// Stand-in for the CalendarView library by huanghaibin (not served): a month grid (weeks start on Sunday) with a selected day, month paging and the selected day's week.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {

        /**
         * Never called by this stub, which keeps no date range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * Weeks always start on Sunday here; the library also lets a week start on Monday or Saturday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView[] cells = new TextView[42];
    private OnCalendarSelectListener listener;
    private int selYear;
    private int selMonth;
    private int selDay;
    /** Weekday (0 = Sunday) of the 1st of the shown month. */
    private int firstWeekday;
    private int daysInMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            header.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, pad, 0, pad);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int day = index - firstWeekday + 1;
                        if (day >= 1 && day <= daysInMonth) {
                            select(selYear, selMonth, day, true);
                        }
                    }
                });
                cells[index] = cell;
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        java.util.Calendar today = java.util.Calendar.getInstance();
        setSelected(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** The seven days, Sunday to Saturday, of the week holding the selected day. */
    public List<Calendar> getCurrentWeekCalendars() {
        GregorianCalendar c = new GregorianCalendar(selYear, selMonth - 1, selDay);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(toCalendar(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    public void scrollToPre() {
        select(selYear, selMonth - 1, 1, false);
    }

    public void scrollToNext() {
        select(selYear, selMonth + 1, 1, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        setSelected(year, month, day);
        if (listener != null) {
            Calendar selected = new Calendar();
            selected.setYear(selYear);
            selected.setMonth(selMonth);
            selected.setDay(selDay);
            listener.onCalendarSelect(selected, isClick);
        }
    }

    /** Selects the day (month and day may overflow, as in java.util.Calendar) and shows its month. */
    private void setSelected(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, day);
        selYear = c.get(java.util.Calendar.YEAR);
        selMonth = c.get(java.util.Calendar.MONTH) + 1;
        selDay = c.get(java.util.Calendar.DAY_OF_MONTH);
        daysInMonth = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        firstWeekday = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        for (int i = 0; i < cells.length; i++) {
            int d = i - firstWeekday + 1;
            TextView cell = cells[i];
            if (d >= 1 && d <= daysInMonth) {
                cell.setText(String.valueOf(d));
                boolean isSelected = d == selDay;
                cell.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
                cell.setBackgroundColor(isSelected ? 0xFF3F8CFF : Color.TRANSPARENT);
            } else {
                // Days of the neighbouring months stay blank and ignore taps; the library shows
                // them in its default mode.
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private static Calendar toCalendar(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }
}
