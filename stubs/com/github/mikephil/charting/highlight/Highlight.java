// Stand-in for MPAndroidChart (com.github.mikephil.charting.highlight.Highlight): a highlighted value.
package com.github.mikephil.charting.highlight;

public class Highlight {
    final int xIndex;
    final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
