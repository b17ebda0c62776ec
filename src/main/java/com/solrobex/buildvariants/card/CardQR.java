/*
 * Binds a card whose button opens QR payment through the RecyclerMainMenu1 listener. The blocked
 * flag given at construction decides what each load does. Blocked cards get a half-opaque gray
 * overlay and a disabled item view. Unblocked cards have the overlay removed, the item re-enabled
 * and the button's click handler attached.
 */
package com.solrobex.buildvariants.card;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.model.ListObject;

public class CardQR extends RecyclerView.ViewHolder {
    private final LinearLayout layoutQR;
    private final TextView buttonQR;
    private final RecyclerMainMenu1.CommRecyclerMainMenu1 listener;

    private boolean blocked;
    private final LinearLayout layoutActivate;

    public CardQR(View itemView, final RecyclerMainMenu1.CommRecyclerMainMenu1 listener, boolean blocked) {
        super(itemView);
        this.layoutQR = itemView.findViewById(R.id.layout_pay_qr);
        this.buttonQR = itemView.findViewById(R.id.button_card_QR);
        this.listener = listener;
        this.blocked = blocked;
        this.layoutActivate = itemView.findViewById(R.id.activate_view);
    }

    public void load(ListObject listObject) {

        if (blocked)
        {
            ColorDrawable colorDrawable = new ColorDrawable(itemView.getContext().getColor(R.color.gray));
            // An alpha of 128 out of 255 makes the gray layer about half opaque.
            colorDrawable.setAlpha(128);
            layoutActivate.setForeground(colorDrawable);

            itemView.setEnabled(false);

        }
        else
        {
            layoutActivate.setForeground(null);
            itemView.setEnabled(true);

            buttonQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openPayQR();
                }
            });
        }
    }
}
