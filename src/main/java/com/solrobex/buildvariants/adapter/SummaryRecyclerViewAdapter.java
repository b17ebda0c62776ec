/*
 * Adapter for a mixed list of statement models, where each model's class picks both the row layout
 * and the holder that displays it. getItemViewType maps the class to one of six constants, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts the model
 * back by the holder's type and calls its load. The list is held by reference, so the host must
 * notify the adapter after changing it.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.PersonalBusinessChart;
import com.solrobex.buildvariants.model.RecentActivity;
import com.solrobex.buildvariants.model.TollCost;
import com.solrobex.buildvariants.model.TotalTransaction;
import com.solrobex.buildvariants.model.WeeklyUsage;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.view.PersonalBusinessPieChartView;
import com.solrobex.buildvariants.view.RecentActivityView;
import com.solrobex.buildvariants.view.SummaryItemRecentActivity;
import com.solrobex.buildvariants.view.TollCostView;
import com.solrobex.buildvariants.view.TotalTransactionsView;
import com.solrobex.buildvariants.view.WeeklyUsageView;

import java.util.ArrayList;

/**
 * The month statement: one row per model in views, the holder chosen by the model's class
 * (totals, personal/business pie, weekly bars, toll costs, the recent-activity heading, then one
 * row per transaction).
 */
public class SummaryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These codes are used only within this adapter; any values work as long as getItemViewType
     * and onCreateViewHolder agree.
     */
    private static final int TOTAL = 0, PIE = 1, WEEKLY = 2, TOLL_COST = 3, RECENT = 4, TRANSACTION = 5;

    /**
     * Models of different classes in display order.
     */
    private final ArrayList<Object> views;
    private final Context context;

    public SummaryRecyclerViewAdapter(ArrayList<Object> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins; an object of any other class falls to
        // TRANSACTION, so it must be a TransactionModel or the cast in onBindViewHolder fails. A
        // WeeklyUsage gives WEEKLY, while a TransactionModel gives TRANSACTION.
        Object item = views.get(position);
        if (item instanceof TotalTransaction) return TOTAL;
        if (item instanceof PersonalBusinessChart) return PIE;
        if (item instanceof WeeklyUsage) return WEEKLY;
        if (item instanceof TollCost) return TOLL_COST;
        if (item instanceof RecentActivity) return RECENT;
        return TRANSACTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The pie, weekly, recent and transaction holders get the constructor's context, not the
        // parent's.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TOTAL:
                return new TotalTransactionsView(inflater.inflate(R.layout.list_item_summary_total, parent, false));
            case PIE:
                return new PersonalBusinessPieChartView(inflater.inflate(R.layout.card_circular_chart, parent, false), context);
            case WEEKLY:
                return new WeeklyUsageView(inflater.inflate(R.layout.list_item_summary_weekly, parent, false), context);
            case TOLL_COST:
                return new TollCostView(inflater.inflate(R.layout.list_item_summary_toll_cost, parent, false));
            case RECENT:
                return new RecentActivityView(inflater.inflate(R.layout.list_item_summary_recent_activity, parent, false), context);
            default:
                View view = inflater.inflate(R.layout.list_item_card_recent_activity, parent, false);
                return new SummaryItemRecentActivity(view, context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = views.get(position);
        // Branches follow the holder's class, which matches the model's class because both come
        // from the same position's type code. The RecentActivityView heading has no branch, so it
        // is created but not loaded with data.
        if (holder instanceof TotalTransactionsView) {
            ((TotalTransactionsView) holder).load((TotalTransaction) item);
        } else if (holder instanceof PersonalBusinessPieChartView) {
            ((PersonalBusinessPieChartView) holder).load((PersonalBusinessChart) item);
        } else if (holder instanceof WeeklyUsageView) {
            ((WeeklyUsageView) holder).load((WeeklyUsage) item);
        } else if (holder instanceof TollCostView) {
            ((TollCostView) holder).load((TollCost) item);
        } else if (holder instanceof SummaryItemRecentActivity) {
            ((SummaryItemRecentActivity) holder).load((TransactionModel) item);
        }
    }

    @Override
    public int getItemCount() {
        return views.size();
    }
}
