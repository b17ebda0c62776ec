/*
 * Adapter that shows one text row per entry of a ListObject and reports taps to a
 * CommRecyclerSettingVehicle listener. The host passes the list at construction and swaps it later
 * through updateListItems, which rebinds all rows. Each bind wires a click that hands back the
 * row's view, position and entry. Every position has its own view type, so no holder is reused for
 * another row.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

/**
 * Lists the account's vehicles in settings. Each row shows text1 (nickname or plate) and hands
 * the tapped row to CommRecyclerSettingVehicle, whose text2 holds the vehicle JSON.
 */
public class RecyclerSettingVehicle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read at bind time, so changes show only after a notify call such as
     * the one in updateListItems.
     */
    private ListObject data = null;
    private int layoutResourceId;
    private Context context;
    private CommRecyclerSettingVehicle listener;
    private FragmentActivity f;
    private String tag;

    public RecyclerSettingVehicle(Context context, FragmentActivity f, CommRecyclerSettingVehicle listener,
                                  int resource, ListObject objects, String tag) {
        if (resource != 0)
            layoutResourceId = resource;
        this.context = context;
        this.f = f;
        this.listener = listener;
        this.data = objects;
        this.tag = tag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(position);
            vholder.text1.setText(lm.text1);
            // The position and entry are fixed when the row is bound; updateListItems rebinds
            // every row, so after a swap they follow the new data.
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setViewHolder(v, position, lm);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the data by reference and rebinds every row.
     */
    public void updateListItems(ListObject listObj) {
        data = listObj;
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives each row its own view type, so a holder made for row 2 is never
     * rebound to row 5.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface CommRecyclerSettingVehicle {
        void setViewHolder(View v, int position, ListObject item);
    }

    /**
     * Holds the single text view item_text1, which every row layout passed in must contain.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;

        public ViewHolder(View view) {
            super(view);
            this.text1 = view.findViewById(R.id.item_text1);
        }
    }
}
