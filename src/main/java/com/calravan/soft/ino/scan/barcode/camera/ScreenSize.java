package com.calravan.soft.ino.scan.barcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The full size of the screen in pixels (system bars included), e.g. 1080 x 1920.
 */
public final class ScreenSize {

    private final int width;
    private final int height;

    private ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The current size of the default display. */
    public static ScreenSize instance(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
