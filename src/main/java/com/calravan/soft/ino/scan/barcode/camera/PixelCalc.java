package com.calravan.soft.ino.scan.barcode.camera;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to the pixels of this screen.
 */
public final class PixelCalc {

    private PixelCalc() {
    }

    /** The given dp as whole pixels, rounded. */
    public static int DpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
