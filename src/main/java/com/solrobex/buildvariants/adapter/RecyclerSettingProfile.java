/*
 * Shows a profile settings list in which each ListObject element becomes a row with two lines of
 * text, text1 and text2. The only behaviour is the row tap. It passes the row layout, its position
 * and the element to the CommRecyclerSettingProfile listener, then ignores further taps on that
 * row for 500 ms. The list comes in through the constructor and is replaced wholesale by
 * updateListItems, which redraws every row.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.model.ListObject;

public class RecyclerSettingProfile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListObject data = null;
    private int layoutResourceId;
    private Context context;
    private CommRecyclerSettingProfile listener;
    private FragmentActivity f;
    private String tag;

    public RecyclerSettingProfile(Context context, FragmentActivity f, CommRecyclerSettingProfile commRecyclerSettingProfile,
                                  int resource, ListObject objects, String tag) {
        if (resource != 0)
            layoutResourceId = resource;

        this.context = context;
        this.data = objects;
        this.tag = tag;
        this.f = f;
        if (commRecyclerSettingProfile != null)
            this.listener = commRecyclerSettingProfile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new RecyclerSettingProfile.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty list binds nothing; getItemCount is 0 then anyway.
        if (data.size() > 0) {
            final ViewHolder vholder = (ViewHolder) holder;
            final ListObject lm = data.get(position);

            vholder.text1.setText(lm.text1);
            vholder.text2.setText(lm.text2);

            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // disabled briefly to ignore repeated taps
                    v.setEnabled(false);
                    // The listener runs synchronously while the view is still disabled, and the
                    // re-enable is queued only after it returns, firing 500 ms later on the main
                    // looper whatever the listener did.
                    listener.setViewHolder(vholder.layout1, position, lm);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Swaps the list reference and redraws every row, so positions captured by earlier click
     * listeners are refreshed by the rebind.
     */
    public void updateListItems(ListObject listObj) {
        data = listObj;
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Receives the tapped row's main layout, its position and its element.
     */
    public interface CommRecyclerSettingProfile {
        void setViewHolder(View v, int pos, ListObject lm);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout1;
        TextView text1, text2;

        public ViewHolder(View view) {
            super(view);
            this.layout1 = view.findViewById(R.id.item_main_layout);
            this.text1 = view.findViewById(R.id.item_text1);
            this.text2 = view.findViewById(R.id.item_text2);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
