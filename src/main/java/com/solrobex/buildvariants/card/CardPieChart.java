/*
 * Binds a monthly summary card showing the month title, personal and business amounts, transaction
 * counts, and a two-slice pie chart of business against personal counts. When blocked is set, a
 * half-opaque gray overlay covers the card and the item is disabled. Otherwise the button opens
 * the summary through a listener supplied separately via setListener. The chart is rebuilt from a
 * new data set on each load and animated in.
 */
package com.solrobex.buildvariants.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.model.Summary;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.ArrayList;
import java.util.List;

public class CardPieChart extends RecyclerView.ViewHolder {

    private final TextView button;
    private final TextView title;
    private final TextView personalAmount;
    private final TextView businessAmount;
    private final TextView personalTransactions;
    private final TextView businessTransactions;
    private final PieChart chart;
    private final CardView cardView;
    private final LinearLayout layout;
    private final Context context;
    private RecyclerMainMenu1.CommRecyclerMainMenu1 listener;

    private boolean blocked;
    private final LinearLayout layoutActivate;

    /**
     * This can be called before or after load, because the click handler reads the field only when
     * clicked. With no listener set, a click does nothing.
     */
    public void setListener(RecyclerMainMenu1.CommRecyclerMainMenu1 listener) {
        this.listener = listener;
    }

    public CardPieChart(View itemView, final Context context, boolean blocked) {
        super(itemView);
        this.context = context;


        this.button = itemView.findViewById(R.id.button_card_pie_chart);
        this.title = itemView.findViewById(R.id.title_card_pie_chart);
        this.personalAmount = itemView.findViewById(R.id.text_personal_amount_transactions_card_pie_chart);
        this.businessAmount = itemView.findViewById(R.id.text_business_amount_transactions_card_pie_chart);
        this.personalTransactions = itemView.findViewById(R.id.text_personal_transactions_card_pie_chart);
        this.businessTransactions = itemView.findViewById(R.id.text_business_transactions_card_pie_chart);

        this.chart = itemView.findViewById(R.id.pie_chart_card);

        this.cardView = itemView.findViewById(R.id.card_pie_chart);

        this.layout = itemView.findViewById(R.id.card_pie_chart_layout);

        this.blocked = blocked;
        this.layoutActivate = itemView.findViewById(R.id.activate_view);
    }

    public void load(Summary data) {

        if (blocked)
        {
            ColorDrawable colorDrawable = new ColorDrawable(itemView.getContext().getColor(R.color.gray));
            colorDrawable.setAlpha(128);
            layoutActivate.setForeground(colorDrawable);

            itemView.setEnabled(false);

        }
        else
        {
            layoutActivate.setForeground(null);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.openSummary();
                    }
                }
            });
        }

        title.setText("Transactions in " + FuncHelper.getNameMonthFromValue(data.getMonth()) );
        List<PieEntry> dataChart =  new ArrayList<>();

        // The amounts arrive as strings and are parsed to doubles before formatting, with "$"
        // placed in front.
        personalAmount.setText("$" + FuncHelper.getFormattedCurrency(Double.parseDouble(data.getPersonalAmount())));
        businessAmount.setText("$" + FuncHelper.getFormattedCurrency(Double.parseDouble(data.getBusinessAmount())));


        // An empty count is shown as 0. Otherwise the string is parsed to an int, which drops
        // leading zeros, so "007" shows as 7.
        personalTransactions.setText(Integer.parseInt(!data.getPersonal().isEmpty()?data.getPersonal():"0") + "");
        businessTransactions.setText(Integer.parseInt(!data.getBusiness().isEmpty()?data.getBusiness():"0") + "");

        // If either count is empty or "0", the chart shows two equal placeholder slices instead of
        // the real shares.
        if((data.getBusiness().isEmpty() || data.getBusiness().equalsIgnoreCase("0"))||
                (data.getPersonal().isEmpty() || data.getPersonal().equalsIgnoreCase("0")) ){
            dataChart.add(new PieEntry(1f, 0));
            dataChart.add(new PieEntry(1f, 1));
        }else{
            // Business is the first slice and personal the second, so counts 3 and 1 give 75% and
            // 25%. The second PieEntry argument tags each entry as 0 or 1.
            dataChart.add(new PieEntry(Integer.parseInt(data.getBusiness()),0));
            dataChart.add(new PieEntry(Integer.parseInt(data.getPersonal()),1));
        }

        PieDataSet dataSet = new PieDataSet(dataChart,"");
        PieData pieData = new PieData(dataSet);
        // Colors are applied by entry order: the first color goes to the business slice, the
        // second to the personal one.
        dataSet.setColors(new int[]{ContextCompat.getColor(context,R.color.colors_chart_2), ContextCompat.getColor(context,R.color.colors_chart_1)});
        // Values, entry labels, legend and description text are all hidden, leaving the numbers to
        // the card's TextViews.
        dataSet.setDrawValues(false);
        chart.setData(pieData);
        chart.setDrawEntryLabels(false);
        chart.setDrawSlicesUnderHole(false);
        chart.setTouchEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.animateY(2000);
    }



    /**
     * Declares a single callback with no arguments for a card's button.
     */
    public interface CardAction {
        void buttonAction();
    }
}
