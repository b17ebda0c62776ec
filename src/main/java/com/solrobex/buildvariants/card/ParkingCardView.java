/*
 * Binds the parking card on the main menu, showing either a search prompt or a booked reservation
 * for the facility passed to load. The blocked flag, fixed at construction, decides once per
 * holder whether the card is greyed out and inert or wired so its button and map image call
 * openParking on the listener from setListener.
 */
package com.solrobex.buildvariants.card;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.model.Facility;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.Calendar;

public class ParkingCardView extends RecyclerView.ViewHolder {
    private final TextView button;
    private final CardView searchCard;
    private final CardView bookedCard;
    private final TextView reservation;
    private final TextView address;
    private final ImageView imageMap;
    private final LinearLayout layoutActivate;
    private boolean blocked;

    private RecyclerMainMenu1.CommRecyclerMainMenu1 listener;

    public void setListener(RecyclerMainMenu1.CommRecyclerMainMenu1 listener) {
        this.listener = listener;
    }

    public ParkingCardView(View view, boolean blocked) {
        super(view);
        button = (TextView) view.findViewById(R.id.button_card_parking);
        this.blocked = blocked;
        searchCard = (CardView) view.findViewById(R.id.parking_search);
        bookedCard = (CardView) view.findViewById(R.id.parking_booked);
        reservation = (TextView) view.findViewById(R.id.textView_parking_reservation);
        address = (TextView) view.findViewById(R.id.textView_parking_address);
        imageMap = (ImageView) view.findViewById(R.id.image_map);
        layoutActivate = (LinearLayout) view.findViewById(R.id.activate_view);
    }


    public void load(Object item) {
        if (blocked){
            // A grey overlay at alpha 128 of 255, about half opaque, covers the activate area; no
            // click handlers are attached in this branch.
            ColorDrawable color = new ColorDrawable( itemView.getContext().getColor(R.color.gray));
            color.setAlpha( 128 );
            layoutActivate.setForeground( color );
            itemView.setEnabled(false);
        } else{
            layoutActivate.setForeground( null );
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openParking();
                }
            });

            imageMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openParking();
                }
            });
        }


        // A non-null item must be a Facility, or the cast below throws; null selects the search
        // view.
        if (item != null) {
            searchCard.setVisibility(View.GONE);
            bookedCard.setVisibility(View.VISIBLE);
            Facility facility = (Facility) item;
            address.setText(facility.getAddress());

            // Calendar.HOUR is 0 to 11, so hour runs 1 to 12 and the end 9 to 20; at 3:40 PM HOUR
            // is 3, giving 4 and 12.
            int hour = (Calendar.getInstance().get(Calendar.HOUR)+1);
            int estimatedHour = hour+8;

            // The spot number is drawn anew on each bind, 1 to 100 from floor(random*100)+1, e.g.
            // 0.427 gives 43, so it can change when the row is rebound.
            String text = "Reservation: Spot Hero\n" +
                    "Spot "+ Math.round(Math.floor(Math.random()*100)+1)+"A\n" +
                    "Today "+ FuncHelper.getHourFormat(hour)+" to "+FuncHelper.getHourFormat(estimatedHour)+"\n"+facility.getName();
            reservation.setText(text);

        } else {
            searchCard.setVisibility(View.VISIBLE);
            bookedCard.setVisibility(View.GONE);
        }
    }
}
