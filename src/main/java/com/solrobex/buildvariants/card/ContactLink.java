/*
 * Binds one contact row in the link-account list, choosing its widgets from the LinkAccountEnum
 * passed to load. The name and label are built as in the send-funds contact row: email before
 * phone, full name on top when present. A SEARCHED row shows only an action button, whose tap
 * opens a page; PENDING and INVITATION rows show an icon, a chevron and possibly a "Pending" tag,
 * and a tap on the whole row opens a menu. The listener comes from setListener and must be set
 * before any tap.
 */
package com.solrobex.buildvariants.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerLinkAccount;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.FuncHelper;

public class ContactLink extends RecyclerView.ViewHolder {
    private final TextView name;
    private final TextView contactType;
    private final TextView contactStatus;
    private final ImageView contactImage;
    private final ImageView chevronImage;
    private final TextView contactButton;
    private final LinearLayout contactLayout;
    private RecyclerLinkAccount.LinkAccountListener listener;

    public ContactLink(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.name_contact_item);
        contactType = (TextView) view.findViewById(R.id.contact_type_contact_item);
        contactStatus = (TextView) view.findViewById(R.id.status_contact_item);
        contactImage = (ImageView) view.findViewById(R.id.contact_image);
        chevronImage = (ImageView) view.findViewById(R.id.chevron_image);
        contactButton = (TextView) view.findViewById(R.id.link_button_action);
        contactLayout = (LinearLayout) view.findViewById(R.id.contact_layout);
    }

    public void load(ContactModel model, RecyclerLinkAccount.LinkAccountEnum linkAccountEnum) {
        String email = "";

        if (model.getEmail() != null && !model.getEmail().isEmpty())
            email = itemView.getContext().getString(R.string.email_colon).replace("@", model.getEmail());
        else if (model.getPhone() != null && !model.getPhone().isEmpty())
            email = itemView.getContext().getString(R.string.mobile_number_colon).replace("@", FuncHelper.reConstructUsNumber(model.getPhone()));

        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            name.setText(model.getFullName());
            contactType.setText(email);
            contactType.setVisibility(View.VISIBLE);
        } else {
            contactType.setVisibility(View.GONE);
            // Only the literal prefixes "Email: " and "Mobile number: " are removed, leaving the
            // bare value as the name.
            name.setText(email.replace("Email: ", "").replace("Mobile number: ", ""));
        }

        switch (linkAccountEnum) {
            case SEARCHED:
                contactImage.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);
                chevronImage.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the status slot's layout space even when no tag
                // shows.
                contactStatus.setVisibility(View.INVISIBLE);
                break;
            case PENDING:
                contactImage.setVisibility(View.VISIBLE);
                // The two linked states differ only in icon; the status tag appears only when the
                // model's status equals "pending" ignoring case, otherwise it is hidden but keeps
                // its space.
                contactImage.setImageResource(R.drawable.ic_ic_person_linked);
                contactButton.setVisibility(View.GONE);
                chevronImage.setVisibility(View.VISIBLE);
                contactStatus.setVisibility(model.getStatus() != null && model.getStatus().equalsIgnoreCase("pending") ? View.VISIBLE : View.INVISIBLE);
                contactStatus.setText("Pending");
                break;
            case INVITATION:
                contactImage.setVisibility(View.VISIBLE);
                contactImage.setImageResource(R.drawable.ic_linked);
                contactButton.setVisibility(View.GONE);
                chevronImage.setVisibility(View.VISIBLE);
                contactStatus.setVisibility(model.getStatus() != null && model.getStatus().equalsIgnoreCase("pending") ? View.VISIBLE : View.INVISIBLE);
                contactStatus.setText("Pending");
                break;
        }

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the SEARCHED check so the tap acts only in the state where the button is
                // shown.
                if (linkAccountEnum == RecyclerLinkAccount.LinkAccountEnum.SEARCHED)
                    listener.openPage(model,linkAccountEnum);
            }
        });


        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps are ignored for SEARCHED, where the button handles the action; both
                // linked states open the menu with the current state.
                if (linkAccountEnum == RecyclerLinkAccount.LinkAccountEnum.INVITATION ||
                        linkAccountEnum == RecyclerLinkAccount.LinkAccountEnum.PENDING)
                    listener.openMenu(model,linkAccountEnum);
            }
        });
    }

    public void setListener(RecyclerLinkAccount.LinkAccountListener listener) {
        this.listener = listener;
    }
}
