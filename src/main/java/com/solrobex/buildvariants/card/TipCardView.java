/*
 * Holds a tip card's view without binding data or setting listeners.
 */
package com.solrobex.buildvariants.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TipCardView extends RecyclerView.ViewHolder {

    public TipCardView(View view) {
        super(view);
    }

}
