/*
 * Binds one recycler card that shows a bar chart built from a JSON report. load first shows or
 * clears a gray overlay depending on the blocked flag given at construction, then sets the title.
 * When text5 holds JSON, load parses its "data" array of objects with "labels" and "value" keys
 * into bar entries and a label array. The chart, its axes and XAxisValueFormatter are configured
 * from these, and the bars animate upward.
 */
package com.solrobex.buildvariants.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CardBartChart extends RecyclerView.ViewHolder {
    private final LinearLayout layoutReport;
    private final TextView title_report;
    private final BarChart chartReport;
    private final Context context;
    private boolean blocked;
    private final LinearLayout layoutActivate;

    /**
     * blocked is set once here and never reassigned, so every call to load draws the same enabled
     * or disabled state.
     */
    public CardBartChart(View itemView, final Context context, boolean blocked) {
        super(itemView);
        this.context = context;
        this.layoutReport = itemView.findViewById(R.id.layout_report);
        this.title_report = itemView.findViewById(R.id.title_report);
        this.chartReport = itemView.findViewById(R.id.barchart_report);
        this.blocked = blocked;
        this.layoutActivate = itemView.findViewById(R.id.activate_view);
    }

    public void load(ListObject listObject) {

        if (blocked)
        {
            ColorDrawable colorDrawable = new ColorDrawable(itemView.getContext().getColor(R.color.gray));
            // An alpha of 128 out of 255 makes the gray overlay about half opaque over the card.
            colorDrawable.setAlpha(128);
            layoutActivate.setForeground(colorDrawable);

            itemView.setEnabled(false);

        }
        else
        {

            layoutActivate.setForeground(null);
            itemView.setEnabled(true);

        }

        Timber.d("Card: CardBartChart " + listObject.toString());

        title_report.setText(listObject.text2);
        List<BarEntry> yVals = new ArrayList<>();
        // If text5 is null or the literal text "null", nothing below runs, so the chart stays
        // empty.
        chartReport.clear();
        if(listObject.text5 != null){
            if(!listObject.text5.equals("null")) {
                layoutReport.setVisibility(View.VISIBLE);
                Gson report = new Gson();
                // Gson maps a JSON object to a Map and JSON numbers to Double, which is why each
                // value is cast to Double before taking its float.
                List<Map<String, Object>> reportData = (ArrayList<Map<String, Object>>)report.fromJson(listObject.text5, Map.class).get("data");
                int labelCountNumber = reportData.size();
                // The array has one slot more than the entry count, so the x positions 1 to 3 used
                // by the reversed layout below fit inside it.
                String[] labelCount = new String[reportData.size()+1];
                if(reportData.size()>4){
                    // This always equals 3, so when there are more than four entries only the
                    // first three are drawn.
                    labelCountNumber = reportData.size() - (reportData.size()-3);
                    int i;
                    for ( i = 0; i <labelCountNumber; i++){
                        Map<String, Object> data = reportData.get(i);
                        String label = (String) data.get("labels");
                        float value = ((Double)data.get("value")).floatValue();
                        // Entries are placed in reverse order. With six entries, entry 0 goes to x
                        // 3, entry 1 to x 2 and entry 2 to x 1, and label slot 0 stays empty.
                        int index = (labelCountNumber-i);
                        labelCount[index] = label;
                        Timber.d("REPORT_VALUE - " + label + " | " + value);
                        yVals.add( new BarEntry(index, value));
                    }
                }else{
                    labelCount = new String[reportData.size()];
                    Timber.d("REPORT_VALUE - labelCountNumber -> " + labelCountNumber + " | " + reportData.size());
                    // With a single entry, the label array gets three slots instead of one.
                    if(labelCountNumber == 1)
                        labelCount = new String[3];
                    int i;
                    // With four or fewer entries, each one is drawn in list order at an x equal to
                    // its position.
                    for ( i = 0; i < labelCountNumber; i++){
                        Map<String, Object> data = reportData.get(i);
                        String label = (String) data.get("labels");
                        float value = ((Double)data.get("value")).floatValue();
                        labelCount[i] = label;
                        Timber.d("REPORT_VALUE - " + label + " | " + value);
                        yVals.add( new BarEntry(i, value));
                    }
                }

                BarDataSet barDataSet = new BarDataSet(yVals, null);

                BarData data = new BarData(barDataSet);
                // Bar width is measured in x units, so each bar fills 40% of the 1-unit gap
                // between x positions.
                data.setBarWidth(0.4f);
                data.setValueTextColor(context.getColor(R.color.em_transparent));
                chartReport.setDrawBarShadow(false);
                chartReport.setTouchEnabled(false);
                chartReport.setDrawValueAboveBar(false);
                chartReport.getDescription().setEnabled(false);
                chartReport.setMaxVisibleValueCount(60);
                chartReport.setPinchZoom(false);
                chartReport.setDrawGridBackground(false);
                chartReport.getLegend().setEnabled(false);
                XAxis xAxis = chartReport.getXAxis();

                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(true);
                xAxis.setDrawGridLines(false);
                xAxis.setTextSize(13f);
                // The same count is passed to the x axis and to both y axes.
                xAxis.setLabelCount( labelCountNumber);
                xAxis.setValueFormatter(new XAxisValueFormatter( labelCount));

                YAxis leftYAxis = chartReport.getAxisLeft();
                leftYAxis.setDrawAxisLine(false);
                leftYAxis.setDrawGridLines(false);
                leftYAxis.setAxisMinimum(0f);
                leftYAxis.setDrawLabels(false);
                leftYAxis.setLabelCount( labelCountNumber);
                Timber.d("REPORT_VALUE_YAxis_YL - labelCountNumber -> " + labelCountNumber);
                YAxis rightAxis = chartReport.getAxisRight();
                rightAxis.setDrawAxisLine(true);
                rightAxis.setDrawGridLines(false);
                rightAxis.setAxisMinimum(0f);
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        // Values are truncated toward zero, so 12.7 is shown as "$12".
                        return "$" + (int)value;
                    }
                });
                rightAxis.setTextSize(10f);
                rightAxis.setLabelCount( labelCountNumber);
                Timber.d("REPORT_VALUE_YAxis_YR - labelCountNumber -> " + labelCountNumber);

                chartReport.setFitBars(false);
                chartReport.animateY(2500);

                chartReport.setData(data);

                barDataSet.setColor(context.getColor(R.color.Dashboard_Card_Report_Chart_Bar_Bg));
            }
        }
    }



    /**
     * Turns an x axis value into a label by truncating it to an array index, so 2.0 returns
     * values[2].
     */
    private class XAxisValueFormatter implements IAxisValueFormatter {

        private String[] values;

        public XAxisValueFormatter(String[] values) {
            this.values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return values[(int) value];
        }
    }
}
