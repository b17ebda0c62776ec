/*
 * Adapter for the billing-address list of the card screen. Each row shows text2 of its ListObject.
 * A tap passes the row's item_parent_layout, its bound position and the whole ListObject to the
 * CommRecyclerBillingAddress_New1 listener. Rows come from data.get(position), and the row count
 * is data.size().
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

/**
 * Billing address picker of the card screen. Rows show text2 (the display line); a tap hands the
 * whole row (text3 address id, text4 address JSON) to CommRecyclerBillingAddress_New1.
 */
public class RecyclerBillingAddress_New1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int layoutResourceId;
    private ListObject data = null;
    private String tag;
    private FragmentActivity f;
    private CommRecyclerBillingAddress_New1 listener;

    public RecyclerBillingAddress_New1(Context context, FragmentActivity f, CommRecyclerBillingAddress_New1 listener,
                                       int listItemData_layoutRes, ListObject listData, String tag) {
        // When a layout id of 0 is passed, the field keeps its default.
        if (listItemData_layoutRes != 0) {
            this.layoutResourceId = listItemData_layoutRes;
        }
        this.context = context;
        this.data = listData;
        this.tag = tag;
        this.f = f;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            // The position and item are captured at bind time, so a click reports the values from
            // the last bind.
            final ListObject lm = data.get(position);
            vholder.text.setText(lm.text2);
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the item_parent_layout child rather than the tapped itemView.
                    listener.setViewHolder(vholder.layout1, position, lm);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is only reused at the same position.
        // onCreateViewHolder ignores the type and inflates the same layout for every row.
        return position;
    }

    public interface CommRecyclerBillingAddress_New1 {
        /**
         * Receives the row's item_parent_layout, its position and its ListObject.
         */
        void setViewHolder(View view, int position, ListObject object);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        LinearLayout layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            layout1 = itemView.findViewById(R.id.item_parent_layout);
            text = itemView.findViewById(R.id.item_text);
        }
    }
}
