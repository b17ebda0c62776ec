/*
 * Downloads the PDF for a track id through ServiceCallBack and passes the okhttp ResponseBody to
 * the ProcessData listener. Errors reach the listener as their string form.
 */
package com.solrobex.buildvariants.controller;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class PDFDownloader {

    public static void downloadPDF(String TAG, FragmentActivity main, String trackID, ProcessData listener){

        ServiceCallBack serviceCallBack = new ServiceCallBack(main);
        serviceCallBack.fetchDownloadPdf(main, "fetchDownloadPdf", trackID, new ServicesListenerBody() {
            // Only this body callback forwards to listener, so the receiver gets the ResponseBody
            // and is responsible for reading and closing it.
            @Override
            public void successPostGetDataBody(Object result) {
                ResponseBody file = (ResponseBody) result;

                Timber.d(TAG + " " + file.toString());

                listener.successPostGetData(result);
            }

            // The plain success callback only logs; the listener hears nothing from it.
            @Override
            public void successPostGetData(Object result) {
                ResponseBody file = (ResponseBody) result;

                Timber.d(TAG + " " + file.toString());
            }


            @Override
            public void errorPostGetData(Object errorMessage) {

                Timber.d(TAG + "ERROR_POSTGET_DATA - downloadPDF- " + errorMessage.toString());

                listener.errorPostGetData(errorMessage.toString());

            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });

    }

}
