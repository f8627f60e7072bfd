// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview.OnDateSelectedListener),
// the fork this app was written against: a day was tapped.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date);
}
