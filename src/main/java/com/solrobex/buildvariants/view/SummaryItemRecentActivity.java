/*
 * Binds one recent-activity row from a TransactionModel. The title is the description, the
 * subtitle is a short day-and-month label cut from the creation string, and the amount's sign,
 * color and tag visibility depend on the transaction type. Both constructors look up the same
 * views, but only the two-argument one stores a context. load() uses that context whenever the tag
 * is non-null, so rows with a tag need the two-argument constructor.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.room.model.TransactionModel;

import timber.log.Timber;

public class SummaryItemRecentActivity extends RecyclerView.ViewHolder {

    private Context context;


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
    TextView tag;
    TextView text5a;
    TextView text5b;
    TextView text6;

    public SummaryItemRecentActivity(View itemView) {
        super(itemView);
        layout1 = itemView.findViewById(R.id.item_parent_layout);
        layoutParentTag = itemView.findViewById(R.id.layout_parent_tag);
        layoutActiveTag = itemView.findViewById(R.id.layout_active_tag);
        layoutPersonalTag = itemView.findViewById(R.id.layout_personal_tag);
        layoutBusinessTag = itemView.findViewById(R.id.layout_business_tag);
        layoutParentMain = itemView.findViewById(R.id.parent_main_layout);
        layoutMain = itemView.findViewById(R.id.item_main_layout);
        title = itemView.findViewById(R.id.item_text_title);
        subtitle = itemView.findViewById(R.id.item_text_subtitle);
        amount = itemView.findViewById(R.id.item_text_amount);
        tag = itemView.findViewById(R.id.item_text_tag);

        text5a = itemView.findViewById(R.id.item_text5a);
        text5b = itemView.findViewById(R.id.item_text5b);
        text6 = itemView.findViewById(R.id.item_text6);
    }


    public SummaryItemRecentActivity(View itemView,Context context) {
        super(itemView);
        this.context=context;
        layout1 = itemView.findViewById(R.id.item_parent_layout);
        layoutParentTag = itemView.findViewById(R.id.layout_parent_tag);
        layoutActiveTag = itemView.findViewById(R.id.layout_active_tag);
        layoutPersonalTag = itemView.findViewById(R.id.layout_personal_tag);
        layoutBusinessTag = itemView.findViewById(R.id.layout_business_tag);
        layoutParentMain = itemView.findViewById(R.id.parent_main_layout);
        layoutMain = itemView.findViewById(R.id.item_main_layout);
        title = itemView.findViewById(R.id.item_text_title);
        subtitle = itemView.findViewById(R.id.item_text_subtitle);
        amount = itemView.findViewById(R.id.item_text_amount);
        tag = itemView.findViewById(R.id.item_text_tag);

        text5a = itemView.findViewById(R.id.item_text5a);
        text5b = itemView.findViewById(R.id.item_text5b);
        text6 = itemView.findViewById(R.id.item_text6);
    }



    public void load(TransactionModel data){
        title.setText(data.getDescription());
        // Splits the creation string on single spaces and shows the third token with its comma
        // removed, followed by the second token, so "w m d, y" becomes "d m". The string needs at
        // least three space-separated tokens, or the indexing throws.
        String[] arrDate = data.getCreatedAt().split(" ");
        subtitle.setText(arrDate[2].replace(",","") +" "+arrDate[1]);
        amount.setText(data.getAmount());

        Timber.d("DATA_RECENT_ACT - "+data.getTag());
        // With no tag, the tag is cleared and hidden and the plain amount uses the content color.
        if (data.getTag() != null) {
            tag.setText(data.getTag());
            // The type comparison ignores case, and the type must be non-null whenever a tag is
            // present. "Top Up" and "RECEIVED FUNDS" count as incoming and are shown with a
            // leading "+" in the toll color with the tag hidden. Every other type keeps the plain
            // amount in the content color with the tag visible.
            if (!(data.getTransactionTypes().equalsIgnoreCase("Top Up") || data.getTransactionTypes().equalsIgnoreCase("RECEIVED FUNDS"))){
                amount.setText(data.getAmount());
                amount.setTextColor(context.getColor(R.color.Setting_Content_Text));
                tag.setVisibility(View.VISIBLE);
            }else {
                amount.setText("+"+data.getAmount());
                amount.setTextColor(context.getColor(R.color.RecentAct_Toll));
                tag.setVisibility(View.GONE);
            }
        } else {
            tag.setText("");
            tag.setVisibility(View.GONE);
            // This branch gets the color through the item view's own context, so it works with
            // either constructor.
            amount.setTextColor(itemView.getContext().getColor(R.color.Setting_Content_Text));
        }
    }
}
