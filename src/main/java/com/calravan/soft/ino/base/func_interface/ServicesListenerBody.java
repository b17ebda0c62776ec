package com.calravan.soft.ino.base.func_interface;

/**
 * ServicesListener of the download path: successPostGetDataBody gets the raw okhttp3.ResponseBody.
 */
public interface ServicesListenerBody extends ServicesListener {

    void successPostGetDataBody(Object object);
}
