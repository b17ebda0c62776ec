/*
 * Binds a list of ContactModel records to rows inflated from list_item_contact, each wrapped in a
 * ContactItem holder. Each bind passes the model and the isRecent flag to ContactItem.load and
 * hands the item the shared SendFundsListener, so click handling sits in ContactItem.
 */
package com.solrobex.buildvariants.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.card.ContactItem;
import com.solrobex.buildvariants.room.model.ContactModel;

import java.util.List;

public class RecyclerSendFunds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContactModel> contacts = null;
    private SendFundsListener listener;
    private boolean isRecent;

    /**
     * The list is kept by reference; getItemCount reads its size on every call.
     */
    public RecyclerSendFunds(boolean isRecent, List<ContactModel> objects, SendFundsListener sendFundsListener) {
        this.isRecent = isRecent;
        this.contacts = objects;
        this.listener = sendFundsListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_contact, parent, false);

        return new ContactItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (contacts.size() > 0) {
            ContactModel model = contacts.get(position);
            ContactItem item = (ContactItem) holder;
            item.load(model, isRecent);
            item.setListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Both methods receive the contact of the affected row; the listener is passed to ContactItem
     * rather than called here.
     */
    public interface SendFundsListener {

        void openPage(ContactModel data);

        void openMenu(ContactModel data);
    }
}
