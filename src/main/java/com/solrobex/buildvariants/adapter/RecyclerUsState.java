/*
 * Shows one text row per entry of a ListObject and reports the tapped row's text1 to the host
 * through CommGetRecyclerUsState. The host swaps in new rows with updateListItems, which replaces
 * the whole list and redraws it. A tap calls the listener first and then clears the list through
 * the same method. getItemViewType returns the position, so no two positions share a view type or
 * a recycled holder.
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
 * Suggestion list of US states under the plate-state field. Each row shows a state name (text1);
 * a tap passes that name to CommGetRecyclerUsState and empties the list.
 */
public class RecyclerUsState extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListObject data = null;
    private int layoutResourceId;
    private Context context;
    private CommGetRecyclerUsState listener;
    private FragmentActivity f;
    private String tag;

    public RecyclerUsState(Context context, FragmentActivity f, int resource, CommGetRecyclerUsState listener,
                           ListObject objects, String tag) {
        // Only a nonzero resource is stored; onCreateViewHolder inflates whatever id this field
        // holds.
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
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            // ListObject is also the list of rows, so the row is fetched from it by position.
            final ListObject lm = data.get(position);
            vholder.text1.setText(lm.text1);
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared after the host has the name, so suggestions its text watcher
                    // computes for the new text do not stay open.
                    listener.setUsState(lm.text1);
                    updateListItems(new ListObject());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateListItems(ListObject listObj) {
        data = listObj;
        // The whole list is replaced at once, so every row is redrawn rather than single changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface CommGetRecyclerUsState {
        void setUsState(String name);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;

        public ViewHolder(View view) {
            super(view);
            // The layout given as resource must contain item_text1, since binding writes to this
            // view unchecked.
            this.text1 = view.findViewById(R.id.item_text1);
        }
    }
}
