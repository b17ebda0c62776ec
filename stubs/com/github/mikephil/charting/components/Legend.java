package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Legend: while enabled the chart draws its data set's label
 * beside a swatch of its first colour.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
