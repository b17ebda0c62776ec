/*
 * Lists stored payment methods and reports a tapped row through CommRecyclerPaymentMethod. Each
 * row's details come from JSON in text4, which Gson parses into a map. A googlePay method shows
 * the brand image alone, an ach type shows the cardNumber value as text, and anything else shows
 * text1. A tap hands the listener the row's layout1 container, the bound position and the row
 * object, and leaves any selection styling to the caller.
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

import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

import java.util.Map;

public class RecyclerPaymentMethod extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private ListObject data = null;
    private int layoutResourceId;
    private Context context;
    private String tag;
    private FragmentActivity activity;
    private CommRecyclerPaymentMethod listener;
    public RecyclerPaymentMethod(Context mContext, FragmentActivity mActivity, CommRecyclerPaymentMethod mListener, int layoutResourceId, ListObject data, String tag) {
        if (layoutResourceId != 0) {
            this.layoutResourceId = layoutResourceId;
        }
        this.context = mContext;
        this.data = data;
        this.tag = tag;
        this.activity = mActivity;
        this.listener = mListener;
    }

    // Define the listener interface
    public interface CommRecyclerPaymentMethod {
        void setViewHolder(View view, int pos, ListObject listObject);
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
        if (data.size() > 0) {

            final ViewHolder vholder = (ViewHolder) holder;

            final ListObject lm = data.get(position);
            // Gson parses into a raw Map, so values arrive as Object, and assigning them to String
            // works only when the JSON values are strings; a JSON number fails the cast at
            // assignment. paymentMethods must be present, and paymentTypes must be too unless the
            // method is googlePay, because equalsIgnoreCase is called on each.
            Map<String, String> dataMap = new Gson().fromJson(lm.text4, Map.class);
            String paymentMethod =dataMap.get("paymentMethods");
            String paymentTypes =dataMap.get("paymentTypes");
            String cardNumber =dataMap.get("cardNumber");
            // Example: {"paymentMethods":"card","paymentTypes":"ach","cardNumber":"x"} leaves
            // image1 hidden and shows x. The same JSON with paymentTypes "card" shows text1
            // instead. The googlePay match ignores case.
            if (paymentMethod.equalsIgnoreCase("googlePay")){
                vholder.image1.setVisibility(View.VISIBLE);
                vholder.text.setVisibility(View.GONE);

            }else{
                if (paymentTypes.equalsIgnoreCase("ach")) {
                    String bankName =dataMap.get("bankName");
                    vholder.text.setText(cardNumber);
                }else {
                    vholder.text.setText(lm.text1);
                }
                vholder.image1.setVisibility(View.GONE);
                vholder.text.setVisibility(View.VISIBLE);
            }


            // position is the value given at bind time, and lm is the row it pointed to then; the
            // adapter itself changes nothing on a tap.
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.setViewHolder(vholder.layout1, position, lm);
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
     * Every position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        // just return the position
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout1;
        TextView text;
        ImageView image1;


        public ViewHolder(View convertView) {
            super(convertView);

            layout1 = convertView.findViewById(R.id.item_parent_layout);
            text = convertView.findViewById(R.id.item_text);

            image1 = convertView.findViewById(R.id.img_brand);
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

}
