/*
 * Feeds the main menu RecyclerView from a ListObject and picks each row's holder from the row's
 * text1 key. Because getItemViewType returns the position, onCreateViewHolder looks up the row by
 * its view type. It inflates a dedicated card class for the card keys and the shared ViewHolder
 * layout for every other key. onBindViewHolder then loads each card or, for the shared holder,
 * shows one of four sections (balance, on-boarding steps, recent activity, help text) and wires
 * its clicks to the CommRecyclerMainMenu1 listener. A one-shot layout observer stores the measured
 * height of the recent activity view in hgActiveTag, which is passed on whenever a page opens.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.utils.PixelCalc;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.card.CardBartChart;
import com.solrobex.buildvariants.card.CardMessages;
import com.solrobex.buildvariants.card.CardPieChart;
import com.solrobex.buildvariants.card.CardQR;
import com.solrobex.buildvariants.card.CardTollTagAvailable;
import com.solrobex.buildvariants.card.CardTollTagRequest;
import com.solrobex.buildvariants.card.ParkingCardView;
import com.solrobex.buildvariants.card.TipCardView;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.model.Summary;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.CommDiffCallback;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Adapter for the cards of the main menu RecyclerView.
 */
public class RecyclerMainMenu1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerRecentActivity.CommRecyclerRecentActivity {

    /**
     * Prefix for the debug log line written when the observed view's height is measured.
     */
    private final String TAG = "- RecyclerMainMenu1 - ";
    /**
     * Set once the recent activity height has been measured; after that, setViewObs neither shows
     * the overlay nor registers another observer.
     */
    private boolean callObs;
    private Context context;
    private FragmentActivity f;
    /**
     * Backing list for counting, binding and removal; updateListItems refills this same object
     * instead of replacing the reference.
     */
    private ListObject data = null;
    /**
     * Layout inflated for every row whose key is not one of the card keys; it keeps its default of
     * 0 when the constructor receives 0.
     */
    private int layoutResourceId;
    /**
     * Receives every page, fund and close action from the rows and cards; it is assigned only when
     * the constructor gets a non-null listener.
     */
    private CommRecyclerMainMenu1 listener;
    /**
     * Measured height of the observed recent activity view, 0 until the first layout pass reports
     * it; it is sent with openPage and given to CardTollTagRequest when that holder is created.
     */
    private int hgActiveTag;
    /**
     * When true, the balance section is grayed out with its clicks cleared, and several card
     * holders receive the flag when they are created.
     */
    private boolean blocked;
    /**
     * Built by setLayoutParamsCardNotif1 as a 1dp-wide, wrap-content parameter set.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Affects only holders created or bound after the change; nothing is notified here, so rows
     * already on screen keep their current look until they are rebound.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void openPage(View view, Object object) {
    }

    /**
     * Forwards to the listener always under the name "card_recent_activity", whatever pageView
     * holds, together with the current measured tag height.
     */
    public void openPage(String pageView, String pageTitle, Object object) {
        if (listener != null) {
            listener.openPage("card_recent_activity", pageTitle, hgActiveTag, object);
        }
    }

    public void openPage(View view, boolean isPage, boolean b, String pageTitle) {
    }

    /**
     * Called back from the nested recent activity list; the overlay is shown only until the first
     * measurement, after which getViewObs hides it and callObs blocks further calls.
     */
    @Override
    public void setViewObs(View motherView, View viewToObserve, View viewToHide, String pageView, String pageTitle) {

        if (!callObs) {

            viewToHide.setVisibility(View.VISIBLE);
            getViewObs(viewToObserve, viewToHide);
        }
    }

