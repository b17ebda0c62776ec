package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarData: a bar series and the width of its bars, in x units.
 */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
