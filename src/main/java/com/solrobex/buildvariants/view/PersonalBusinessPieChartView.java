/*
 * Binds a card that shows personal versus business totals as text and as a two-slice
 * MPAndroidChart pie. The constructor looks up the views once, and load() fills the texts from a
 * PersonalBusinessChart and rebuilds the chart data on every call. The business count goes into
 * the first slice and takes colors_chart_2, and the personal count goes into the second with
 * colors_chart_1, because setColors assigns colors in entry order.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.PersonalBusinessChart;

import java.util.ArrayList;
import java.util.List;

public class PersonalBusinessPieChartView extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView personalAmount;
    private final TextView businessAmount;
    private final TextView personalTransactions;
    private final TextView businessTransactions;
    private final PieChart chart;
    private final Context context;

    public PersonalBusinessPieChartView(View itemView, Context context) {
        super(itemView);
        this.context = context;

        title = itemView.findViewById(R.id.title_card_pie_chart);
        personalAmount = itemView.findViewById(R.id.text_personal_amount_transactions_card_pie_chart);
        businessAmount = itemView.findViewById(R.id.text_business_amount_transactions_card_pie_chart);
        personalTransactions = itemView.findViewById(R.id.text_personal_transactions_card_pie_chart);
        businessTransactions = itemView.findViewById(R.id.text_business_transactions_card_pie_chart);
        chart = itemView.findViewById(R.id.pie_chart_card);
    }

    public void load(PersonalBusinessChart data) {
        title.setText("Personal vs business");
        personalAmount.setText(data.personalAmount);
        businessAmount.setText(data.businessAmount);
        // Appending an empty string turns the numeric counts into text.
        personalTransactions.setText(data.personalTransactions + "");
        businessTransactions.setText(data.businessTransactions + "");

        List<PieEntry> pieEntries = new ArrayList<>();
        // When both counts are zero the slices would sum to nothing, so two equal placeholder
        // slices of 1 are drawn instead, giving a half-and-half circle.
        if (data.businessTransactions == 0 && data.personalTransactions == 0) {
            // The second PieEntry argument is entry data attached to the slice, 0 for the first
            // and 1 for the second, not a position.
            pieEntries.add(new PieEntry(1, 0));
            pieEntries.add(new PieEntry(1, 1));
        } else {
            pieEntries.add(new PieEntry(data.businessTransactions, 0));
            pieEntries.add(new PieEntry(data.personalTransactions, 1));
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");

        PieData pieData = new PieData(dataSet);

        int[] colors = {
                ContextCompat.getColor(context, R.color.colors_chart_2),
                ContextCompat.getColor(context, R.color.colors_chart_1)
        };
        dataSet.setColors(colors);

        // Values, entry labels, the legend and the description text are all suppressed, so the
        // text views carry the numbers and the chart shows only proportions.
        dataSet.setDrawValues(false);

        chart.setData(pieData);
        chart.setDrawEntryLabels(false);
        chart.setDrawSlicesUnderHole(false);
        // With touch disabled, the chart takes no gestures such as rotating or highlighting
        // slices.
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        Description description = new Description();
        description.setText("");

        chart.setDescription(description);
        // Animates the slices in over 2000 ms each time load() runs.
        chart.animateY(2000);
    }
}
