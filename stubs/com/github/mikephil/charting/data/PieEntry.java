package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieEntry: one slice, sized by its value, with an attached
 * data object.
 */
public class PieEntry {

    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
