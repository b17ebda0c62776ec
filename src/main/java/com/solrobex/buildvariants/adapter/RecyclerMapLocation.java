/*
 * Lists location suggestions and hands a tapped one back through CommRecyclerMapLocation. Each
 * bound row shows text1 and, when text2 is not empty, a second line, and the image's top margin is
 * set to 12 or 18 to match. A tap sends text1 and text3 to the listener, then clears the list
 * object this adapter holds and redraws, so the list empties after a pick. updateListItems swaps
 * in a new list object and redraws.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.utils.PixelCalc;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

public class RecyclerMapLocation extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private ListObject data = null;
    private int layoutResourceId;
    private LinearLayout.LayoutParams layoutParamsImageLoc;
    private Context context;
    private FragmentActivity activity;
    private CommRecyclerMapLocation listener;
    public RecyclerMapLocation(Context mContext, FragmentActivity mActivity, CommRecyclerMapLocation mListener, int layoutResourceId, ListObject data) {
        // Only a non-zero id is stored; otherwise the field keeps its default of zero.
        if (layoutResourceId != 0) {
            this.layoutResourceId = layoutResourceId;
        }
        this.context = mContext;
        this.data = data;
        this.activity = mActivity;
        // Each bind replaces this with a fresh LayoutParams instance and sets its top margin
        // just before attaching it.
        layoutParamsImageLoc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = mListener;
    }

    // Define the listener interface
    public interface CommRecyclerMapLocation {
        void setPlaceId(String placeId, String placesName);
    }


    // Create the basic adapter extending from RecyclerView.Adapter
    // Note that we specify the custom ViewHolder which gives us access to our views;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Rows are bound only while the list holds items, so a bind that comes after a tap has
        // emptied it does nothing.
        if (data.size() > 0) {

            final ViewHolder vholder = (ViewHolder) holder;

            final ListObject lm = data.get(position);

            vholder.text.setText(lm.text1);
            layoutParamsImageLoc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // text2 must not be null here. An empty text2 gives a one-line row: the image gets a
            // top margin from PixelCalc.DpToPixel(12, activity) and the second text is removed
            // from layout with GONE. Otherwise the value 18 is used and the second text is shown
            // and filled.
            if(lm.text2.equalsIgnoreCase("")) {
                layoutParamsImageLoc.setMargins(0, PixelCalc.DpToPixel(12, activity), 0,0 );
                vholder.image1.setLayoutParams(layoutParamsImageLoc);
                vholder.text2.setVisibility(View.GONE);
            }else
            {
                layoutParamsImageLoc.setMargins(0, PixelCalc.DpToPixel(18, activity), 0,0 );
                vholder.image1.setLayoutParams(layoutParamsImageLoc);
                vholder.text2.setVisibility(View.VISIBLE);
                vholder.text2.setText(lm.text2);
            }


            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives text1 first and text3 second. Clearing changes the
                    // same object the constructor or updateListItems received, so a caller still
                    // holding it sees it empty too, and notifyDataSetChanged then redraws with a
                    // count of zero.
                    listener.setPlaceId(lm.text1, lm.text3);
                    data.clear();
                    notifyDataSetChanged();
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public void updateListItems(ListObject data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position; onCreateViewHolder ignores the type and always inflates the one
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        // just return the position
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout1;
        TextView text;
        TextView text2;
        TextView text3;
        ImageView image1;


        public ViewHolder(View convertView) {
            super(convertView);

            layout1 = convertView.findViewById(R.id.item_parent_layout);

            image1 = convertView.findViewById(R.id.item_img1);
            text = convertView.findViewById(R.id.item_text);
            text2 = convertView.findViewById(R.id.item_text2);
            text3 = convertView.findViewById(R.id.item_text3);
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

}
