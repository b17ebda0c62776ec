/*
 * Binds transaction totals to a list row, looking up its two text views once in the constructor so
 * that each load only sets text.
 */
package com.solrobex.buildvariants.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.TotalTransaction;

public class TotalTransactionsView extends RecyclerView.ViewHolder {

    private final TextView totalTransactions;
    private final TextView totalFounding;

    public TotalTransactionsView(@NonNull View itemView) {
        super(itemView);
        totalTransactions = itemView.findViewById(R.id.total_transactions_view);
        totalFounding = itemView.findViewById(R.id.total_founding_total);
    }

    /**
     * Copies both fields into the views as they are, with no formatting, so whatever formatting
     * appears comes from the model values themselves.
     */
    public void load(TotalTransaction totalTransaction) {
       totalTransactions.setText(totalTransaction.transactions);
       totalFounding.setText(totalTransaction.founding);
    }
}
