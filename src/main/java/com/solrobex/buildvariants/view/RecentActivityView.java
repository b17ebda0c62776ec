/*
 * Holds a card that only finds a nested RecyclerView in its item view and keeps the context. No
 * adapter or data is attached to that list here.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;

public class RecentActivityView extends RecyclerView.ViewHolder {
    private final RecyclerView listView;
    private final Context context;

    public RecentActivityView(View itemView, Context context) {
        super(itemView);
        this.context = context;
        listView = itemView.findViewById(R.id.listView);
    }
}
