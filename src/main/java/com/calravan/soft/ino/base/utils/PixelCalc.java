package com.calravan.soft.ino.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels for the given context's display.
 */
public final class PixelCalc {

    private PixelCalc() {
    }

    public static int DpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
