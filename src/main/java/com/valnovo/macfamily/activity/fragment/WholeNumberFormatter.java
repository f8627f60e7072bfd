/*
 * Formats chart values as whole numbers; the fragment passed in is ignored.
 */
package com.valnovo.macfamily.activity.fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

class WholeNumberFormatter implements IValueFormatter {

    WholeNumberFormatter(PromoterOrderReportsFragment promoterorderreportsfragment) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewporthandler) {
        // Pattern "#" drops decimals with half-even rounding: 3.7 gives "4" and 2.5 gives "2".
        return new DecimalFormat("#").format(value);
    }
}
