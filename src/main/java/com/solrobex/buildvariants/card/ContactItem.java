/*
 * Binds one contact row in a send-funds list: it builds a label from the contact's email, or
 * failing that its formatted phone number, and shows it under the full name or as the name itself.
 * A tap is routed to the send-funds listener, which must be set through setListener before the row
 * is tapped.
 */
package com.solrobex.buildvariants.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerSendFunds;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.FuncHelper;

public class ContactItem extends RecyclerView.ViewHolder {
    private final TextView name;
    private final TextView contactType;
    private final ImageView contactImage;
    private final LinearLayout contactLayout;
    private RecyclerSendFunds.SendFundsListener listener;

    public ContactItem(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.name_contact_item);
        contactType = (TextView) view.findViewById(R.id.contact_type_contact_item);
        contactImage = (ImageView) view.findViewById(R.id.contact_image);
        contactLayout = (LinearLayout) view.findViewById(R.id.contact_layout);
    }

    public void load(final ContactModel model, final boolean isRecent) {

        // Email wins over phone; with neither, the label stays empty. The "@" in the localized
        // template is the slot the value replaces.
        String email = "";

        if (model.getEmail() != null && !model.getEmail().isEmpty())
            email = itemView.getContext().getString(R.string.email_colon).replace("@", model.getEmail());
        else if (model.getPhone() != null && !model.getPhone().isEmpty())
            email = itemView.getContext().getString(R.string.mobile_number_colon).replace("@", FuncHelper.reConstructUsNumber(model.getPhone()));


        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            name.setText(model.getFullName());
            contactType.setVisibility(View.VISIBLE);
            contactType.setText(email);
        } else {
            contactType.setVisibility(View.GONE);
            // Without a full name, the literal English prefixes are stripped so the bare address
            // or number becomes the name.
            name.setText(email.replace("Email: ", "").replace("Mobile number: ", ""));
        }

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recent contacts open a menu; all others open the page directly.
                if (!isRecent) {
                    listener.openPage(model);
                } else listener.openMenu(model);
            }
        });
    }

    public void setListener(RecyclerSendFunds.SendFundsListener listener) {
        this.listener = listener;
    }
}
