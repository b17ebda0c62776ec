/*
 * Binds a list of TransactionModel records to RecyclerView rows that show the description,
 * creation date and amount, plus a "Pending" label and an optional checkbox column for selection
 * mode. Rows are created as RecyclerRecentActivity.ViewHolder and bound from the shared data list.
 * Tagged rows also get an amount colour by transaction type, a fee line and a row click that opens
 * a page through the listener, unless selection mode is on. Checkbox taps flip the model's
 * selected flag in place and then call listener.selected(). Each bound holder's parent tag view is
 * kept in parentTagView so hideView can hide them all later.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.room.model.TransactionModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RecyclerRecentActivityModel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TransactionModel> data = null;
    private int layoutResourceId;
    private Context context;
    private CommRecyclerRecentActivityModel listener;
    /**
     * Parent tag layout of every holder bound so far, in first-bind order; hideView walks it by
     * index.
     */
    private List<View> parentTagView;
    /**
     * When true, the checkbox is shown and taps on tagged rows do not open a page.
     */
    private boolean itsSelectable;
    /**
     * Position of the most recent bind, overwritten on every call.
     */
    private int posNow;

    public RecyclerRecentActivityModel(Context context, CommRecyclerRecentActivityModel commRecentActivityModel,
                                       int resource, List<TransactionModel> objects) {
        if (resource != 0)
            layoutResourceId = resource;

        this.context = context;
        this.data = objects;
        this.parentTagView = new ArrayList<>();
        // Every click path below calls this listener, so callers pass a non-null one.
        if (commRecentActivityModel != null)
            this.listener = commRecentActivityModel;
    }

    /**
     * Only stores the flag and issues no notify, so existing rows keep their checkbox state until
     * they are rebound, for example after updateListItems.
     */
    public void setItsSelectable(boolean selectable){
        itsSelectable = selectable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        // The holder comes from RecyclerRecentActivity, and onBindViewHolder and setTagAct cast to
        // that same type, so the inflated layout must hold the ids that holder looks up.
        return new RecyclerRecentActivity.ViewHolder(view);
    }

    /**
     * Rows whose tag is null get only the text, checkbox and status. The main click, amount colour
     * and fee are set only for tagged rows; untagged rows have them and the tag text cleared.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty list binds nothing; getItemCount is data.size(), so no rows exist then anyway.
        if (data.size() > 0) {
            final RecyclerRecentActivity.ViewHolder vholder = (RecyclerRecentActivity.ViewHolder) holder;
            TransactionModel transactionModel = data.get(position);
            posNow = position;
            // Views are appended in bind order, so indices follow binding rather than adapter
            // position. A holder's view is recorded only once.
            if (!parentTagView.contains(vholder.layoutParentTag))
                parentTagView.add(vholder.layoutParentTag);

            vholder.title.setText(transactionModel.getDescription());
            vholder.subtitle.setText(transactionModel.getCreatedAt());
            vholder.amount.setText(transactionModel.getAmount());
            String tag = transactionModel.getTag();

            // The checkbox image mirrors the model's selected flag, and it pops in with the 700 ms
            // scale animation each time a row binds in selection mode.
            if (itsSelectable) {
                vholder.selectableView.setVisibility(View.VISIBLE);
                vholder.selectableView.setImageResource(transactionModel.isSelected()?
                        R.drawable.ic_checkbox_rounded_filled :
                        R.drawable.ic_rounded_checkbox);
                setAnimation(vholder.selectableView, position);
            } else {
                vholder.selectableView.setVisibility(View.GONE);
            }
            // The listener is attached even when the checkbox is GONE; it toggles the model
            // itself, so the choice survives rebinding because the image is redrawn from
            // isSelected().
            vholder.selectableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("DATA_RECENT_ACT - ACTION CLICK");
                    transactionModel.setSelected(!transactionModel.isSelected());
                    vholder.selectableView.setImageResource(transactionModel.isSelected() ? R.drawable.ic_checkbox_rounded_filled :
                            R.drawable.ic_rounded_checkbox);
                    listener.selected();
                }
            });
            // The match is case-insensitive, so "PENDING" or "pending" shows the fixed text
            // "Pending" and anything else hides the label; getStatus() must be non-null here.
            if (transactionModel.getStatus().equalsIgnoreCase("Pending")) {
                vholder.status.setText("Pending");
                vholder.status.setVisibility(View.VISIBLE);
            } else {
                vholder.status.setVisibility(View.GONE);
            }

            Timber.d("DATA_RECENT_ACT - " + transactionModel.getTag());
            if (transactionModel.getTag() != null) {
                vholder.tag.setText(transactionModel.getTag());
                vholder.layoutMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a row tap does nothing, leaving the checkbox as the
                        // only control.
                        if (!itsSelectable)
                            listener.openPage(vholder.layoutActiveTag, transactionModel);
                    }
                });

                // Incoming-money types, compared case-insensitively, get the RecentAct_Toll
                // colour; every other type is set back to the default text colour so a rebound
                // holder does not keep the old colour.
                if (transactionModel.getTransactionTypes().equalsIgnoreCase("Top Up") ||
                        transactionModel.getTransactionTypes().equalsIgnoreCase("RECEIVED FUNDS")) {
                    vholder.amount.setText(transactionModel.getAmount());
                    vholder.amount.setTextColor(context.getColor(R.color.RecentAct_Toll));
                } else {
                    vholder.amount.setText(transactionModel.getAmount());
                    vholder.amount.setTextColor(context.getColor(R.color.Setting_Content_Text));
                }

                // The fee is stripped of "$" and "," before parsing: "$1,250.00" becomes
                // "1250.00", which parses to 1250.0, so the fee line shows and the amount switches
                // to getOriginalAmount(). "$0.00" parses to 0 and hides the line. A fee that is
                // still not numeric after stripping makes parseDouble throw NumberFormatException.
                if (transactionModel.getFee() != null && !transactionModel.getFee().isEmpty() &&
                        Double.parseDouble(transactionModel.getFee().replace("$", "").replace(",", "")) != 0) {
                    vholder.fee.setVisibility(View.VISIBLE);
                    // "@" in the plus_fee string is the placeholder, and it is replaced by the raw
                    // fee text with its dollar sign kept.
                    vholder.fee.setText(context.getString(R.string.plus_fee).replace("@", transactionModel.getFee()));

                    vholder.amount.setText(transactionModel.getOriginalAmount());
                } else {
                    vholder.fee.setVisibility(View.GONE);
                }

                if (transactionModel.getTag() != null && !"".equalsIgnoreCase(transactionModel.getTag()) &&
                        transactionModel.getTag().equalsIgnoreCase("")) {
                    Timber.d("#RECENT_ACTIVITY - lm.text6 = " + transactionModel.getTag());
                    hideView();
                    listener.openPage(vholder.layoutParentTag, data);
                    Timber.d("#RECENT_ACTIVITY - " + tag);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        public void run() {
                        }
                    }, 500);
                }
            } else {
                // Untagged rows clear every tagged-row setting, so a holder rebound from a tagged
                // row shows none of it.
                vholder.tag.setText("");
                vholder.layoutMain.setOnClickListener(null);
                vholder.amount.setTextColor(context.getColor(R.color.Setting_Content_Text));
                vholder.fee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades a view from fully transparent to opaque over 700 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(700);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Grows a view from zero to full size around its own centre over 700 ms, since both pivots are
     * RELATIVE_TO_SELF at 0.5.
     */
    private void setAnimation(View view, int position) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );

        scaleAnimation.setDuration(700);
        view.startAnimation(scaleAnimation);
    }

    /**
     * A case-insensitive "personal" shows image1 and hides image2, and any other tag, an empty one
     * included, does the reverse; both branches set the tag text as given, and textTag must be
     * non-null.
     */
    private void setTagAct(String textTag, RecyclerRecentActivity.ViewHolder vholder, ListObject lm) {
        if (textTag.equalsIgnoreCase("personal")) {
            vholder.tag.setText(textTag);
            vholder.image1.setVisibility(View.VISIBLE);
            vholder.image2.setVisibility(View.GONE);
        } else {
            Timber.d("#RECENT_ACTIVITY - " + textTag + " | ToTop=false");

            vholder.tag.setText(textTag);
            vholder.image1.setVisibility(View.GONE);
            vholder.image2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Swaps the list reference and redraws every row; parentTagView keeps the views recorded
     * before the swap.
     */
    public void updateListItems(List<TransactionModel> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position and creates a new one for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * openPage receives a view plus either the clicked TransactionModel or the whole data list,
     * and selected() fires after each checkbox toggle.
     */
    public interface CommRecyclerRecentActivityModel {
        void openPage(View view, Object object);
        void selected();
    }

    /**
     * Fields are looked up by id in the row layout; an id the layout lacks leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1, layoutParentTag, layoutActiveTag,
                layoutPersonalTag, layoutBusinessTag,
                layoutParentMain, layoutMain;
        TextView title, subtitle, amount, status, tag, text5a, text5b, text6;
        ImageView image1, image2, selectableView;

        public ViewHolder(View view) {
            super(view);

            layout1 = view.findViewById(R.id.item_parent_layout);
            layoutParentTag = view.findViewById(R.id.layout_parent_tag);
            layoutActiveTag = view.findViewById(R.id.layout_active_tag);
            layoutPersonalTag = view.findViewById(R.id.layout_personal_tag);
            layoutBusinessTag = view.findViewById(R.id.layout_business_tag);
            layoutParentMain = view.findViewById(R.id.parent_main_layout);
            layoutMain = view.findViewById(R.id.item_main_layout);

            title = view.findViewById(R.id.item_text_title);
            subtitle = view.findViewById(R.id.item_text_subtitle);
            amount = view.findViewById(R.id.item_text_amount);
            status = view.findViewById(R.id.item_status_text_subtitle);
            tag = view.findViewById(R.id.item_text_tag);
            text5a = view.findViewById(R.id.item_text5a);
            text5b = view.findViewById(R.id.item_text5b);
            text6 = view.findViewById(R.id.item_text6);

            image1 = view.findViewById(R.id.item_image1);
            image2 = view.findViewById(R.id.item_image2);
            selectableView = view.findViewById(R.id.selected_row_recent);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Walks indices 0 to data.size() - 1 and hides each recorded parent tag view that is visible.
     * parentTagView grows only as rows bind, so it can be shorter than data; an index past its end
     * throws IndexOutOfBoundsException, which is caught so the loop moves on.
     */
    public void hideView() {
        for (int i = 0; i < data.size(); i++) {
            try {
                if (parentTagView.get(i).getVisibility() == View.VISIBLE)
                    parentTagView.get(i).setVisibility(View.GONE);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