    /**
     * Shared holder for all non-card rows; it carries the views of all four sections, and binding
     * decides which one is visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ic_Notif_1, ic_CloseNotif_1, ic_Notif_2, ic_CloseNotif_2, ic_vado_small;
        LinearLayout layout1b, layoutSetupTransponder, layoutSetupAddress, layoutSetupVehicle, layoutSetupPaymentMethod, layoutSetupInitialFund, layoutSetupPlaceTransponder,
                layout3, layoutRecentActivity, layoutPostPay, layoutPrePostPay, layoutHelpUser;
        TextView info_notif_1, info1_notif_2, info_user_3, info2_notif_2, statusText, orderDate, info1_notif_3, info2_notif_3, info3_notif_3, info3_notif_2_send, info3_notif_3_p, info3_notif_transaction
                , title_recentActivity, textSetupTransponder, textSetupAddress, textSetupVehicle, textSetupPaymentMethod, textSetupPlaceTransponder;
        LinearLayout activateView;
        RecyclerView listView_RecentActivity;
        WebView textContentHelpUser;
        ImageView ic_closeHelpUser;

        /**
         * Looks up each section's views by id; an id missing from the inflated layout leaves that
         * field null.
         */
        public ViewHolder(View v, boolean blocked) {
            super(v);
            layout1b = (LinearLayout) v.findViewById(R.id.layout1b);

            layoutSetupTransponder = (LinearLayout) v.findViewById(R.id.layout_setup_transponder);
            layoutSetupAddress = (LinearLayout) v.findViewById(R.id.layout_setup_address);
            layoutSetupVehicle = (LinearLayout) v.findViewById(R.id.layout_setup_vehicle);
            layoutSetupPaymentMethod = (LinearLayout) v.findViewById(R.id.layout_setup_payment_method);
            layoutSetupInitialFund = (LinearLayout) v.findViewById(R.id.layout_setup_initial_funds);
            layoutSetupPlaceTransponder = (LinearLayout) v.findViewById(R.id.layout_setup_place_transponder);

            textSetupTransponder = (TextView) v.findViewById(R.id.text_setup_transponder);
            textSetupAddress = (TextView) v.findViewById(R.id.text_setup_address);
            textSetupVehicle = (TextView) v.findViewById(R.id.text_setup_vehicle);
            textSetupPaymentMethod = (TextView) v.findViewById(R.id.text_setup_payment_method);
            textSetupPlaceTransponder = (TextView) v.findViewById(R.id.text_setup_place_transponder);

            layout3 = (LinearLayout) v.findViewById(R.id.layout3);
            activateView = (LinearLayout) v.findViewById(R.id.activate_view);
            info1_notif_3 = (TextView) v.findViewById(R.id.info1_notif_3);
            info2_notif_3 = (TextView) v.findViewById(R.id.info2_notif_3);
            info3_notif_3 = (TextView) v.findViewById(R.id.info3_notif_3);
            info3_notif_3_p = (TextView) v.findViewById(R.id.info3_notif_3_p);
            info3_notif_2_send = (TextView) v.findViewById(R.id.info3_notif_2);
            info3_notif_transaction = (TextView) v.findViewById(R.id.info3_notif_transaction);
            ic_vado_small = (ImageView) v.findViewById(R.id.ic_vado_small);
            layoutRecentActivity = (LinearLayout) v.findViewById(R.id.layout_recent_activity);
            layoutPostPay = (LinearLayout) v.findViewById(R.id.post_pay_layout);
            layoutPrePostPay = (LinearLayout) v.findViewById(R.id.pre_post_pay_layout);
            title_recentActivity = (TextView) v.findViewById(R.id.title_recent_activity);
            listView_RecentActivity = (RecyclerView) v.findViewById(R.id.listView);

            layoutHelpUser = (LinearLayout) v.findViewById(R.id.layout_help_user);
            ic_closeHelpUser = (ImageView) v.findViewById(R.id.ic_close_help_user);
            textContentHelpUser = (WebView) v.findViewById(R.id.text_content_help_user);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private void setLayoutParamsCardNotif1() {

        // The width is 1dp converted to pixels by PixelCalc with the hosting activity; the height
        // wraps the content.
        int pixel = PixelCalc.DpToPixel(1, f);
        layoutParams = new LinearLayout.LayoutParams(pixel, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Constructor of the adapter
     *
     * @param context2         Context of the callback Activity
     * @param f                hosting activity
     * @param listener         CommRecyclerMainMenu1
     * @param layoutResourceId layout used for the plain list items
     * @param data             Object ListObject
     * @param blocked          true if the account is blocked
     */
    public RecyclerMainMenu1(Context context2, FragmentActivity f, CommRecyclerMainMenu1 listener, int layoutResourceId, ListObject data, boolean blocked) {

        // set the needed variable
        if (layoutResourceId != 0)
            this.layoutResourceId = layoutResourceId;

        // context serves resources, colors and preferences while binding, while f supplies the
        // card contexts and the nested list's activity and layout manager.
        context = context2;
        this.data = data;
        this.f = f;

        // A null listener leaves the field null rather than overwriting anything.
        if (listener != null) {
            this.listener = listener;
        }

        this.blocked = blocked;

    }

    // Stores the measured height of the view once laid out and hides the overlay
    private int getViewObs(final View viewObserver, final View overlay) {

        // Registers a global layout listener so the height is read after the view has been
        // measured; reading it right away could return 0 before layout.
        final ViewTreeObserver observer = viewObserver.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each registration runs once;
                // API levels below Jelly Bean only offer the older removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    viewObserver.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    viewObserver.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                Timber.d(TAG + "@RECENT_ACTIVITY_HeightOfTagView = " + viewObserver.getMeasuredHeight());
                // Stores the height for later openPage calls, hides the overlay shown by
                // setViewObs and marks the measurement as done.
                hgActiveTag = viewObserver.getMeasuredHeight();
                overlay.setVisibility(View.GONE);
                callObs = true;

            }
        });

        // Returns the value as it is at registration time, because the listener runs later; the
        // measured height is only in hgActiveTag after the next layout pass.
        return hgActiveTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), so data.get(viewType) is the row
        // being created and its text1 chooses the holder; matching ignores case, so "CARD_QR" also
        // selects CardQR.
        RecyclerView.ViewHolder vh = null;

