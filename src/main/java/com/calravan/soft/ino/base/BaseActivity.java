package com.calravan.soft.ino.base;

import com.calravan.soft.ino.base.func_interface.ActivityListener;

/**
 * A BuildActivity whose screen sets itself up in onActivityCreated(), which runs where
 * BuildActivity runs onBuildActivityCreated (after the parcel hand-over).
 */
public abstract class BaseActivity<T> extends BuildActivity<T> {

    public abstract void onActivityCreated();

    @Override
    void onScreenCreated(ActivityListener listener) {
        onActivityCreated();
    }
}
