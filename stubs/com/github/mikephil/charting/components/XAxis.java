package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's XAxis: the horizontal axis of a bar chart, labelled under
 * (or over) each bar.
 */
public class XAxis extends AxisBase {

    /** Where the axis line and labels go. */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1f;
    private boolean granularityEnabled;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }
}
