package com.valnovo.macfamily.salary.detail;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

class ChartValueFormatter implements e.b.a.a.b.f_2 {

    ChartValueFormatter(SalaryChartFragment fragment) {

    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex, e.b.a.a.g.h_2 viewPortHandler) {
        // Chart labels always show two decimals; the trailing spaces are part of the label text.
        return new DecimalFormat("0.00").format(value) + "      ";
    }
}
