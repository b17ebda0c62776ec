/*
 * Draws a weekly spending bar chart in a list row using MPAndroidChart. load turns each week's
 * transaction list in WeeklyUsage into one bar, whose height is the sum of the amounts that are
 * not top-ups, and labels the bars W1, W2 and so on. It also sets up the axes, styling and a
 * grow-in animation. load2 draws four fixed sample bars with a similar setup. Both reuse the chart
 * and title found once in the constructor, and the context is kept for color lookups.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.WeeklyUsage;
import com.solrobex.buildvariants.room.model.TransactionModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WeeklyUsageView extends RecyclerView.ViewHolder {

    private final BarChart chart;
    private final TextView title;
    private final Context context;

    public WeeklyUsageView(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        title = itemView.findViewById(R.id.title_bar_chart);
        chart = itemView.findViewById(R.id.barchart_view);
    }

    /**
     * Ignores its argument and plots fixed heights 5, 10, 15 and 20 at x positions 0 to 3, so
     * labelCountNumber is 4 for every axis.
     */
    public void load2(WeeklyUsage weeklyUsage) {
        title.setText("Weekly usage");
        List<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        yVals1.add(new BarEntry(0f, 5));
        yVals1.add(new BarEntry(1f, 10));
        yVals1.add(new BarEntry(2f, 15));
        yVals1.add(new BarEntry(3f, 20));
        int labelCountNumber = yVals1.size();

        BarDataSet dataSet;
        dataSet = new BarDataSet(yVals1, null);

        BarData data = new BarData(dataSet);
        data.setValueTextColor(context.getColor(R.color.em_transparent));

        // no shadows behind the bars
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(13f);
        xAxis.setLabelCount(labelCountNumber);

        YAxis yL = chart.getAxisLeft();
        yL.setDrawAxisLine(false);
        yL.setDrawGridLines(false);
        // Starting the axis at 0 makes bar heights comparable from a common baseline instead of an
        // auto-fitted minimum.
        yL.setAxisMinimum(0f);
        yL.setDrawLabels(false);
        yL.setLabelCount(labelCountNumber);

        Timber.d("REPORT_VALUE_YAxis_YL" + " - " + "labelCountNumber" + " -> " + labelCountNumber);

        YAxis yR = chart.getAxisRight();
        yR.setDrawAxisLine(true);
        yR.setDrawGridLines(false);
        yR.setAxisMinimum(0f);
        yR.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates rather than rounds, so an axis value of 12.9 is labelled
                // "$12".
                return "$" + (int) value;
            }
        });
        yR.setTextSize(10f);
        yR.setLabelCount(labelCountNumber);

        Timber.d("REPORT_VALUE_YAxis_YR" + " - " + "labelCountNumber" + " -> " + labelCountNumber);

        chart.setFitBars(false);

        chart.animateY(2500);

        chart.setData(data);
        // The color is set on the same data set object the chart now holds.
        dataSet.setColor(context.getColor(R.color.Dashboard_Card_Report_Chart_Bar_Bg));
    }

    /**
     * Sums every amount except those whose type equals "Top Up" ignoring case, e.g. toll 2.50, Top
     * Up 20 and toll 1.25 give 3.75. An empty list gives 0, and an amount that is not a number
     * makes Float.parseFloat throw NumberFormatException.
     */
    private float obtainAmount(ArrayList<TransactionModel> transactionModels) {
        float amount = 0;
        for (TransactionModel transaction: transactionModels) {
            if (!transaction.getTransactionTypes().equalsIgnoreCase("Top Up")) {
                amount += Float.parseFloat(transaction.getAmount());
            }
        }
        return amount;
    }

    public void load(WeeklyUsage weeklyUsage) {
        title.setText("Weekly usage") ;

        List<BarEntry> vals = new ArrayList<>();
        List<String> xVals = new ArrayList<>();
        int index = 0;
        // The running index becomes the bar's x value, so the first week sits at x = 0, the next
        // at 1, and so on.
        for (ArrayList<TransactionModel> modelList: weeklyUsage.perWeek) {
            vals.add(new BarEntry(index, obtainAmount(modelList)));
            index++;
        }
        // Builds one label per bar; IndexAxisValueFormatter maps x = 0 to "W1", x = 1 to "W2", and
        // so on.
        int i = 1;
        for (BarEntry entry: vals ) {
            xVals.add("W" + i);
            i++;
        }
        BarDataSet barDataSet = new BarDataSet(vals, "");

        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
        // A granularity of 1 keeps axis labels on whole-number x values, so each label lines up
        // with exactly one bar.
        chart.getXAxis().setGranularityEnabled(true);
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setClickable(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);

        Description chartDescription = chart.getDescription();
        chartDescription.setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);

        YAxis yR = chart.getAxisRight();
        yR.setDrawAxisLine(true);
        yR.setDrawGridLines(false);
        // Bars grow from 0 even when every week has a large total.
        yR.setAxisMinimum(0f);
        yR.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "$" + (int) value;
            }
        });
        yR.setTextSize(10f);

        chart.setFitBars(false);

        BarData data = new BarData(barDataSet);
        // With bars spaced one x unit apart, a width of 0.25 makes each bar fill a quarter of its
        // slot.
        data.setBarWidth(0.25f);

        barDataSet.setColors(new int[]{ContextCompat.getColor(context,
                R.color.colors_chart_1)});
        // Hides the number drawn on each bar; the amounts are read from the right axis instead.
        barDataSet.setDrawValues(false);

        chart.setData(data);
        chart.setDrawBarShadow(false);
        // With touch off, the chart cannot be highlighted, dragged or zoomed inside the scrolling
        // list.
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        // The bars grow upward over 2000 ms each time load runs, including when a recycled row is
        // bound again.
        chart.animateY(2000);

    }

}
