/*
 * Labels chart values as a truncated vote count ("票"), followed by the value divided by divisor
 * and formatted with the given pattern.
 */
package com.valnovo.macfamily.activity.fragment;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

class ValueFormatter implements IValueFormatter {
    private final DecimalFormat format;
    private final int divisor;

    ValueFormatter(Fragment fragment, DecimalFormat format, int divisor) {
        this.format = format;
        this.divisor = divisor;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Zero prints only "0票" and skips the division. Otherwise, for example, 150 with divisor
        // 300 prints "150票 " plus the format of 0.5. Fractions are cut, so 12.7 shows as "12票".
        return value == 0
                ? ((int) value) + "票"
                : ((int) value) + "票 " + format.format(value / divisor);
    }
}
