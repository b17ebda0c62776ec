/*
 * Receives one result code through a ResultReceiver and lets a caller wait briefly for it, with -1
 * meaning nothing has arrived yet.
 */
package com.solrobex.buildvariants.utils;

import android.os.Bundle;
import android.os.ResultReceiver;

import timber.log.Timber;

public class IMMResult extends ResultReceiver {
    /**
     * volatile so the polling thread sees a value written by the thread that delivers the result.
     */
    public volatile int result = -1;

    public IMMResult() {
        super(null);
    }

    @Override
    public void onReceiveResult(int r, Bundle data) {
        result = r;
    }

    // poll result value for up to 500 milliseconds
    public int getResult() {
        try {
            int sleep = 0;
            // At most five 100 ms sleeps; if no result comes in that time, the method returns -1.
            while (result == -1 && sleep < 500) {
                Thread.sleep(100);
                sleep += 100;
            }
        } catch (InterruptedException e) {
            Timber.d("IMMResult=" + e.getLocalizedMessage());
        }
        return result;
    }
}
