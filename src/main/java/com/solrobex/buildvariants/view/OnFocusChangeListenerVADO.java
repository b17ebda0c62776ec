/*
 * Declares a callback that takes a view and a boolean, the same signature as
 * View.OnFocusChangeListener.
 */
package com.solrobex.buildvariants.view;

import android.view.View;

public interface OnFocusChangeListenerVADO {
    void onFocusChange(View view, boolean b);
}
