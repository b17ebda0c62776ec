/*
 * Forwards each ServicesListener callback to a listener passed to the constructor, and does
 * nothing when that listener is null.
 */
package com.calravan.soft.ino.base.presenter;

import com.calravan.soft.ino.base.func_interface.ServicesListener;

/**
 * Hands a call's result on to the listener that CallApiService names as the target.
 */
public class ServicesPresent implements ServicesListener {

    /**
     * Protected, so subclasses can read or replace the target. It may be null.
     */
    protected ServicesListener servicesListener;

    public ServicesPresent(ServicesListener servicesListener) {
        this.servicesListener = servicesListener;
    }

    @Override
    public void successPostGetData(Object object) {
        if (servicesListener != null) {
            servicesListener.successPostGetData(object);
        }
    }

    @Override
    public void errorPostGetData(Object object) {
        if (servicesListener != null) {
            servicesListener.errorPostGetData(object);
        }
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean object) {
        // With no wrapped listener the check answers false. Otherwise the wrapped listener's
        // answer is returned unchanged.
        return servicesListener != null && servicesListener.verifyDataNonNullOrZero(object);
    }
}
