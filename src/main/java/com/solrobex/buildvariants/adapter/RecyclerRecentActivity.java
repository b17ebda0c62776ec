/*
 * Shows recent transactions and drives a personal/business tag picker for them through
 * CommRecyclerRecentActivity. Each bind fills title, subtitle and amount from text1–text3 and
 * reads transaction details from JSON in text5. Rows with text7 set also get the tag label, the
 * fee line, the amount colour and the two tag buttons. The check marks image1 (personal) and
 * image2 (any other tag) are set through setTagAct, which reports the choice with openPage. Every
 * bound holder's layoutParentTag is kept in parentTagView so hideView can collapse them all before
 * one is opened, and ViewHolder.load separately fills a row from a TransactionModel.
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RecyclerRecentActivity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListObject> data = null;
    private int layoutResourceId;
    private Context context;
    private FragmentActivity activity;
    private CommRecyclerRecentActivity listener;
    /**
     * Tag containers are recorded in bind order, each holder's container once.
     */
    private List<View> parentTagView;
    private int posNow;
    private boolean itsSelectable;

    public RecyclerRecentActivity(Context mContext, FragmentActivity mActivity, CommRecyclerRecentActivity mListener, int layoutResourceId, List<ListObject> data) {
        if (layoutResourceId != 0) {
            this.layoutResourceId = layoutResourceId;
        }
        this.context = mContext;
        this.data = data;
        this.parentTagView = new ArrayList<>();
        this.activity = mActivity;
        if (mListener != null) {
            this.listener = mListener;
        }
    }

    /**
     * Only changes the flag; rows pick it up the next time they are bound, since nothing is
     * refreshed here.
     */
    public void setItsSelectable(boolean itsSelectable){
        this.itsSelectable = itsSelectable;
    }

    // Define the listener interface
    public interface CommRecyclerRecentActivity {
        void openPage(String page, String data, Object sendData);
        void openPage(View view, Object sendData);
        void setViewObs(View activeTagView, View tagPersonalView, View parentTagView, String obs, String tag);
        void openPage(View activeTagView, boolean isTagPersonal, boolean setToTop, String sendData);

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
                                 final int posNow) {
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(posNow);
            this.posNow = posNow;

            // contains compares the views themselves, and a recycled holder keeps its views, so
            // the list gains one entry per holder; the adapter never removes entries.
            if (!parentTagView.contains(vholder.layoutParentTag)) {
                parentTagView.add(vholder.layoutParentTag);
            }

            vholder.title.setText(lm.text1);
            vholder.subtitle.setText(lm.text2);
            vholder.amount.setText(lm.text3);

            // Gson's raw Map turns every JSON number into a Double, which is why originalAmount is
            // cast to Double and the other fields are read with toString: a transactionId of 42
            // comes back as "42.0". transactionId, tag, originalAmount, fee and status must all be
            // present, because each is dereferenced, and originalAmount must be a JSON number.
            Map<String, Object> mapData = new Gson().fromJson(lm.text5, Map.class);
            String tid = mapData.get("transactionId").toString();
            String tag = mapData.get("tag").toString();
            // Used only when a non-zero fee is shown, where it replaces text3 with "$" plus the
            // formatted originalAmount.
            String amount = "$" + FuncHelper.getFormattedCurrency((Double) mapData.get("originalAmount"));
            String fee = mapData.get("fee").toString();
            String statusText = mapData.get("status").toString();
            Timber.d("DATA_RECENT_ACT - "+amount);

            // Only the row at position 0 passes its three tag containers, text6 and the tag to
            // setViewObs, and only when text6 is set.
            if(posNow == 0){
                Timber.d("#RECENT_ACTIVITY - POS 0 - SETVIEW_OBS");
                if(lm.text6 != null){
                    listener.setViewObs(vholder.layoutActiveTag, vholder.layoutPersonalTag, vholder.layoutParentTag, lm.text6, tag);
                }
            }

            if(itsSelectable){
                vholder.selectableView.setVisibility(View.VISIBLE);
            }else{
                vholder.selectableView.setVisibility(View.GONE);
            }


            //ini statusnya
            if (statusText.equalsIgnoreCase("Pending")){
                vholder.status.setText("Pending");
                vholder.status.setVisibility(View.VISIBLE);
            }else{
                vholder.status.setVisibility(View.GONE);
            }

            vholder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.d("DATA_RECENT_ACT - ACTION CLICK");

                    // With text6 set, a tap opens this row's tag container. If the container is
                    // hidden, hideView first collapses every recorded one; in both cases the
                    // listener then gets the container and the whole data list, and setTagAct
                    // reapplies the row's tag. Without text6 the listener is asked for the
                    // card_recent_activity page with the transaction id.
                    if(lm.text6 != null) {
                        if(vholder.layoutParentTag.getVisibility() == View.GONE){
                            hideView();
                            listener.openPage(vholder.layoutParentTag, data);
                            setTagAct(tag, vholder, lm);
                        }else{
                            listener.openPage(vholder.layoutParentTag, data);
                            setTagAct(tag, vholder, lm);
                        }
                    }else{
                        listener.openPage("card_recent_activity", tid, data);
                    }

                }
            });

            // Rows with text6 get the Recent_Activity_List_Bg background; the others stay
            // transparent.
            if(lm.text6 == null){
                vholder.layoutMain.setBackgroundColor(activity.getColor(R.color.em_transparent));
            }else{
                vholder.layoutMain.setBackgroundColor(activity.getColor(R.color.Recent_Activity_List_Bg));
            }


            // text8 must not be null. An empty text8 applies the row's tag selection on every
            // bind, which also reports that selection to the listener.
            if(lm.text8.equalsIgnoreCase("")){
                setTagAct(tag, vholder, lm);
            }



            Timber.d("DATA_RECENT_ACT - "+lm.text7);

            // text7 only gates this block; its value is logged but not otherwise read.
            if (lm.text7 != null) {

                String tagText =mapData.get("tag").toString();
                vholder.tag.setText(tagText);

                // Acts only when the personal mark is hidden, so tapping the tag that is already
                // chosen does nothing. Unlike setTagAct, this passes true for setToTop.
                vholder.layoutPersonalTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Triggers click upwards to the adapter on click
                        if (vholder.image1.getVisibility() == View.GONE) {
                            vholder.image1.setVisibility(View.VISIBLE);
                            vholder.image2.setVisibility(View.GONE);

                            listener.openPage(vholder.layoutActiveTag, true, true, lm.text4);

                        }


                    }
                });

                // Mirrors the personal button: it selects the business mark and reports false for
                // isTagPersonal, with setToTop true.
                vholder.layoutBusinessTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Triggers click upwards to the adapter on click
                        if (vholder.image2.getVisibility() == View.GONE) {
                            vholder.image1.setVisibility(View.GONE);
                            vholder.image2.setVisibility(View.VISIBLE);

                            listener.openPage(vholder.layoutActiveTag, false, true, lm.text4);
                        }


                    }
                });

                // transactionTypes must be present. Top Up and RECEIVED FUNDS, in any letter case,
                // get the RecentAct_Toll colour; all other types get Setting_Content_Text, and
                // text3 is the amount either way.
                if (mapData.get("transactionTypes").toString().equalsIgnoreCase("Top Up")
                        || mapData.get("transactionTypes").toString().equalsIgnoreCase("RECEIVED FUNDS")) {
                    vholder.amount.setText(lm.text3);
                    vholder.amount.setTextColor(activity.getColor(R.color.RecentAct_Toll));
                } else {
                    vholder.amount.setText(lm.text3);
                    vholder.amount.setTextColor(activity.getColor(R.color.Setting_Content_Text));

                }

                // isEmpty short-circuits before parsing. A fee of "$0.00" parses to 0 and hides
                // the line. A fee of "$2.50" parses to 2.5, so the plus_fee string is shown with
                // its "@" replaced by "$2.50", and the amount switches to the formatted
                // originalAmount. A fee that is neither empty nor numeric after dropping "$" makes
                // parseDouble throw.
                if (!fee.isEmpty() && Double.parseDouble(fee.replace("$", "")) != 0) {
                    vholder.fee.setVisibility(View.VISIBLE);
                    vholder.fee.setText(context.getString(R.string.plus_fee).replace("@", fee));
                    vholder.amount.setText(amount);

                } else {
                    vholder.fee.setVisibility(View.GONE);
                }


                if(lm.text6 != null) {
                    // A non-empty text6 together with an empty text8 opens this row's tag
                    // container during the bind itself: the other containers are collapsed first,
                    // and then the listener receives this one.
                    if (!"".equalsIgnoreCase(lm.text6) && lm.text8.equalsIgnoreCase("")) {
                        Timber.d("#RECENT_ACTIVITY - lm.text6 = " + lm.text6);

                        hideView();
                        listener.openPage(vholder.layoutParentTag, data);
                        Timber.d("#RECENT_ACTIVITY - "+tag);

                            String finalTag = tag;
                            // The delayed call runs on the main thread 500 ms later and keeps this
                            // holder and row. It repeats the setTagAct call already made earlier
                            // in this bind, since text8 is empty.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTagAct(finalTag, vholder, lm);
                                }
                            }, 500);

                    }
                }

            }
        }

    }

    /**
     * Any tag other than "personal" (case ignored) counts as business. Both branches report with
     * setToTop false, which sets this path apart from the tag buttons' taps, which pass true.
     */
    private void setTagAct(String tag, ViewHolder vholder, ListObject lm){
        if (tag.equalsIgnoreCase("personal")) {
            vholder.image1.setVisibility(View.VISIBLE);
            vholder.image2.setVisibility(View.GONE);

            listener.openPage(vholder.layoutActiveTag, true, false, lm.text4);
        } else {
            Timber.d("#RECENT_ACTIVITY - "+tag+" | ToTop=false");
            vholder.image1.setVisibility(View.GONE);
            vholder.image2.setVisibility(View.VISIBLE);

            listener.openPage(vholder.layoutActiveTag, false, false, lm.text4);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    public void updateListItems(List<ListObject> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Hides every recorded container that is visible.
     */
    public void hideView(){
        // Containers set to INVISIBLE are left alone. The list is not cleared, so every later call
        // walks all holders recorded so far.
        for(int i=0; i<parentTagView.size(); i++){
            try {
                if(parentTagView.get(i).getVisibility() == View.VISIBLE){
                    parentTagView.get(i).setVisibility(View.GONE);
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Every position is its own view type, so onCreateViewHolder inflates a new holder for each
     * position instead of reusing one from another row.
     */
    @Override
    public int getItemViewType(int position) {
        // just return the position
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout1;
        LinearLayout layoutParentTag;
        LinearLayout layoutActiveTag;
        LinearLayout layoutPersonalTag;
        LinearLayout layoutBusinessTag;
        LinearLayout layoutParentMain;
        LinearLayout layoutMain;
        TextView title;
        TextView subtitle;
        TextView amount;
        TextView status;
        TextView tag;
        TextView fee;
        TextView text5a;
        TextView text5b;
        TextView text6;
        ImageView image1;
        ImageView image2;
        ImageView selectableView;


        /**
         * Set only by the two-argument constructor, and read by load for colours.
         */
        private Context context;

        public ViewHolder(View convertView) {
            super(convertView);

            layout1 = convertView.findViewById(R.id.item_parent_layout);
            layoutParentTag = convertView.findViewById(R.id.layout_parent_tag);
            layoutActiveTag = convertView.findViewById(R.id.layout_active_tag);
            layoutPersonalTag = convertView.findViewById(R.id.layout_personal_tag);
            layoutBusinessTag = convertView.findViewById(R.id.layout_business_tag);
            layoutParentMain = convertView.findViewById(R.id.parent_main_layout);
            layoutMain = convertView.findViewById(R.id.item_main_layout);
            title = convertView.findViewById(R.id.item_text_title);
            subtitle = convertView.findViewById(R.id.item_text_subtitle);
            amount = convertView.findViewById(R.id.item_text_amount);
            status = convertView.findViewById(R.id.item_status_text_subtitle);
            tag = convertView.findViewById(R.id.item_text_tag);
            fee = convertView.findViewById(R.id.item_text_fee);
            text5a = convertView.findViewById(R.id.item_text5a);
            text5b = convertView.findViewById(R.id.item_text5b);
            text6 = convertView.findViewById(R.id.item_text6);
            image1 = convertView.findViewById(R.id.item_image1);
            image2 = convertView.findViewById(R.id.item_image2);
            selectableView = convertView.findViewById(R.id.selected_row_recent);
        }

        /**
         * Unlike the one-argument constructor, this one keeps the context and does not look up the
         * fee view.
         */
        public ViewHolder(View convertView, Context context) {
            super(convertView);

            this.context = context;

            layout1 = convertView.findViewById(R.id.item_parent_layout);
            layoutParentTag = convertView.findViewById(R.id.layout_parent_tag);
            layoutActiveTag = convertView.findViewById(R.id.layout_active_tag);
            layoutPersonalTag = convertView.findViewById(R.id.layout_personal_tag);
            layoutBusinessTag = convertView.findViewById(R.id.layout_business_tag);
            layoutParentMain = convertView.findViewById(R.id.parent_main_layout);
            layoutMain = convertView.findViewById(R.id.item_main_layout);
            title = convertView.findViewById(R.id.item_text_title);
            subtitle = convertView.findViewById(R.id.item_text_subtitle);
            amount = convertView.findViewById(R.id.item_text_amount);
            status = convertView.findViewById(R.id.item_status_text_subtitle);
            tag = convertView.findViewById(R.id.item_text_tag);
            text5a = convertView.findViewById(R.id.item_text5a);
            text5b = convertView.findViewById(R.id.item_text5b);
            text6 = convertView.findViewById(R.id.item_text6);
            image1 = convertView.findViewById(R.id.item_image1);
            image2 = convertView.findViewById(R.id.item_image2);
            selectableView = convertView.findViewById(R.id.selected_row_recent);
        }

        /**
         * Fills the row from a TransactionModel rather than a ListObject, and always hides the
         * selection marker. When the model has a tag, Top Up and RECEIVED FUNDS amounts gain a
         * leading "+" and the RecentAct_Toll colour, while other types get the plain amount in
         * Setting_Content_Text. Without a tag, only the texts are set.
         */
        public void load(TransactionModel transactionModel){
            title.setText(transactionModel.getDescription());
            subtitle.setText(transactionModel.getCreatedAt());
            amount.setText(transactionModel.getAmount());
            selectableView.setVisibility(View.GONE);

            Timber.d("DATA_RECENT_ACT - "+transactionModel.getTag());

            if (transactionModel.getTag() != null) {

                String tagText =transactionModel.getTag();
                tag.setText(tagText);

                if (transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up")
                        || transactionModel.getTransactionTypes().equalsIgnoreCase("RECEIVED FUNDS")) {
                    amount.setText("+"+transactionModel.getAmount());
                    amount.setTextColor(context.getColor(R.color.RecentAct_Toll));
                } else {
                    amount.setText(transactionModel.getAmount());
                    amount.setTextColor(context.getColor(R.color.Setting_Content_Text));

                }
            }
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }


}
