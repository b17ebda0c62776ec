package com.github.mikephil.charting.data;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart 3.0.x's ChartData: what a chart is given to draw, its data set and
 * the colour of the value texts.
 */
public abstract class ChartData<S extends DataSet<?>> {

    private final S dataSet;
    private int valueTextColor = Color.BLACK;

    public ChartData(S dataSet) {
        this.dataSet = dataSet;
    }

    public S getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
