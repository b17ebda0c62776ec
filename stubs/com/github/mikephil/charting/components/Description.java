package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Description: the text a chart draws in its bottom-right
 * corner while enabled.
 */
public class Description {

    private String text = "Description";
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
