package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's YAxis: a vertical value axis of a bar chart (left or right).
 */
public class YAxis extends AxisBase {
}
