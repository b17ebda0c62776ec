/*
 * Shows one parking facility, taken from a Parcelable stored under a caller-chosen key, and lets
 * the user book it. Callers must set the key, current location and listener first; view creation
 * then fills the texts, requests a driving route and refreshes the facility from the server.
 * Booking goes through a funds check and a confirmation dialog to sendReservation, which on
 * success notifies the listener, marks the facility booked, greys the button and opens an external
 * link. The facility and its key are saved in the instance state so a re-created fragment can read
 * them back.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.calravan.soft.ino.base.BaseFragment;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.FacilityController;
import com.solrobex.buildvariants.model.Facility;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.SmoothMove;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class ParkingDetailFragment extends BaseFragment {

    @BindView(R.id.title_parking_detail)
    TextView title;

    @BindView(R.id.spot_parking_away)
    TextView spotAway;

    @BindView(R.id.amount_parking)
    TextView amount;

    @BindView(R.id.spot_parking_address)
    TextView address;

    @BindView(R.id.button_parking)
    Button buttonParking;

    /**
     * Current facility; replaced by the server copy in obtainFacilityDetail and written to the
     * instance state.
     */
    Facility facility;

    private SmoothMove smoothMove;

    /**
     * Set only in onMAttach; dialogs, resources, preferences and SmoothMove all go through it.
     */
    private FragmentActivity activity;

    private LatLng currentLocation;

    /**
     * Bundle key under which the facility Parcelable is stored, both in the arguments and in the
     * saved state.
     */
    private String bundleName;
    /**
     * Fixed key that saves bundleName itself, so the facility's key survives re-creation.
     */
    private static final String KEY_BUNDLE_NAME = ParkingDetailFragment.class.getName() + ".bundleName";

    /**
     * Called after a successful reservation; it must be set before booking, as sendReservation
     * calls it without a null check.
     */
    private isBooked listener;

    private final String TAG = getClass().getName() + "- Detail Parking - ";


    public interface isBooked {
        /**
         * Notify observers that place is booked
         * @param facility Facility
         */
        void isBooked(Facility facility);

        /**
         * ask for add funds to user account
         */
        void addFunds();
    }

    /**
     * Set observer notified when a place is booked
     * @param listener observer
     */
    public void setListener(isBooked listener) {
        this.listener = listener;
    }

    @OnClick(R.id.button_parking)
    public void bookParking() {
        // Posting with zero delay defers the work to a later pass of the main looper, after the
        // click callback has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The low-funds dialog appears only when post-pay is enabled, the balance is below
                // the price and no credits remain; e.g. balance 5, price 10, credits 0 gives the
                // warning, while credits 1 or balance 12 goes straight to the confirmation dialog.
                if (activity.getResources().getBoolean(R.bool.hasPostPay)
                        && PrefHandler.getUserBalanceAmount(activity) < facility.getPrice()
                        && PrefHandler.getCredits(activity) == 0) {
                    notFundsDialog();
                } else {
                    new DefaultDialog<>(activity, getString(R.string.ok), getString(R.string.cancel),
                            true, true, getString(R.string.redirect_spot_hero), getString(R.string.parking_spot_waiting), new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object object) {
                            // Only OK sends the reservation; cancel does nothing.
                            sendReservation();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        }, 0L);

    }

    private void sendReservation() {
        String[] ids = new String[1];
        // Removes every ".0" from the id and parses the rest as an int, so "42.0" becomes "42"; an
        // id that is not an integer after this throws NumberFormatException.
        ids[0] = "" + Integer.valueOf(facility.getId().replace(".0", ""));
        Timber.d(TAG + "getReservation " + facility.toString() + " " + ids);
        FacilityController.getReservation(TAG, getActivity(), ids, new ProcessData() {
            @Override
            public void successPostGetData(Object object) {
                Timber.d(TAG + "getReservation " + object.toString());
                // The listener hears of the booking before the facility is flagged as booked and
                // the button is disabled.
                listener.isBooked(facility);
                facility.setBooked(true);
                disableButton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://spothero.com/search?latitude=41.8799308&longitude=-87.6305171&starts=2020-07-31T11%3A30&ends=2020-07-31T14%3A30&search_string=Chicago&sha_affiliate=GOOD_AFFILIATE_2020"));
                // If no app can open the link, the failure is only logged and the facility stays
                // marked as booked.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "No app handles " + intent.getData());
                }
            }

            @Override
            public void errorPostGetData(Object object) {
                Timber.d(TAG + "getReservation error " + object.toString());
                // A server error containing "Not funds" reopens the low-funds dialog, whose OK
                // retries the reservation; any other error goes to the generic error screen.
                if (object.toString().contains("Not funds")) {
                    notFundsDialog();
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(getActivity(), object.toString());
                }
            }
        });
    }

    public void notFundsDialog() {
        // The warning still lets the user continue: OK sends the reservation anyway.
        DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
            @Override
            public void ok(Object object) {
                sendReservation();
            }

            @Override
            public void cancel() {

            }
        };
        new DefaultDialog<>(activity, "OK, continue", getString(R.string.cancel), true, true,
                getString(R.string.your_balance_is_low), getString(R.string.advice_balance_low_parking), commDefaultDialog);
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setBundleName(String name) {
        this.bundleName = name;
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_detail_parking;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);
        // A fragment that the system re-creates has no bundleName set, so it is read back.
        if (savedInstanceState != null && bundleName == null) {
            bundleName = savedInstanceState.getString(KEY_BUNDLE_NAME);
        }
        // Uses the activity captured in onMAttach, which stays null if the attached context was
        // not an Activity.
        smoothMove = new SmoothMove(activity);
    }

    @Override
    public void onViewMCreated(View view, @Nullable Bundle savedInstanceState) {
        // Saved state wins over the arguments; both hold the facility under bundleName, and
        // arguments must exist when there is no saved state.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        facility = bundle.getParcelable(bundleName);
        // Without a facility under that key the views stay empty and no network work starts.
        if (facility != null) {
            disableButton();
            title.setText(facility.getName());
            address.setText(facility.getAddress());
            amount.setText(FuncHelper.getMoneyFormat(facility.getPrice()));

            getDestinationInfo();
            obtainFacilityDetail();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the key and the facility are written, since restoring needs the key to find the
        // facility.
        outState.putString(KEY_BUNDLE_NAME, bundleName);
        outState.putParcelable(bundleName, facility);
    }

    public void disableButton() {
        // The button is only ever disabled here, greyed to half opacity, and never re-enabled.
        if (facility.isBooked()) {
            buttonParking.setEnabled(false);
            buttonParking.setAlpha(0.5f);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Repeats the population done in onViewMCreated from the same source, but does not fetch
        // the facility from the server again.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        facility = bundle.getParcelable(bundleName);
        if (facility != null) {
            disableButton();
            title.setText(facility.getName());
            address.setText(facility.getAddress());
            amount.setText(FuncHelper.getMoneyFormat(facility.getPrice()));

            getDestinationInfo();
        }

    }

    private void obtainFacilityDetail() {
        FacilityController.getFacilityById(TAG, getActivity(), facility.getId(), new ProcessData() {
            @Override
            public void successPostGetData(Object object) {
                // The server copy replaces the field without redrawing the texts, and an error
                // leaves the current facility in place.
                facility = (Facility) object;
            }

            @Override
            public void errorPostGetData(Object o) {

            }
        });

    }

    /**
     * The remaining BaseFragment hooks are empty: nothing is released on view destroy, destroy,
     * detach or stop.
     */
    @Override
    public void onMDestroyView() {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMDetach() {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMAttach(Context context) {
        // Only an Activity context is kept, and the cast then assumes a FragmentActivity.
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    private void getDestinationInfo() {
        LatLng markerposition = new LatLng(facility.getLatitude(), facility.getLongitude());


        // The route is requested for driving from currentLocation, which must be set through
        // setCurrentLocation or getUrl fails on a null origin.
        String url = getUrl(currentLocation, markerposition, "driving");
        downloadUrl(url);
    }

    // URL representation in JSON format.
    private String getUrl(LatLng origin, LatLng dest, String directionMode) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        // Mode
        String mode = "mode=" + directionMode;
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + mode;
        // Output format
        String output = "json";
        // Building the url to the web service
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + FuncHelper.getKey(activity);
    }

    /**
     * A method to download json response from url
     */
    private String downloadUrl(String url) {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // The URL passes through ApiServicePresent.resolveUrl before the connection opens.
            URL urldownload = new URL(ApiServicePresent.resolveUrl(url));
            urlConnection = (HttpURLConnection) urldownload.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without separators, so the whole response comes back as one string.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream and the connection are released whether or not reading succeeded.
            try {
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return data;
    }


}
