// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview.OnDateChangedListener),
// the fork this app was written against: a day was tapped.
package com.prolificinteractive.materialcalendarview;

public interface OnDateChangedListener {
    void onDateChanged(MaterialCalendarView widget, CalendarDay date);
}
