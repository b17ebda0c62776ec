/*
 * Binds a toll cost summary to a list row: the constructor looks up four text views once, and load
 * writes a fixed title plus three amounts into them.
 */
package com.solrobex.buildvariants.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.TollCost;

public class TollCostView extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView average;
    private final TextView highest;
    private final TextView lowest;

    public TollCostView(@NonNull View itemView) {
        super(itemView);
        average = itemView.findViewById(R.id.text_average_toll_cost);
        highest = itemView.findViewById(R.id.text_highest_toll_cost);
        lowest = itemView.findViewById(R.id.text_lowest_toll_cost);
        title = itemView.findViewById(R.id.title_toll_cost);
    }

    public void load(TollCost tollCost) {
        title.setText("Toll costs");
        // Each amount is rendered with two decimals in the default locale, e.g. 3.456 becomes "$
        // 3.46", while a locale with comma decimals gives "$ 3,46".
        average.setText(String.format("$ %.2f", tollCost.average));
        highest.setText(String.format("$ %.2f", tollCost.highest));
        lowest.setText(String.format("$ %.2f", tollCost.lowest));
    }
}
