/*
 * Relays service-call results to the listener held by ServicesPresent: the success and error
 * callbacks forward their payload only when that listener is non-null, with success payloads also
 * logged through Timber.
 */
package com.calravan.soft.ino.base.presenter;

import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;

import timber.log.Timber;

public class ServicesPresentBody<T> extends ServicesPresent {

    public ServicesPresentBody(ServicesListenerBody servicesListener) {
        super(servicesListener);
    }

    @Override
    public void successPostGetData(Object object) {
        Timber.d("SERVICE_PRESENT - " + object);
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

    /**
     * Hands the flag to the listener and returns it unchanged, so callers get back exactly the
     * value they passed.
     */
    @Override
    public boolean verifyDataNonNullOrZero(boolean object) {
        servicesListener.verifyDataNonNullOrZero(object);
        return object;
    }

    /**
     * Casts the stored listener to ServicesListenerBody, the type the constructor accepts, to
     * reach its body-specific success callback.
     */
    public void successPostGetDataBody(Object object) {
        Timber.d("SERVICE_PRESENT_BODY - " + object);
        if (servicesListener != null) {
            ((ServicesListenerBody) servicesListener).successPostGetDataBody(object);
        }
    }
}
