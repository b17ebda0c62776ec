package com.solrobex.buildvariants.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.card.ContactLink;
import com.solrobex.buildvariants.room.model.ContactModel;

import java.util.List;

/**
 * One of the three contact lists of the linked-accounts screen (pending links, search results,
 * invitations). Rows are ContactLink holders bound for the list's LinkAccountEnum.
 */
public class RecyclerLinkAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContactModel> contacts = null;
    private LinkAccountListener listener;
    private LinkAccountEnum linkAccountEnum;

    /**
     * The list is held by reference, so the host changes it and calls notifyDataSetChanged.
     */
    public RecyclerLinkAccount(LinkAccountEnum linkAccountEnum, List<ContactModel> objects, LinkAccountListener linkAccountListener) {
        this.linkAccountEnum = linkAccountEnum;
        this.contacts = objects;
        this.listener = linkAccountListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contact_link, parent, false);
        return new ContactLink(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (contacts.size() > 0) {
            ContactLink item = (ContactLink) holder;
            item.setListener(listener);
            item.load(contacts.get(position), linkAccountEnum);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public enum LinkAccountEnum {
        PENDING, SEARCHED, INVITATION
    }

    /**
     * openMenu is a tap on a pending or invitation row, openPage the action button of a search
     * result.
     */
    public interface LinkAccountListener {

        void openMenu(ContactModel contactModel, LinkAccountEnum linkAccountEnum);

        void openPage(ContactModel contactModel, LinkAccountEnum linkAccountEnum);
    }
}
