// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog): a dialog with
// year, month (and day) wheels between a minimum and a maximum time; "sure" reports the picked time.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    Builder builder;
    NumberPicker yearPicker, monthPicker, dayPicker;

    public TimePickerDialog() {
        this(new Builder());
    }

    TimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long now = builder.currentMillseconds != 0 ? builder.currentMillseconds : System.currentTimeMillis();
        Calendar min = calendar(builder.minMillseconds != 0 ? builder.minMillseconds : now);
        Calendar max = calendar(builder.maxMillseconds != 0 ? builder.maxMillseconds : now);
        if (builder.minMillseconds == 0) min.add(Calendar.YEAR, -100);
        if (builder.maxMillseconds == 0) max.add(Calendar.YEAR, 100);
        Calendar cur = calendar(Math.max(min.getTimeInMillis(), Math.min(max.getTimeInMillis(), now)));

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = wheel(wheels, min.get(Calendar.YEAR), max.get(Calendar.YEAR), cur.get(Calendar.YEAR), builder.yearText);
        monthPicker = wheel(wheels, 1, 12, cur.get(Calendar.MONTH) + 1, builder.monthText);
        if (builder.type == Type.YEAR_MONTH_DAY) {
            dayPicker = wheel(wheels, 1, cur.getActualMaximum(Calendar.DAY_OF_MONTH), cur.get(Calendar.DAY_OF_MONTH), null);
        }
        NumberPicker.OnValueChangeListener bound = (picker, oldVal, newVal) -> {
            if (dayPicker != null) {
                Calendar month = calendar(0L);
                month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            Calendar c = picked();
            if (c.before(min)) setPicked(min);
            else if (c.after(max)) setPicked(max);
        };
        yearPicker.setOnValueChangedListener(bound);
        monthPicker.setOnValueChangedListener(bound);
        if (dayPicker != null) dayPicker.setOnValueChangedListener(bound);

        TextView title = new TextView(getActivity());
        title.setText(builder.titleString);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(builder.themeColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(0, 24, 0, 24);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton(builder.cancelString, (d, w) -> dismiss())
                .setPositiveButton(builder.sureString, (d, w) -> sureClicked())
                .create();
    }

    void sureClicked() {
        if (builder.callBack != null) builder.callBack.onDateSet(this, getCurrentMillSeconds());
        dismiss();
    }

    /** The picked time, at the start of the picked day (or month). */
    long getCurrentMillSeconds() {
        return picked().getTimeInMillis();
    }

    Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, yearPicker.getValue());
        c.set(Calendar.MONTH, monthPicker.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, dayPicker != null ? dayPicker.getValue() : 1);
        return c;
    }

    void setPicked(Calendar c) {
        yearPicker.setValue(c.get(Calendar.YEAR));
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        if (dayPicker != null) dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    NumberPicker wheel(LinearLayout parent, int from, int to, int value, String unit) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(value);
        picker.setWrapSelectorWheel(builder.cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        if (unit != null) {
            TextView label = new TextView(getActivity());
            label.setText(unit);
            // Here the selected-item colour and the text size style only the unit label beside
            // each wheel; in the library they style the wheel items themselves.
            label.setTextColor(builder.wheelItemTextSelectorColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.wheelItemTextSize);
            parent.addView(label);
        }
        return picker;
    }

    static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static class Builder {
        OnDateSetListener callBack;
        String titleString = "";
        String cancelString = "Cancel";
        String sureString = "OK";
        String yearText = "";
        String monthText = "";
        boolean cyclic = true;
        long minMillseconds;
        long maxMillseconds;
        long currentMillseconds;
        int themeColor = Color.DKGRAY;
        Type type = Type.YEAR_MONTH_DAY;
        /**
         * This stub stores the unselected-item colour but never reads it, because the platform
         * NumberPicker wheels draw their numbers in their own colours; the library paints
         * unselected wheel items with this colour.
         */
        int wheelItemTextNormalColor = Color.GRAY;
        int wheelItemTextSelectorColor = Color.BLACK;
        int wheelItemTextSize = 12;

        public Builder setCallBack(OnDateSetListener listener) { callBack = listener; return this; }
        public Builder setTitleStringId(String title) { titleString = title; return this; }
        public Builder setCancelStringId(String text) { cancelString = text; return this; }
        public Builder setSureStringId(String text) { sureString = text; return this; }
        public Builder setYearText(String text) { yearText = text; return this; }
        public Builder setMonthText(String text) { monthText = text; return this; }
        public Builder setCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder setMinMillseconds(long millis) { minMillseconds = millis; return this; }
        public Builder setMaxMillseconds(long millis) { maxMillseconds = millis; return this; }
        public Builder setCurrentMillseconds(long millis) { currentMillseconds = millis; return this; }
        public Builder setThemeColor(int color) { themeColor = color; return this; }
        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setWheelItemTextNormalColor(int color) { wheelItemTextNormalColor = color; return this; }
        public Builder setWheelItemTextSelectorColor(int color) { wheelItemTextSelectorColor = color; return this; }
        public Builder setWheelItemTextSize(int size) { wheelItemTextSize = size; return this; }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
