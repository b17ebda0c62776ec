package com.solrobex.buildvariants.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Animates the LinearLayout weight of a view from one value to another, so its share of the row
 * grows or shrinks. The view must sit in a LinearLayout.
 */
public class WeightAnimation extends Animation {

    private final float fromWeight;
    private final float deltaWeight;
    private final View view;

    public WeightAnimation(float fromWeight, float toWeight, View view) {
        this.fromWeight = fromWeight;
        this.deltaWeight = toWeight - fromWeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = fromWeight + deltaWeight * interpolatedTime;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
