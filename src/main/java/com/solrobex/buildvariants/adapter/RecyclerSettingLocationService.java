/*
 * Shows a list of location service options, one row per ListObject element, with its text1 label
 * and an image that is visible only when the element's bool1 is true. A row tap changes nothing
 * itself. It passes the row's image view, position and element to the CommRecyclerLocationService
 * listener, which can toggle the image directly. ListObject serves both as the list (size, get)
 * and as the element type, and updateListItems swaps the whole list and rebinds every row.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

public class RecyclerSettingLocationService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListObject data = null;
    private int layoutResourceId;
    private Context context;
    private CommRecyclerLocationService listener;
    private FragmentActivity f;
    private String tag;

    public RecyclerSettingLocationService(Context context, FragmentActivity f, CommRecyclerLocationService commRecyclerLocationService,
                                          int resource, ListObject objects, String tag) {
        if (resource != 0)
            layoutResourceId = resource;

        this.context = context;
        this.data = objects;
        this.tag = tag;
        this.f = f;
        if (commRecyclerLocationService != null)
            this.listener = commRecyclerLocationService;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new RecyclerSettingLocationService.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(position);
            vholder.text1.setText(lm.text1);
            // Visibility is set in both branches, so a rebound holder never keeps the previous
            // image state.
            if (lm.bool1) {
                vholder.image.setVisibility(View.VISIBLE);
            } else {
                vholder.image.setVisibility(View.GONE);
            }

            // The position is captured at bind time; with one view type per position a holder
            // stays with that position, so the value holds until the list is swapped and rebound.
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the image view lets the listener change the mark without a rebind.
                    listener.setViewHolder(vholder.image, position, lm);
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
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Receives the tapped row's image view, position and element.
     */
    public interface CommRecyclerLocationService {
        void setViewHolder(View v, int pos, ListObject lm);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1;
        TextView text1;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            this.layout1 = view.findViewById(R.id.item_main_layout);
            this.text1 = view.findViewById(R.id.item_text1);
            this.image = view.findViewById(R.id.item_image);
        }

        public String toString() {
            return super.toString();
        }
    }
}
