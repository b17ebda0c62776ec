/*
 * Binds a message card: title, message, HTML detail, and an icon loaded by Picasso, plus a see
 * more / see less toggle and a close button. The expanded state lives on the MessageCard itself.
 * Each bind restores the button text and detail visibility from that state, and each toggle click
 * flips it. Both kinds of click are reported to the RecyclerMainMenu1 listener given at
 * construction.
 */
package com.solrobex.buildvariants.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.controller.MessageCardController;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.model.MessageCard;

public class CardMessages extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView subtitle;
    private final TextView content;
    private final TextView button;
    private final ImageView image;
    private final ImageView closeImage;
    private final LinearLayout layout;
    private final RecyclerMainMenu1.CommRecyclerMainMenu1 listener;
    private Context context;


    public CardMessages(View itemView, Context context, RecyclerMainMenu1.CommRecyclerMainMenu1 listener) {
        super(itemView);
        this.title = itemView.findViewById(R.id.card_congrats_title);
        this.subtitle = itemView.findViewById(R.id.card_congrats_subtitle);
        this.content = itemView.findViewById(R.id.card_congrats_content);
        this.button = itemView.findViewById(R.id.card_congrats_button);
        this.image = itemView.findViewById(R.id.card_congrats_image);
        this.closeImage = itemView.findViewById(R.id.close_message_card);
        this.layout =  itemView.findViewById(R.id.card_congrats_content_layout);
        this.listener =  listener;
        this.context = context;
    }

    public void load(ListObject listObject) {
        // The ListObject's object must be a MessageCard, or this cast throws.
        MessageCard data = (MessageCard) listObject.object;

        title.setText(data.getTitle());
        subtitle.setText(data.getMessage());

        // A null detail is shown as empty text; anything else is parsed as HTML in legacy mode.
        content.setText(HtmlCompat.fromHtml(data.getDetail() == null ? "" : data.getDetail(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        int defaultImage;
        // The icon type only chooses the placeholder shown while Picasso loads the icon: CONGRATS
        // uses the congrats drawable, and every other type uses the welcome one.
        if(data.getIconType() == MessageCardController.MessageType.CONGRATS) {
            defaultImage =  R.drawable.ic_ic_congrats;
        }
        else {
            defaultImage = R.drawable.ic_welcome;

        }

        Picasso.get()
                .load(data.getIcon())
                .placeholder(defaultImage)
                .into(image);
        if(!data.isOpen()) {
            button.setText(R.string.see_more);
            layout.setVisibility(View.GONE);
        }else {
            button.setText(R.string.see_less);
            layout.setVisibility(View.VISIBLE);
        }

        // Click listeners are replaced on every bind, so a recycled holder always acts on the
        // MessageCard it was last bound to.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is flipped first, so both the views and the listener see the new
                // state.
                data.setOpen(!data.isOpen());
                if(data.isOpen()) {
                   button.setText(R.string.see_less);
                    layout.setVisibility(View.VISIBLE);
                }
                else{
                    button.setText(R.string.see_more);
                    layout.setVisibility(View.GONE);
                }
                listener.seeMessageCard(data.isOpen());

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.closeMessageCard();
            }
        });


    }
}
