package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieData: the slices a pie chart draws.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
