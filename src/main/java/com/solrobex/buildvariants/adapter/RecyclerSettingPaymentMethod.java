/*
 * Lists saved payment methods, one row per ListObject element, and highlights one of them. For
 * rows whose text1 is not "googlePay", text4 holds JSON that Gson turns into a map with an id, a
 * payment method, a payment type and a card number. These values pick a Google Pay logo, an Apple
 * Pay logo, the card number for ACH, or the plain text1 label. The highlighted row is worked out
 * during binding from notSelect, submitData (a string searched for each row's id) and
 * positionSelected, which binding itself rewrites. Taps go to openGPay or setViewHolder, and the
 * row then ignores taps for 500 ms.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

import java.util.Map;

import timber.log.Timber;

public class RecyclerSettingPaymentMethod extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListObject data = null;
    /**
     * -1 means no row is highlighted; binding sets it to the position of a matching row.
     */
    private int positionSelected = -1;
    private int layoutResourceId;
    private Context context;
    private CommRecyclerPaymentMethod listener;
    private FragmentActivity f;
    private String tag;
    private String submitData;
    /**
     * When true, no row is highlighted and positionSelected can only be cleared.
     */
    private boolean notSelect;

    public RecyclerSettingPaymentMethod(Context context, FragmentActivity f, CommRecyclerPaymentMethod commRecyclerPaymentMethod,
                                        int resource, ListObject objects, String tag) {
        if (resource != 0)
            layoutResourceId = resource;

        this.context = context;
        this.data = objects;
        this.tag = tag;
        this.f = f;
        if (commRecyclerPaymentMethod != null)
            this.listener = commRecyclerPaymentMethod;
    }

    /**
     * While notSelect is on, only -1 is accepted: setPositionSelected(2) is ignored, but
     * setPositionSelected(-1) clears the highlight. No notify is issued, so the change shows on
     * the next bind.
     */
    public void setPositionSelected(int pos) {
        if (!notSelect || pos == -1)
            this.positionSelected = pos;
    }

    /**
     * Clears the highlight so the next bind picks the row from the new string instead of a stale
     * position.
     */
    public void setSubmitData(String data) {
        this.submitData = data;
        positionSelected = -1;
    }

    public void setNotSelect(boolean notSelect) {
        this.notSelect = notSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new RecyclerSettingPaymentMethod.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(position);

            Gson gson = new Gson();
            // Empty defaults keep the comparisons below working for "googlePay" rows, which skip
            // JSON parsing.
            String mStripeId = "";
            String mPayMet = "";
            String mPayMeth = "";
            String mCardNumber = "";
            if (!lm.text1.equalsIgnoreCase("googlePay")) {
                // text4 must be a JSON object with string values under these four keys; Gson
                // returns a raw Map and each value is cast to String.
                Map mapStripe = gson.fromJson(lm.text4, Map.class);
                mStripeId = (String) mapStripe.get("id");
                mPayMet = (String) mapStripe.get("paymentMethods");
                mPayMeth = (String) mapStripe.get("paymentTypes");
                mCardNumber = (String) mapStripe.get("cardNumber");
            }

            // Resets to the plain-text look before the branches set icons, so every bind starts
            // from the same state.
            vholder.image1.setVisibility(View.GONE);
            vholder.text1.setVisibility(View.VISIBLE);

            // Google Pay is recognised case-insensitively, either by the row label or by the
            // parsed paymentMethods. Its label is made INVISIBLE so it still takes space, whereas
            // the Apple Pay branch uses GONE.
            if (mPayMet.equalsIgnoreCase("googlePay") || lm.text1.equalsIgnoreCase("googlePay")) {
                Timber.d("RECYCLER_SETTING_PM - " + mCardNumber);

                vholder.image1.setVisibility(View.VISIBLE);
                vholder.image1.setImageDrawable(f.getDrawable(R.drawable.ic_cc_gpay));
                vholder.image2.setVisibility(View.VISIBLE);
                vholder.text1.setVisibility(View.INVISIBLE);
            } else if (mPayMet.equalsIgnoreCase("applePay")) {
                Timber.d("RECYCLER_SETTING_PM - " + mCardNumber);

                vholder.image1.setImageDrawable(f.getDrawable(R.drawable.ic_cc_applepay));
                vholder.image1.setVisibility(View.VISIBLE);
                vholder.image2.setVisibility(View.GONE);
                vholder.text1.setVisibility(View.GONE);
            } else {
                Timber.d("RECYCLER_SETTING_PM - " + mCardNumber + " <> " + mPayMeth);
                // ACH rows show the card number from the JSON instead of the label.
                if (mPayMeth.equalsIgnoreCase("ach")) {
                    vholder.text1.setText(mCardNumber);
                } else {
                    vholder.text1.setText(lm.text1);
                }
            }

            Timber.d("RECYCLER_SETTING_PM - " + submitData + " <> " + mStripeId + "," + notSelect + "," + positionSelected + "," + position);
            // Once a row is chosen (submitData set), only a row whose id occurs in submitData is
            // selected; before that the "Primary" row is. The check is a
            // substring match, so an id contained in a longer one also matches. positionSelected
            // is rewritten during binding, so when several rows match, the last one bound is
            // highlighted.
            if (!notSelect) {
                if (submitData != null && !submitData.isEmpty() && mStripeId != null &&
                        !mStripeId.isEmpty() && submitData.contains(mStripeId)) {
                    positionSelected = position;
                } else if (lm.text2.equalsIgnoreCase("Primary")) {
                    vholder.text2.setVisibility(View.VISIBLE);
                    if (submitData == null || submitData.isEmpty())
                        positionSelected = position;
                } else {
                    vholder.text2.setVisibility(View.GONE);
                }
            }
            Timber.d("RECYCLER_SETTING_PM - " + submitData + " <> " + mStripeId + "," + notSelect + "," + positionSelected + "," + position);

            // The background is grey only for the row at positionSelected and only while notSelect
            // is off; when notSelect is on, text2's visibility is left as it was.
            if (notSelect || positionSelected != position)
                vholder.layout1.setBackgroundColor(context.getColor(R.color.em_transparent));
            else
                vholder.layout1.setBackgroundColor(context.getColor(R.color.em_gray));
            vholder.text2.setText(lm.text2);

            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled for 500 ms, so repeated taps in that window are ignored.
                    v.setEnabled(false);
                    // Routing looks only at text1, so a row recognised as Google Pay through its
                    // JSON alone still goes to setViewHolder.
                    if (lm.text1.equalsIgnoreCase("googlePay"))
                        listener.openGPay(vholder.layout1, position, lm);
                    else
                        listener.setViewHolder(vholder.layout1, position, lm);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 500);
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
     * Both methods receive the row layout, position and element; openGPay is used only for rows
     * whose text1 is "googlePay".
     */
    public interface CommRecyclerPaymentMethod {
        void setViewHolder(View view, int pos, ListObject lm);

        void openGPay(View view, int pos, ListObject lm);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1;
        TextView text1, text2;
        ImageView image1, image2;

        public ViewHolder(View view) {
            super(view);
            this.layout1 = view.findViewById(R.id.item_main_layout);
            this.image1 = view.findViewById(R.id.item_img1);
            this.image2 = view.findViewById(R.id.item_img2);
            this.text1 = view.findViewById(R.id.item_text1);
            this.text2 = view.findViewById(R.id.item_text2);
        }

        public String toString() {
            return super.toString();
        }
    }
}
