/*
 * Extends the material TabLayout so that tabs share the bar width in proportion to their own
 * widths. During construction it uses reflection to set TabLayout's private scrollable minimum tab
 * width to the screen width divided by DIVIDER_FACTOR. Each measure pass then raises every tab's
 * minimum width to its share of the measured bar width.
 */
package com.solrobex.buildvariants.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.solrobex.buildvariants.R;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    /**
     * This field is static, so a value read by any two-argument construction applies to every
     * instance created afterwards, whichever constructor they use.
     */
    private static int DIVIDER_FACTOR = 4;
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";
    private static final int WIDTH_INDEX = 0;

    public CustomTabLayout(Context context) {
        super(context);

        initTabMinWidth();
    }

    public CustomTabLayout(Context context, AttributeSet atts) {
        super(context, atts);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(atts, R.styleable.CustomTabs,0,0);

        // Comes from attribute index 0 of CustomTabs. The default of 1 makes the minimum tab width
        // the full screen width.
        DIVIDER_FACTOR = typedArray.getInt(WIDTH_INDEX, 1);
        typedArray.recycle();

        initTabMinWidth();
    }

    public CustomTabLayout(Context context, AttributeSet attributeSet, int defaultStyleAttribute) {
        super(context, attributeSet, defaultStyleAttribute);

        initTabMinWidth();
    }

    private void initTabMinWidth() {
        int tabMinWidth = ScreenSize.instance(getContext()).getWidth() / DIVIDER_FACTOR;
        try {
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            // If the field is missing or cannot be accessed, the exception is printed and
            // TabLayout keeps its own default.
            field.set(this, tabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        int tabCount = slidingTabStrip.getChildCount();
        // The extra last slot accumulates the sum of all tab widths.
        int[] tabWidths = new int[tabCount + 1];
        for (int x = 0; x < tabCount; x++) {
            tabWidths[x] = slidingTabStrip.getChildAt(x).getMeasuredWidth();
            tabWidths[tabCount] += tabWidths[x];
        }
        int fullWidth = getMeasuredWidth();

        for (int x = 0; tabWidths[tabCount] > 0 && x < tabCount; x++) {
            View child = slidingTabStrip.getChildAt(x);
            // For example, tabs measured at 100 and 300 in an 800-wide bar get minimum widths 200
            // and 600. The sum check in the loop condition skips the division when there are no
            // tabs or their total width is zero.
            child.setMinimumWidth((tabWidths[x] * fullWidth / tabWidths[tabCount]));
        }
    }
}