        ListObject listObject = data.get(viewType);
        // Any key outside this list, such as "notification_3" or "card_help_user", falls through
        // to the shared ViewHolder built from layoutResourceId.
        if (listObject.text1.equalsIgnoreCase("card_summary_statement")
                || listObject.text1.equalsIgnoreCase("card_parking")
                || listObject.text1.equalsIgnoreCase("card_tip")
                || listObject.text1.equalsIgnoreCase("card_report_chart")
                || listObject.text1.equalsIgnoreCase("card_message")
                || listObject.text1.equalsIgnoreCase("notification_0")
                || listObject.text1.equalsIgnoreCase("card_available_transponder")
                || listObject.text1.equalsIgnoreCase("card_qr")) {

            // inflate the card view
            if (listObject.text1.equalsIgnoreCase("card_summary_statement")) {
                View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_circular_chart, parent, false);
                // The chart, message and toll tag cards get the activity's base context; the
                // parking, QR and chart cards also receive the blocked flag as it is at creation.
                vh = new CardPieChart(cardView, f.getBaseContext(), blocked);

            } else if (listObject.text1.equalsIgnoreCase("card_parking")) {
                View cardView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_parking, parent, false);
                vh = new ParkingCardView(cardView1, blocked);

            } else if (listObject.text1.equalsIgnoreCase("card_tip")) {
                View cardViewTip = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tip, parent, false);
                vh = new TipCardView(cardViewTip);

            } else if (listObject.text1.equalsIgnoreCase("card_report_chart")) {
                View cardView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bart_chart, parent, false);
                vh = new CardBartChart(cardView2, f.getBaseContext(), blocked);

            } else if (listObject.text1.equalsIgnoreCase("card_message")) {
                View cardView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_congrats, parent, false);
                vh = new CardMessages(cardView3, f.getBaseContext(), listener);

            } else if (listObject.text1.equalsIgnoreCase("notification_0")) {
                View cardView4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_toll_tag_order, parent, false);
                // hgActiveTag is passed by value at creation, so a height measured later does not
                // reach a holder that already exists.
                vh = new CardTollTagRequest(cardView4, f.getBaseContext(), listener, hgActiveTag);
            } else if (listObject.text1.equalsIgnoreCase("card_qr")) {
                View cardView5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_qr, parent, false);
                vh = new CardQR(cardView5, listener, blocked);

            } else if (listObject.text1.equalsIgnoreCase("card_available_transponder")) {
                View cardView6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_toll_tag_not_available, parent, false);
                vh = new CardTollTagAvailable(cardView6, f.getBaseContext(), listener);
            }

            // inflate a normal list-item view
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            // The same layout holds every section; binding shows the right one for each key.
            vh = new ViewHolder(v, blocked);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Skips binding when the list is empty; otherwise the position given by RecyclerView
        // indexes the row.
        if (data.size() > 0) {
            // Each card branch also checks the holder class, so a key whose holder is of another
            // type falls through to the next test instead of failing the cast.
            final ListObject lm = data.get(position);

            //assign the data to the view holder
            if (lm.text1.equalsIgnoreCase("card_summary_statement") && holder instanceof CardPieChart) {

                CardPieChart cardPieChart = (CardPieChart) holder;
                // The summary card needs lm.object to be a Summary; an object of any other type
                // makes this cast throw ClassCastException.
                cardPieChart.load((Summary) lm.object);
                cardPieChart.setListener(this.listener);

            } else if (lm.text1.equalsIgnoreCase("card_parking") && holder instanceof ParkingCardView) {

                ParkingCardView parkingCardView = (ParkingCardView) holder;
                parkingCardView.load(lm.object);
                parkingCardView.setListener(this.listener);

            } else if (lm.text1.equalsIgnoreCase("card_report_chart") && holder instanceof CardBartChart) {

                CardBartChart cardBart = (CardBartChart) holder;
                // The bar chart, message, toll tag and QR cards read what they need from the whole
                // ListObject rather than a single field.
                cardBart.load(lm);

            } else if (lm.text1.equalsIgnoreCase("card_message") && holder instanceof CardMessages) {

                CardMessages cardMessage = (CardMessages) holder;
                cardMessage.load(lm);
                Timber.d("card: messages" + lm.toString());

            } else if (lm.text1.equalsIgnoreCase("notification_0") && holder instanceof CardTollTagRequest) {

                CardTollTagRequest cardTollTagRequested = (CardTollTagRequest) holder;
                cardTollTagRequested.load(lm);

            } else if (lm.text1.equalsIgnoreCase("card_qr") && holder instanceof CardQR) {

                CardQR cardQr = (CardQR) holder;
                cardQr.load(lm);

            } else if (lm.text1.equalsIgnoreCase("card_available_transponder") && holder instanceof CardTollTagAvailable) {

                CardTollTagAvailable cardTollTag = (CardTollTagAvailable) holder;
                cardTollTag.load(lm);

            } else if (holder instanceof ViewHolder) {

                // Each section branch below hides the other sections first, because the same
                // layout carries all four and a rebound holder may still show an earlier one.
                final ViewHolder vh = (ViewHolder) holder;

                // ----------------------------------------------------------------------
                // Balance and funds template
                // ----------------------------------------------------------------------
                if (lm.text1.equalsIgnoreCase("notification_3")) {

                    // Show only the balance layout
                    vh.layout1b.setVisibility(View.GONE);
                    vh.layout3.setVisibility(View.VISIBLE);
                    // Hands the balance layout to the listener, which receives it on every bind of
                    // a balance row.
                    listener.getViewObsRc1(vh.layout3);
                    vh.layoutRecentActivity.setVisibility(View.GONE);
                    vh.layoutHelpUser.setVisibility(View.GONE);
                    vh.info1_notif_3.setText(lm.text3);
                    // text4 loses "$" and "," before parsing, so "$1,234.50" becomes "1234.50",
                    // then 1234.5, which is formatted and prefixed with "$" again; text4 must hold
                    // a number after stripping or parseDouble throws NumberFormatException.
                    vh.info2_notif_3.setText("$" + FuncHelper.getFormattedCurrency(Double.parseDouble(lm.text4.replace("$", "").replace(",", ""))));

                    // The hasPostPay boolean resource decides which of the two pay layouts is
                    // shown, and the other is always hidden.
                    if (context.getResources().getBoolean(R.bool.hasPostPay)) {
                        vh.layoutPostPay.setVisibility(View.VISIBLE);
                        vh.layoutPrePostPay.setVisibility(View.GONE);
                    } else {
                        vh.layoutPrePostPay.setVisibility(View.VISIBLE);
                        vh.layoutPostPay.setVisibility(View.GONE);
                    }

                    // The stored credit count both picks the plural form and fills the number in
                    // it, so 1 selects the singular string and 5 the plural.
                    int transaction_available = PrefHandler.getCredits(context);
                    vh.info3_notif_transaction.setText(context.getResources().getQuantityString(R.plurals.transaction_available, transaction_available, transaction_available));

                    // If the account is blocked, gray out the view instead of enabling the actions
                    if (blocked) {
                        int activateColor = context.getColor(R.color.gray);
                        ColorDrawable color = new ColorDrawable(activateColor);
                        // Alpha 128 of 255 makes the gray foreground about half transparent, so
                        // the balance stays readable but looks disabled.
                        color.setAlpha(128);
                        vh.activateView.setForeground(color);
                        // Clearing the listeners removes those set by an earlier unblocked bind of
                        // this holder, so taps do nothing while blocked.
                        vh.layout3.setOnClickListener(null);
                        vh.info3_notif_3.setOnClickListener(null);
                        vh.info3_notif_3_p.setOnClickListener(null);
                        vh.info3_notif_2_send.setOnClickListener(null);
                    } else {
                        // Removes any gray foreground left by an earlier blocked bind; the three
                        // balance views below all open the add-fund flow with "default", and the
                        // send view opens send funds.
                        vh.activateView.setForeground(null);
                        vh.layout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openAddFund("default");
                            }
                        });

                        vh.info3_notif_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openAddFund("default");
                            }
                        });

                        vh.info3_notif_3_p.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openAddFund("default");
                            }
                        });

                        vh.info3_notif_2_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openSendFunds();
                            }
                        });
                    }
                }
                // ----------------------------------------------------------------------
                // Templates of On-Boarding
                // ----------------------------------------------------------------------
                else if (lm.text1.equalsIgnoreCase("notification_1")) {

                    // All sections start hidden, and layout1b is shown only when bool1 is true;
                    // otherwise the row shows nothing.
                    vh.layout1b.setVisibility(View.GONE);
                    vh.layout3.setVisibility(View.GONE);
                    vh.layoutRecentActivity.setVisibility(View.GONE);
                    vh.layoutHelpUser.setVisibility(View.GONE);

                    if (lm.bool1) {
                        vh.layout1b.setVisibility(View.VISIBLE);

                        // Setup rows are refreshed only when text5 is a non-empty string; the step
                        // list comes from the OnBoardingFlux singleton.
                        if (lm.text5 != null && !"".equalsIgnoreCase(lm.text5)) {
                            List<StepModel> listSteps = OnBoardingFlux.getInstance().getStepsOnBoarding();
                            for (StepModel step : listSteps) {

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.ADDRESS.toString())) {
                                    // A setup row is visible only for a step that is required and
                                    // not yet done: optional gives GONE, required with isStatus
                                    // true gives GONE, required with isStatus false gives VISIBLE;
                                    // rows with no matching step keep their current visibility.
                                    vh.layoutSetupAddress.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.PAYMENT.toString())) {
                                    vh.layoutSetupPaymentMethod.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.TRANSPONDER.toString())) {
                                    vh.layoutSetupTransponder.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.VEHICLE.toString())) {
                                    vh.layoutSetupVehicle.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.INITIAL_FUNDS.toString())) {
                                    vh.layoutSetupInitialFund.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }

                                if (step.getName().equalsIgnoreCase(StepModel.StepType.PLACE.toString())) {
                                    vh.layoutSetupPlaceTransponder.setVisibility(step.isOptionalOnBoarding() ? View.GONE : (step.isStatus() ? View.GONE : View.VISIBLE));
                                }
                            }
                        }

                        // Tapping the on-boarding block opens the "notification_1" page with no
                        // title and no data.
                        vh.layout1b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.openPage("notification_1", null, hgActiveTag, null);
                            }
                        });
                    }
                }
                // ----------------------------------------------------------------------
                // layout Recent Activity
                // ----------------------------------------------------------------------
                else if (lm.text1.equalsIgnoreCase("card_recent_activity")) {

                    // Make visibility gone
                    vh.layout1b.setVisibility(View.GONE);
                    vh.layout3.setVisibility(View.GONE);
                    vh.layoutRecentActivity.setVisibility(View.GONE);
                    vh.layoutHelpUser.setVisibility(View.GONE);

                    // With an empty list the recent activity section stays hidden and no nested
                    // adapter is attached.
                    if (lm.list.size() > 0) {
                        vh.layoutRecentActivity.setVisibility(View.VISIBLE);

                        final List listRecentAct = lm.list;

                        // show at most 3 items
                        List listRecentActShort = new ArrayList<>();
                        // Caps the preview at three entries: a list of 5 shows its first 3, and a
                        // list of 2 shows both.
                        for (int i = 0; i < (listRecentAct.size() > 3 ? 3 : listRecentAct.size()); i++) {
                            listRecentActShort.add(listRecentAct.get(i));
                        }

                        // Passing this as the callback lets the nested list reach setViewObs and
                        // openPage on this adapter; f serves both as its context and as its
                        // activity.
                        RecyclerRecentActivity adapter = new RecyclerRecentActivity(this.f, f, this, R.layout.list_item_card_recent_activity, listRecentActShort);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(f);
                        vh.listView_RecentActivity.setLayoutManager(layoutManager);
                        // A new layout manager and adapter are set on every bind, so the preview
                        // always reflects the current list.
                        FuncHelper.setNestedScroll(vh.listView_RecentActivity, false);
                        vh.listView_RecentActivity.setAdapter(adapter);

                        vh.layoutRecentActivity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tap sends the full list to the listener, not the three-item
                                // preview.
                                listener.openPage("card_recent_activity", null, hgActiveTag, listRecentAct);
                            }
                        });

                    }

                }
                // ----------------------------------------------------------------------
                // layout help user
                // ----------------------------------------------------------------------
                else if (lm.text1.equalsIgnoreCase("card_help_user")) {

                    // Make visibility gone
                    vh.layout1b.setVisibility(View.GONE);
                    vh.layout3.setVisibility(View.GONE);
                    vh.layoutRecentActivity.setVisibility(View.GONE);
                    vh.layoutHelpUser.setVisibility(View.GONE);

                    // A null text5 keeps the help section hidden, while an empty string still
                    // shows it.
                    if (lm.text5 != null) {
                        vh.layoutHelpUser.setVisibility(View.VISIBLE);
                        // The HTML is sent to the WebView as Base64 with the "base64" encoding
                        // flag, so characters such as '#' or '%' in the markup are not read as URL
                        // syntax.
                        vh.textContentHelpUser.loadData(Base64.encodeToString(lm.text5.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

                        vh.ic_closeHelpUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // position is the index captured at bind time; the row is removed
                                // locally first, then the listener is told, using the row's text4
                                // as the title.
                                close(position);
                                listener.close("card_help_user", lm.text4);
                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * Does nothing on an empty list; otherwise it removes the row from data and animates the
     * removal.
     */
    private void close(int position) {
        if (data.size() > 0) {
            data.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows from position onward so their click handlers capture their new,
            // shifted positions.
            notifyItemRangeChanged(position, data.size());
        }

    }

    @Override
    public int getItemCount() {
        // The count always follows data, including removals made by close.
        return data.size();
    }

    public void updateListItems(ListObject listObject) {
        // calculateDiff runs at once against the old contents, so the comparison is finished
        // before they are cleared.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommDiffCallback(data, listObject));
        this.data.clear();
        this.data.addAll(listObject);
        // Dispatched after the refill, so the item notifications describe the list the adapter now
        // holds.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Callbacks for the actions of the main menu cards.
     */
    public interface CommRecyclerMainMenu1 {
        /**
         * Opens the page of a card.
         *
         * @param pageName  name of the card
         * @param pageTitle title
         * @param tagHeight measured height of the tag view
         * @param data      additional data
         */
        void openPage(String pageName, String pageTitle, int tagHeight, Object data);

        /**
         * Called with "card_help_user" and the row's text4 after a help card has been removed from
         * the list.
         */
        void close(String pageName, String pageTitle);

        /**
         * Receives the balance section's layout each time a balance row is bound.
         */
        void getViewObsRc1(View view);

        void openParking();

        void openPayQR();

        void openSummary();

        void openTransponderRequest();

        void seeMessageCard(boolean isUrl);

        void closeMessageCard();

        /**
         * The balance section always passes "default" as the id.
         */
        void openAddFund(String id);

        void closeTollTagCard();

        /**
         * Triggered by the send view of the balance section when the account is not blocked.
         */
        void openSendFunds();

    }

    /**
     * Returning the position gives every row its own view type, which lets onCreateViewHolder read
     * the row by viewType; holders are reused only for rows at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
