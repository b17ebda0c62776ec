package com.calravan.soft.ino.base.func_interface;

/**
 * Receives the result of a backend call on the main thread: the body text of a 2xx response in
 * successPostGetData, the error body text (or a JSON error text) in errorPostGetData.
 */
public interface ServicesListener {

    void successPostGetData(Object object);

    void errorPostGetData(Object object);

    boolean verifyDataNonNullOrZero(boolean object);
}
