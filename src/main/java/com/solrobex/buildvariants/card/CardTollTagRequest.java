/*
 * Shows the status of a toll tag order on a menu card and makes the order area open a notification
 * page. Only when the item's bool1 flag is set is the area shown and wired; text5 acts as a gate,
 * while the status and date themselves come from stored preferences, not from the item.
 */
package com.solrobex.buildvariants.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

public class CardTollTagRequest extends RecyclerView.ViewHolder {
    private final LinearLayout layout2b;
    private final TextView statusText;
    private final TextView orderDate;
    private final Context context;
    private final RecyclerMainMenu1.CommRecyclerMainMenu1 listener;
    private final int hgActiveTag;

    public CardTollTagRequest(View view, Context context, RecyclerMainMenu1.CommRecyclerMainMenu1 listener, int hgActiveTag) {
        super(view);
        this.context = context;
        this.listener = listener;
        layout2b = (LinearLayout) view.findViewById(R.id.layout2b);
        statusText = (TextView) view.findViewById(R.id.statusText);
        orderDate = (TextView) view.findViewById(R.id.orderDate);
        this.hgActiveTag = hgActiveTag;
    }

    public void load(ListObject item){
        if(item.bool1){
            layout2b.setVisibility(View.VISIBLE);

            // A null or empty text5 skips the refresh, leaving the status and date fields with the
            // text they already had.
            if(item.text5!=null && !"".equalsIgnoreCase(item.text5)){
                String code = PrefHandler.getTagOrderStatus(context);
                // Stored codes such as "sent" are mapped, ignoring case, to localized strings like
                // the shipped text; any other code is shown unchanged after the status label.
                if (code.equalsIgnoreCase("sent"))
                    code = context.getString(R.string.shipped);
                else if (code.equalsIgnoreCase("ordered"))
                    code = context.getString(R.string.ordered);
                else if (code.equalsIgnoreCase("delivered"))
                    code = context.getString(R.string.delivered);
                statusText.setText(itemView.getContext().getString(R.string.status)+" "+code);
                orderDate.setText(FuncHelper.convertUtcToLocal( PrefHandler.getTagOrderDate(context), FuncHelper.DATE_FORMAT_9_1_ ));
            }

            layout2b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page key and the int given at construction pass through to the listener;
                    // the other two arguments are null.
                    listener.openPage("notification_0",null, hgActiveTag,null);
                }
            });

        }
    }

}
