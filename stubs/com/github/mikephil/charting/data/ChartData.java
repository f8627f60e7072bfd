// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.ChartData): the x labels and data sets of a chart; value
// settings apply to every data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    final List<String> xVals;
    final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    static <T> List<T> listOf(T dataSet) {
        List<T> list = new ArrayList<>();
        list.add(dataSet);
        return list;
    }

    public void setValueTextSize(float size) {
        // The stub skips sets that are not DataSet objects. The library calls this on every set
        // through its interface.
        for (T set : dataSets) if (set instanceof DataSet) ((DataSet<?>) set).setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) if (set instanceof DataSet) ((DataSet<?>) set).setValueTextColor(color);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) if (set instanceof DataSet) ((DataSet<?>) set).setValueFormatter(formatter);
    }
}
