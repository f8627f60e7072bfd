/*
 * Formats each chart value label as a number with exactly two decimals and appends six spaces, so
 * 1234.5f becomes "1234.50      ".
 */
package com.valnovo.macfamily.salary.detail;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

class ChartValueFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {

    ChartValueFormatter(SalaryChartFragment fragment) {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        return new DecimalFormat("0.00").format(value) + "      ";
    }
}
