/*
 * Binds the card offering a toll tag: its button asks the host listener to open the transponder
 * request, and its close icon turns off the two toll-tag preferences and asks the listener to
 * remove the card. Each handler disables the tapped view and re-enables it one second later on the
 * main thread, so rapid repeat taps fire the action once.
 */
package com.solrobex.buildvariants.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.utils.PrefHandler;

public class CardTollTagAvailable extends RecyclerView.ViewHolder {
    private final TextView button;
    private final ImageView closeImage;
    private final RecyclerMainMenu1.CommRecyclerMainMenu1 listener;
    private final Context context;

    public CardTollTagAvailable(View view, Context context, RecyclerMainMenu1.CommRecyclerMainMenu1 listener) {
        super(view);
        button = (TextView) view.findViewById(R.id.button_card_tolltag);
        closeImage = (ImageView) view.findViewById(R.id.close_tolltag_card);
        this.listener = listener;
        this.context = context;
    }

    public void load(ListObject item){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks a second tap from calling openTransponderRequest again
                // before the 1000 ms re-enable runs.
                v.setEnabled(false);
                listener.openTransponderRequest();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                },1000);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Both toll-tag flags are set to false before closeTollTagCard is called; the item
                // argument to load is not used by either handler.
                PrefHandler.setIsAvailableToll(false,context);
                PrefHandler.setPrefNotifyTollTag(false,context);
                listener.closeTollTagCard();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                },1000);
            }
        });
    }
}
