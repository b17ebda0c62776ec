/*
 * List adapter that shows two text lines per ListObject item. An item whose val1 is 1 gets a
 * highlight background. A row click reports the row's layout, its position and the item's text3 to
 * the listener. updateListItems swaps the data and redraws every row.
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

public class RecyclerBillingAddress  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private int layoutResourceId;
    private ListObject data = null;
    private String tag;
    private FragmentActivity f;
    private CommRecyclerBillingAddress listener;

    public RecyclerBillingAddress(Context context, FragmentActivity f, CommRecyclerBillingAddress listener, int listItemData_layoutRes, ListObject listData, String tag) {
        // A zero resource id is not stored, so the field keeps its default.
        if(listItemData_layoutRes != 0){
            this.layoutResourceId = listItemData_layoutRes;
        }
        this.context = context;
        this.data = listData;
        this.tag = tag;
        this.f=f;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // With empty data getItemCount is 0, so normally nothing is bound. This check also skips
        // binding in that case.
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(position);

            vholder.text.setText(lm.text1);
            vholder.text2.setText(lm.text2);

            // Only val1 == 1 counts as chosen. Both branches set a colour, so a reused row never
            // keeps an old highlight.
            if(lm.val1==1){
                vholder.layout1.setBackgroundColor(f.getColor(R.color.BillingAdress_List_ItemChoosed));
            }else{
                vholder.layout1.setBackgroundColor(f.getColor(R.color.em_transparent));
            }

            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position and lm are captured at bind time. updateListItems triggers a full
                    // rebind, which refreshes them.
                    listener.setViewHolder(vholder.layout1, position, lm.text3);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // The count is read from data on every call, so it follows the list set by
        // updateListItems.
        return data.size();
    }

    public void updateListItems(ListObject listData){
        this.data = listData;
        notifyDataSetChanged();
    }

    public interface CommRecyclerBillingAddress{
        void setViewHolder(View view, int pos, String msg);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text , text2;
        LinearLayout layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            // Finds the parent layout and both text views once per holder. onBindViewHolder then
            // uses them directly.
            layout1 = itemView.findViewById(R.id.item_parent_layout);
            text = itemView.findViewById(R.id.item_text);
            text2 = itemView.findViewById(R.id.item_text2);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
