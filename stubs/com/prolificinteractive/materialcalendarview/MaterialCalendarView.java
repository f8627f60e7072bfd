// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview.MaterialCalendarView),
// the fork this app was written against: a title with month arrows, the weekday names and a pager
// (the tree's SmartViewPager) of month grids. A tapped day is selected and reported; a change of
// the shown month is reported; days after the maximum date can't be picked; the "except" dates
// carry a dot.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MaterialCalendarView extends LinearLayout {
    /** The month listener of the fork: the shown month changed. */
    public interface OnMonthChangedListener {
        void onMonthChanged(CalendarDay date);
    }

    /**
     * The pages always begin at January 1900, because this stub has no setMinimumDate as
     * material-calendarview has.
     */
    static final int FIRST_YEAR = 1900, LAST_YEAR = 2100;
    static final int SELECTION_COLOR = Color.rgb(0x00, 0xA6, 0xFF);

    final TextView title;
    final TextView previous;
    final TextView next;
    final SmartViewPager pager;
    final MonthAdapter adapter = new MonthAdapter();
    final Set<CalendarDay> exceptDates = new HashSet<>();
    CalendarDay selectedDate;
    CalendarDay maximumDate;
    boolean showOtherDates;
    int shownMonth = -1;
    OnMonthChangedListener monthChangeListener;
    OnDateChangedListener dateChangedListener;
    OnDateSelectedListener dateSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        previous = arrow("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        next = arrow(">");
        top.addView(previous, new LayoutParams(dp(48), dp(48)));
        top.addView(title, new LayoutParams(0, dp(48), 1));
        top.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        // The weekday names always begin with Sunday in this stub, matching the grids below, while
        // material-calendarview lets the first day of the week be set.
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.GRAY);
            name.setText(names[Calendar.SUNDAY + i]);
            weekdays.addView(name, new LayoutParams(0, dp(32), 1));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager = new SmartViewPager(context, null);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                monthShown(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48) * 6));

        previous.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1, true));
        next.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1, true));
        int today = monthIndex(CalendarDay.today());
        pager.setCurrentItem(today, false);
        monthShown(today);
    }

    /** The title; a click on it is the caller's to handle. */
    public TextView getTitle() {
        return title;
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return monthStart(pager.getCurrentItem());
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setMonthChangeListener(OnMonthChangedListener listener) {
        monthChangeListener = listener;
    }

    /** Selects the day and shows its month, without telling the date listener; null clears it. */
    public void setSelectedDate(Date date) {
        selectedDate = CalendarDay.from(date);
        if (selectedDate != null) pager.setCurrentItem(monthIndex(selectedDate), false);
        adapter.refresh();
    }

    /** Days after this one can't be picked, nor later months shown. */
    public void setMaximumDate(Date date) {
        maximumDate = CalendarDay.from(date);
        adapter.notifyDataSetChanged();
        adapter.refresh();
        updateArrows();
    }

    /** Marks these days with a dot, in place of the earlier marks. */
    public void setExceptSelectedDate(List<Date> dates) {
        exceptDates.clear();
        for (Date date : dates) {
            if (date != null) exceptDates.add(CalendarDay.from(date));
        }
        adapter.refresh();
    }

    /** Whether the days of the months before and after fill the grid. */
    public void setShowOtherDates(boolean showOtherDates) {
        this.showOtherDates = showOtherDates;
        adapter.refresh();
    }

    void dayClicked(CalendarDay day) {
        selectedDate = day;
        int index = monthIndex(day);
        if (index != pager.getCurrentItem()) pager.setCurrentItem(index, true);
        adapter.refresh();
        if (dateChangedListener != null) dateChangedListener.onDateChanged(this, day);
        if (dateSelectedListener != null) dateSelectedListener.onDateSelected(this, day);
    }

    void monthShown(int position) {
        title.setText(new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMMMM"),
                Locale.getDefault()).format(monthStart(position).getDate()));
        updateArrows();
        if (shownMonth != -1 && shownMonth != position && monthChangeListener != null) {
            monthChangeListener.onMonthChanged(monthStart(position));
        }
        shownMonth = position;
    }

    void updateArrows() {
        int current = pager.getCurrentItem();
        previous.setEnabled(current > 0);
        previous.setAlpha(current > 0 ? 1f : 0.3f);
        boolean later = current < adapter.getCount() - 1;
        next.setEnabled(later);
        next.setAlpha(later ? 1f : 0.3f);
    }

    boolean enabled(CalendarDay day) {
        return maximumDate == null || !day.isAfter(maximumDate);
    }

    static int monthIndex(CalendarDay day) {
        return (day.getYear() - FIRST_YEAR) * 12 + day.getMonth();
    }

    static CalendarDay monthStart(int index) {
        return new CalendarDay(FIRST_YEAR + index / 12, index % 12, 1);
    }

    TextView arrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrow.setTextColor(SELECTION_COLOR);
        return arrow;
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One page per month, from January 1900 to the maximum date's month (or December 2100). */
    class MonthAdapter extends PagerAdapter {
        final List<MonthView> pages = new ArrayList<>();

        @Override
        public int getCount() {
            return maximumDate == null ? (LAST_YEAR - FIRST_YEAR + 1) * 12 : monthIndex(maximumDate) + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView page = new MonthView(getContext(), position);
            container.addView(page);
            pages.add(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pages.remove(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return ((MonthView) object).month < getCount() ? ((MonthView) object).month : POSITION_NONE;
        }

        void refresh() {
            for (MonthView page : pages) page.update();
        }
    }

    /** Six weeks from the Sunday on or before the first of the month. */
    class MonthView extends LinearLayout {
        final int month;
        final List<DayView> days = new ArrayList<>();

        MonthView(Context context, int month) {
            super(context);
            this.month = month;
            setOrientation(VERTICAL);
            Calendar day = monthStart(month).getCalendar();
            // This steps back to the Sunday on or before the 1st whatever the locale, because this
            // stub has no first-day-of-week setting as material-calendarview has.
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(context);
                for (int i = 0; i < 7; i++) {
                    DayView view = new DayView(context, CalendarDay.from(day), CalendarDay.from(day).getMonth() == month % 12);
                    row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    days.add(view);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            update();
        }

        void update() {
            for (DayView view : days) view.update();
        }
    }

    /** One day: a filled circle when selected, a dot under it when marked. */
    class DayView extends TextView {
        final CalendarDay day;
        final boolean inMonth;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context, CalendarDay day, boolean inMonth) {
            super(context);
            this.day = day;
            this.inMonth = inMonth;
            setGravity(Gravity.CENTER);
            setText(String.valueOf(day.getDay()));
            setOnClickListener(v -> dayClicked(this.day));
        }

        void update() {
            boolean enabled = enabled(day);
            setVisibility(inMonth || showOtherDates ? VISIBLE : INVISIBLE);
            setEnabled(enabled);
            boolean selected = day.equals(selectedDate);
            setTextColor(selected ? Color.WHITE : !enabled ? Color.LTGRAY : inMonth ? Color.BLACK : Color.GRAY);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(getWidth(), getHeight()) / 2f * 0.85f;
            if (day.equals(selectedDate)) {
                paint.setColor(SELECTION_COLOR);
                canvas.drawCircle(cx, cy, r, paint);
            }
            if (exceptDates.contains(day)) {
                paint.setColor(day.equals(selectedDate) ? Color.WHITE : Color.RED);
                canvas.drawCircle(cx, cy + r * 0.7f, Math.max(2f, r / 8), paint);
            }
            super.onDraw(canvas);
        }
    }
}
