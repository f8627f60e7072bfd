/*
 * Collects static date helpers: comparisons and whole-day differences between Date values,
 * formatting and parsing in "yyyy-MM-dd", "yyyy/MM/dd" and date-time patterns, first and last days
 * of a month, and a date picker that writes a zero-padded "yyyy-MM-dd" string into a TextView.
 * Every formatter is created per call, so no formatter state is shared between callers; most fix
 * Locale.CHINA, while parseSlashDate and the month helpers use the default locale.
 */
package com.valnovo.macfamily.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valnovo.macfamily.activity.InReApplyJobActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    /**
     * Indexed from Sunday, so Calendar.DAY_OF_WEEK minus 1 selects the matching label, since
     * Calendar.SUNDAY is 1.
     */
    static String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Equal instants count as not before, so isNotBefore(d, d) is true and isBefore(d, d) is
     * false.
     */
    public static boolean isNotBefore(Date curDate, Date refDate) {
        return curDate.getTime() - refDate.getTime() >= 0;
    }

    /**
     * True when curDate is earlier than refDate.
     */
    public static boolean isBefore(Date curDate, Date refDate) {
        return !isNotBefore(curDate, refDate);
    }

    /**
     * Compares the calendar days of two dates: negative, 0 for the same day, or positive.
     */
    public static int compareDay(Date date1, Date date2) {
        // Both dates become zero-padded "yyyy-MM-dd" strings, whose lexicographic order matches
        // calendar order for four-digit years, so times of day are ignored; signum reduces the
        // string difference to -1, 0 or 1.
        return Integer.signum(formatDate(date1).compareTo(formatDate(date2)));
    }

    public static int daysBetween(Date curDate, Date refDate) {
        long curTime = curDate.getTime();
        long refTime = refDate.getTime();
        // Elapsed milliseconds are divided by 86 400 000 with integer division, which truncates
        // toward zero: 36 hours gives 1 and minus 36 hours gives -1, and calendar-day boundaries
        // play no part.
        long longDays = (curTime - refTime) / (1000 * 60 * 60 * 24);
        return (int) longDays;
    }

    public static String formatDateTime(Date date) {
        // A null date formats the current time instead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date == null ? new Date() : date);
    }

    /**
     * Unlike formatDateTime there is no null check, so the date goes straight to
     * SimpleDateFormat.format.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatSlashDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date);
    }

    /**
     * The result starts as the current time and is replaced only on a successful parse, so a
     * malformed string yields now, with the stack trace printed.
     */
    public static Date parseDate(String dateDaysAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        try {

            date = format.parse(dateDaysAgo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" (trailing seconds are ignored). On a parse failure the exception is
     * printed and the current time is returned instead.
     */
    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Subtracting from DAY_OF_YEAR lets Calendar roll across month and year boundaries; the time
     * of day stays the current one, and a negative argument yields a future date.
     */
    public static Date getDateDaysAgo(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return cal.getTime();
    }

    /**
     * Unlike parseDate, a malformed string here throws ParseException to the caller.
     */
    public static Date parseSlashDate(String dateDaysAgo) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.parse(dateDaysAgo);
    }

    /**
     * Opens a date picker preset to the TextView's current "yyyy-MM-dd" text, or today when the
     * text has no dash, writes the chosen date back, and calls callback.onChanged(true) only when
     * the new text differs from the old.
     */
    public static void showDatePicker(Context context, final TextView textView, final InReApplyJobActivity.ApplyCallback callback) {
        final String oldText = textView.getText().toString();
        String[] split = oldText.split("-");
        Calendar calendar = Calendar.getInstance();
        int yearSp = calendar.get(Calendar.YEAR);
        // DatePickerDialog months are zero-based, so the month is held one-based here and
        // converted back with -1 when the dialog is built.
        int monthOfYearSp = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonthSp = calendar.get(Calendar.DAY_OF_MONTH);
        if (split.length > 1) {
            yearSp = Integer.parseInt(split[0]);
            monthOfYearSp = Integer.parseInt(split[1]);
            dayOfMonthSp = Integer.parseInt(split[2]);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Example: picking the third month arrives as 2, becomes 3 and is padded to "03";
                // day 7 becomes "07", giving a fixed-width string that compares directly with the
                // old text.
                monthOfYear += 1;
                StringBuilder days1 = new StringBuilder();
                if (monthOfYear < 10) {
                    days1.append("0").append(monthOfYear);
                } else {
                    days1.append(monthOfYear).append("");
                }
                StringBuilder days = new StringBuilder();
                if (dayOfMonth < 10) {
                    days.append("0" + dayOfMonth);
                } else {
                    days.append(dayOfMonth + "");
                }
                String format = year + "-" + days1.toString() + "-" + days.toString();
                textView.setText(format);
                // Reselecting the same date rewrites the text but does not fire the callback.
                if (!oldText.equals(format)) {
                    callback.onChanged(true);
                }
            }
        }, yearSp, monthOfYearSp-1, dayOfMonthSp).show();
    }

    public static String formatMonthStart(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar target = Calendar.getInstance();
        // The time is copied into a fresh calendar before the day is set to 1, so the caller's
        // calendar keeps its value; null means the current month.
        Date date = (calendar == null ? target : calendar).getTime();

        GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return simpleDateFormat.format(cal.getTime());
    }

    // Moves the given calendar (or now, if null) to the last day of its month.
    public static String formatMonthEnd(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar target = Calendar.getInstance();
        if (calendar == null) {
            calendar = target;
        }
        simpleDateFormat.format(calendar.getTime());

        // Example: from day 31 of a month followed by a shorter month, adding one month clamps to
        // that month's last day, setting day 1 moves to its first day, and stepping back one day
        // lands on the original month's last day; setting day 1 before subtracting keeps the
        // result from overshooting.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        String lastDate = simpleDateFormat.format(calendar.getTime());

        return lastDate + "";
    }

    /**
     * A null date yields a calendar holding the current time.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        return calendar;
    }
}
