package com.calravan.soft.ino.base.func_interface;

/**
 * Attaches text watching to a view under a data tag that names the field.
 */
public interface CommTextWatcher<T> {

    void watchingTextBehavior(T view, T dataTag);
}
