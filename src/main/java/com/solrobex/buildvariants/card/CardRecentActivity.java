/*
 * Holds an item view for a recycler list together with the hosting FragmentActivity; its load
 * method leaves the view unchanged.
 */
package com.solrobex.buildvariants.card;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.model.ListObject;

public class CardRecentActivity extends RecyclerView.ViewHolder {

    private final FragmentActivity activity;

    public CardRecentActivity(View itemView, final FragmentActivity activity) {
        super(itemView);
        this.activity = activity;
    }

    public void load(ListObject listObject) {
    }
}
