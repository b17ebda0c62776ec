/*
 * Callback that reports one result of type T as either a success or an error.
 */
package com.solrobex.buildvariants.room.interfaces;

public interface ProcessData<T> {

    void successPostGetData(T t);

    void errorPostGetData(T t);
}
