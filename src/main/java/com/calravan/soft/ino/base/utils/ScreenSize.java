/*
 * Takes one snapshot of the display's real pixel size through WindowManager. The fields are final,
 * so later rotation or resizing is not reflected.
 */
package com.calravan.soft.ino.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Width and height in pixels of the whole screen (system bars included), read when created.
 */
public final class ScreenSize {

    private final int width;
    private final int height;

    private ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenSize instance(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Unlike getMetrics, getRealMetrics counts the system bars, so the full panel size is
        // reported.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
