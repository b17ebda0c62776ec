/*
 * Lets a pager's user swiping be turned off by cutting both touch hooks short on one flag, so that
 * only code can change pages while it is off.
 */
package com.solrobex.buildvariants.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so pages change only through setCurrentItem.
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes as usual until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also stops the pager from taking drags away from its children while
        // paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
