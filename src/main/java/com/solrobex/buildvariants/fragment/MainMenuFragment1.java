/*
 * Builds the dashboard list from values kept in fields and preferences, and refreshes those values
 * from the server. onCreateMView binds the views and makes one ServiceCallBack that serves as
 * payment, dynamic-card and report listener. It then registers with Home, shows any stored push
 * extras, draws the cards from what is already known and starts refresh. Each reply, whether it
 * arrives through a local listener or through Home, stores its value and calls buildCards, which
 * replaces the whole adapter. The dynamic-card request is chained after the balance reply, and
 * exit stops that chain until the next refresh.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.google.gson.Gson;
import com.solrobex.buildvariants.MVP.view.NotificationActivity;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.AssistanceFulfillmentActivity;
import com.solrobex.buildvariants.activity.Home;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.activity.QRTabActivity;
import com.solrobex.buildvariants.activity.RecentActivity;
import com.solrobex.buildvariants.activity.SendFundsActivity;
import com.solrobex.buildvariants.activity.SummaryActivity;
import com.solrobex.buildvariants.adapter.MainMenuAdapter;
import com.solrobex.buildvariants.adapter.RecyclerMainMenu1;
import com.solrobex.buildvariants.controller.MessageCardController;
import com.solrobex.buildvariants.controller.OrderApiController;
import com.solrobex.buildvariants.controller.SummaryController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.model.MessageCard;
import com.solrobex.buildvariants.model.OrderInfoModel;
import com.solrobex.buildvariants.model.Summary;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;
import com.solrobex.buildvariants.view.LockableNestedScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Dashboard tab of Home: a list of cards (balance, setup progress, tag order, tags back in stock,
 * message, recent activity, statement, weekly report, QR, parking, Home's dynamic card). Balance
 * and dynamic cards are requested without a listener, so their replies go through Home's
 * DataStatic routing and come back through the CommMainMenuAdapter_Fragment1 methods; the rest
 * is fetched here. Home may call in before the view exists, so every value is kept and the list
 * is rebuilt from the kept values.
 */
public class MainMenuFragment1 extends BaseFragment implements MainMenuAdapter.CommMainMenuAdapter_Fragment1,
        RecyclerMainMenu1.CommRecyclerMainMenu1, Home.CommHomeAct {

    /**
     * Log prefix, also passed as the request tag to OrderApiController and SummaryController.
     */
    private final String TAG = this.getClass().getName() + "- MAIN_MENU_1 - ";
    private Unbinder unbinder;

    /**
     * Filled by ButterKnife in onCreateMView and set back to null by unbind in onMDestroyView,
     * which is why buildCards, showArgs and showUpdateBalance check a view before using it.
     */
    @BindView(R.id.title_dashboard) TextView titleDashboard;
    @BindView(R.id.layout_notif_critical) LinearLayout layoutNotifCritical;
    @BindView(R.id.listView) RecyclerView listView;
    @BindView(R.id.info1_notif_critical) TextView titleInfoNotifCritical;
    @BindView(R.id.info2_notif_critical) TextView titleInfo2NotifCritical;
    @BindView(R.id.text_overlay_error_info) TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_overlay_error_info) LinearLayout layoutErrorInfo;
    @BindView(R.id.layout_gray_bg) RelativeLayout layoutGrayBg;
    @BindView(R.id.layout_gray_bg2) RelativeLayout layoutGrayBg2;
    @BindView(R.id.nestedScrollView) LockableNestedScrollView nestedScrollView;
    @BindView(R.id.pullToRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.notification_center) ImageView notificationCenterImage;

    /**
     * Set in onMAttach and cleared in onMDetach; callbacks that may arrive after detach check it
     * for null.
     */
    private FragmentActivity activity;
    /**
     * Set by the host through setHomeListener; buildCards reads the booked parking from it and
     * gives the parking card null when it is unset.
     */
    private Home.ParkingBooked homeListener;
    /**
     * All three point to the same ServiceCallBack made in onCreateMView, so they are null until
     * then.
     */
    private HomeCallBack.Payment paymentListener;
    private HomeCallBack.DynamicCard dynamicCardListener;
    private HomeCallBack.Report reportListener;

    /**
     * Push extras from Home, kept so showArgs can run again once the banner views exist.
     */
    private Map args;
    /**
     * The dynamic card from Home, read by its id and content keys; null hides the card.
     */
    private Map dynamicCard;
    /**
     * Last month's statement, set by the SummaryController reply; null hides the statement card.
     */
    private Summary summary;
    /**
     * JSON text of the whole weekly-usage reply, not just its data list; null hides the report
     * card.
     */
    private String report;
    /**
     * Raw transaction maps of the last reply (RecentActivity takes them as its "list") and the
     * rows built from them for the recent-activity card.
     */
    private List<Map> transactions = new ArrayList<>();
    private List<ListObject> transactionRows = new ArrayList<>();
    /**
     * Set by refresh so the dynamic cards are asked for once the balance reply is in: Home routes
     * listener-less replies by flag, so only one such request is out at a time.
     */
    private boolean dynamicCardPending;
    /**
     * Set by exit and cleared by refresh; while set, setBalance does not send the pending
     * dynamic-card request.
     */
    private boolean exited;

    @OnClick(R.id.layout_notif_critical)
    public void openTransponderPage() {
        // Hidden before leaving so the banner is gone when the user comes back.
        layoutNotifCritical.setVisibility(View.GONE);
        FuncHelper.OPEN_PAGE_TRANSPONDER(activity);
    }

    @OnClick(R.id.notification_center)
    public void openNotificationCenter() {
        startActivity(new Intent(activity, NotificationActivity.class));
    }

    public static MainMenuFragment1 newInstance() {
        return new MainMenuFragment1();
    }

    public void setHomeListener(Home.ParkingBooked homeListener) {
        this.homeListener = homeListener;
    }

    @Override
    public int baseContentView() {
        return R.layout.mainmenu1;
    }

    @Override
    public void onMAttach(Context context) {
        // A host that is an Activity must be a FragmentActivity, since the cast here is not
        // checked further.
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Binding comes first because showArgs and buildCards return early while the views are
        // null.
        unbinder = ButterKnife.bind(this, view);
        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        paymentListener = serviceCallBack;
        dynamicCardListener = serviceCallBack;
        reportListener = serviceCallBack;
        // Registering with Home lets its recent-activity timer reach callRecentAct.
        if (activity instanceof Home) {
            ((Home) activity).setCommHomeAct(this);
        }
        listView.setLayoutManager(new LinearLayoutManager(activity));
        FuncHelper.setNestedScroll(listView, false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is stopped as soon as the requests are sent, not when their replies
                // come in.
                swipeRefresh.setRefreshing(false);
            }
        });
        showArgs();
        // Cards from values already kept are drawn at once, before refresh asks for new ones.
        buildCards();
        refresh();
    }

    /**
     * Asks for everything the cards show: the balance (then the dynamic cards, see
     * dynamicCardPending), recent activity, the last month's statement and the weekly report.
     */
    private void refresh() {
        // A new refresh reopens the chain, so the next balance reply sends the dynamic-card
        // request once.
        exited = false;
        dynamicCardPending = true;
        // The balance request has no listener, so this flag is what lets Home route its reply back
        // to setBalance.
        DataStatic.UPDATE_BALANCE_USER = true;
        paymentListener.fetchWithQueryBalance(activity, "fetchWithQueryBalance", "balance", null);
        callOnlyRecentAct();
        // The tag stock check marks tags as back for a user waiting for one (the available card).
        OrderApiController.price(activity, TAG, new ProcessData() {
            @Override
            public void successPostGetData(Object data) {
                buildCards();
            }

            @Override
            public void errorPostGetData(Object data) {
            }
        });
        // The month goes as text, built by joining the value from FuncHelper.getLastMonth onto an
        // empty string.
        SummaryController.getTotalMonth(TAG, activity, "" + FuncHelper.getLastMonth(), new ProcessData() {
            @Override
            public void successPostGetData(Object data) {
                summary = (Summary) data;
                buildCards();
            }

            @Override
            public void errorPostGetData(Object data) {
            }
        });
        reportListener.fetchWithQueryWeeklyUsage(activity, "fetchWithQueryWeeklyUsage", "weekly-usage", new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {
                Map map = new Gson().fromJson(data.toString(), Map.class);
                // The reply must have a boolean success key, since it is unboxed directly. A
                // failed reply, or one whose data is not a list, keeps the previous report.
                if ((boolean) map.get("success") && map.get("data") instanceof List) {
                    report = data.toString();
                    buildCards();
                }
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "weekly usage - " + data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });
    }

    /**
     * The rows in the order they show. The view is rebuilt with a new adapter each time, since
     * RecyclerMainMenu1 keeps one holder per position.
     */
    private void buildCards() {
        // Before the view exists or after it is unbound, calls only keep their values; the list is
        // drawn from them on the next call that has a view.
        if (listView == null || activity == null) return;
        ListObject cards = new ListObject();
        OnBoardingFlux flux = OnBoardingFlux.getInstance();
        // A missing onboarding flow counts as setup done, so no setup card is shown.
        boolean setupDone = flux == null || flux.allMandatoryStepsCompleted();

        // The balance card is always first; with no stored balance it shows 0.
        cards.add(new ListObject("notification_3", "", getString(R.string.account_balance), balanceText(), 0));
        if (!setupDone) {
            ListObject setup = new ListObject("notification_1");
            setup.bool1 = true;
            setup.text5 = "steps";
            cards.add(setup);
        }
        String orderStatus = PrefHandler.getTagOrderStatus(activity);
        // Needs a stored order id and a status other than delivered, compared without case:
        // Shipped shows the card, DELIVERED hides it.
        if (PrefHandler.getTagOrderID(activity) != null && !PrefHandler.getTagOrderID(activity).isEmpty()
                && orderStatus != null && !orderStatus.isEmpty() && !orderStatus.equalsIgnoreCase("delivered")) {
            ListObject order = new ListObject("notification_0");
            order.bool1 = true;
            order.text5 = orderStatus;
            cards.add(order);
        }
        // Both the stock flag and the user's wish to be told must be set.
        if (PrefHandler.isAvailableToll(activity) && PrefHandler.getPrefNotifyTollTag(activity)) {
            cards.add(new ListObject("card_available_transponder"));
        }
        MessageCard messageCard = DataStatic.messageCard;
        // Each message card shows until closed; isMessageCardClosed reads the closed flag that
        // matches its type.
        if (messageCard != null && !isMessageCardClosed(messageCard)) {
            ListObject message = new ListObject("card_message");
            message.object = messageCard;
            cards.add(message);
        }
        if (dynamicCard != null && dynamicCard.get("content") != null) {
            ListObject help = new ListObject("card_help_user");
            help.text4 = String.valueOf(dynamicCard.get("id"));
            help.text5 = dynamicCard.get("content").toString();
            cards.add(help);
        }
        // An empty transaction list leaves the recent-activity card out.
        if (!transactionRows.isEmpty()) {
            ListObject recent = new ListObject("card_recent_activity");
            recent.list = transactionRows;
            cards.add(recent);
        }
        if (summary != null) {
            ListObject statement = new ListObject("card_summary_statement");
            statement.object = summary;
            cards.add(statement);
        }
        if (report != null) {
            ListObject reportCard = new ListObject("card_report_chart", getString(R.string.dashboard_weekly_usage));
            reportCard.text5 = report;
            cards.add(reportCard);
        }
        if (ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.QR)) {
            cards.add(new ListObject("card_qr"));
        }
        if (ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.PARKING)) {
            ListObject parking = new ListObject("card_parking");
            parking.object = homeListener != null ? homeListener.getParkingBooked() : null;
            cards.add(parking);
        }
        // The adapter also gets !setupDone, which is true while mandatory steps remain.
        listView.setAdapter(new RecyclerMainMenu1(activity, activity, this, R.layout.list_item_main_menu1, cards, !setupDone));
    }

    private String balanceText() {
        String balance = PrefHandler.getUserBalance(activity);
        return balance == null || balance.isEmpty() ? "0" : balance;
    }

    /**
     * The CONGRATS type uses its own pref and every other type shares the welcome pref; 1 means
     * closed, the value closeMessageCard writes.
     */
    private boolean isMessageCardClosed(MessageCard card) {
        if (card.getIconType() == MessageCardController.MessageType.CONGRATS) {
            return PrefHandler.getMessageCardCongrats(activity) == 1;
        }
        return PrefHandler.getMessageCardWelcome(activity) == 1;
    }

    /**
     * A push notification's extras (title, message, critical, info): a critical one shows in the
     * red banner, any other message in the overlay.
     */
    private void showArgs() {
        // Without args, or before the views are bound, nothing is shown; args set before
        // onCreateMView are shown when onCreateMView calls this.
        if (args == null || layoutNotifCritical == null) return;
        Object title = args.get("title"), message = args.get("message"), critical = args.get("critical");
        if (message == null && title == null) return;
        // critical counts as set when it is 1 or true in any case: TRUE goes to the banner, while
        // 0 or a missing value goes to the overlay.
        if (critical != null && (critical.toString().equals("1") || critical.toString().equalsIgnoreCase("true"))) {
            titleInfoNotifCritical.setText(title == null ? "" : title.toString());
            titleInfo2NotifCritical.setText(message == null ? "" : message.toString());
            layoutNotifCritical.setVisibility(View.VISIBLE);
        } else {
            // Message wins over title; title cannot be null here, since the case where both are
            // null returned above.
            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo,
                    message != null ? message.toString() : title.toString(), layoutErrorInfo);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Calls from Home (through MainMenuAdapter)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void setArgs(Map args) {
        this.args = args;
        showArgs();
    }

    /**
     * Home passes null when the balance reply failed; the stored balance is shown then.
     */
    @Override
    public void setBalance(String balance) {
        Timber.d(TAG + "setBalance - " + balance);
        if (balance != null && activity != null) {
            PrefHandler.setUserBalance(balance, activity);
        }
        buildCards();
        // Only the first balance reply after a refresh sends the dynamic-card request, because
        // later ones find the pending flag cleared. The flag is set before the listener-less call
        // so Home sends the reply to setDynamicCard_1.
        if (dynamicCardPending && !exited && activity != null && dynamicCardListener != null) {
            dynamicCardPending = false;
            DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD = true;
            dynamicCardListener.fetchWithQueryListDynamicCard(activity, "fetchWithQueryListDynamicCard", "account", null);
        }
    }

    @Override
    public void setReport(Object userReports) {
        // null clears the report card; anything else is kept as its text.
        report = userReports == null ? null : userReports.toString();
        buildCards();
    }

    @Override
    public void setRecentActivity(Object userActivities) {
        // The passed activities are not used; the list is fetched again.
        callOnlyRecentAct();
    }

    @Override
    public void showUpdateBalance(String balance) {
        // The amount replaces the @ in the added-to-account string, so a balance of 25.00 appears
        // where the @ stood.
        if (layoutErrorInfo == null) return;
        FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo,
                getString(R.string.added_to_your_account).replace("@", balance), layoutErrorInfo);
    }

    @Override
    public void setDynamicCard_1(Object object) {
        // Anything that is not a Map clears the dynamic card.
        dynamicCard = object instanceof Map ? (Map) object : null;
        buildCards();
    }

    @Override
    public void updateStepRegistration() {
        buildCards();
    }

    @Override
    public void exit() {
        exited = true;
    }

    // ---------------------------------------------------------------------------------------------
    // Home's recent-activity timer (CommHomeAct)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void callRecentAct() {
        if (activity != null) {
            // The fetch is started on the UI thread; runOnUiThread runs it at once if the caller
            // is already on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callOnlyRecentAct();
                }
            });
        }
    }

    /**
     * GET payments/activities; each transaction becomes a row of the recent-activity card (title,
     * date, amount, id, the transaction as JSON).
     */
    @Override
    public void callOnlyRecentAct() {
        if (activity == null || paymentListener == null) return;
        paymentListener.fetchWithQueryActivities(activity, "fetchWithQueryActivities", "activities", new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {
                Map map = new Gson().fromJson(data.toString(), Map.class);
                // A failed reply, or one whose data is not an object, leaves the kept rows as they
                // were.
                if (!(boolean) map.get("success") || !(map.get("data") instanceof Map)) return;
                Object list = ((Map) map.get("data")).get("transaction");
                // A transaction value that is not a list becomes an empty one, which removes the
                // card.
                transactions = list instanceof List ? (List<Map>) list : new ArrayList<Map>();
                transactionRows = new ArrayList<>();
                for (Map t : transactions) {
                    // Gson reads every JSON number in an untyped map as Double, which the amount
                    // cast relies on: 12 becomes 12.0 and is formatted with a leading $. The date
                    // is createdDate converted to local time, or else createdAt as it stands,
                    // which reads null when both are missing.
                    ListObject row = new ListObject(String.valueOf(t.get("description")),
                            t.get("createdDate") != null ? FuncHelper.convertUtcToLocal(t.get("createdDate").toString(), null) : String.valueOf(t.get("createdAt")),
                            "$" + FuncHelper.getFormattedCurrency((Double) t.get("amount")), String.valueOf(t.get("transactionId")), 0);
                    // text5 keeps the whole transaction as JSON for the row.
                    row.text5 = new Gson().toJson(t);
                    row.text8 = "";
                    transactionRows.add(row);
                }
                buildCards();
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "activities - " + data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean state) {
                return false;
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Card actions (CommRecyclerMainMenu1)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void openPage(String pageName, String pageTitle, int tagHeight, Object data) {
        Timber.d(TAG + "openPage - " + pageName);
        // Other page names are ignored.
        if ("notification_1".equalsIgnoreCase(pageName)) {
            ((Home) activity).sendToOnBoarding();
        } else if ("notification_0".equalsIgnoreCase(pageName)) {
            // The screen reads the order it is about from the intent.
            OrderInfoModel order = new OrderInfoModel();
            // The order id and date come from the same prefs the order card was built from.
            order.setOrder(PrefHandler.getTagOrderID(activity));
            order.setRequestDate(PrefHandler.getTagOrderDate(activity));
            startActivity(new Intent(activity, AssistanceFulfillmentActivity.class)
                    .putExtra(getString(R.string.bundle_assistance_transaction), order));
        } else if ("card_recent_activity".equalsIgnoreCase(pageName)) {
            // Started from the activity, so Home's request 39 refreshes this card on return.
            MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
            // A copy of the kept transactions goes under list, so later replies do not change what
            // the screen received.
            parcel.put("list", new ArrayList<>(transactions));
            if (pageTitle != null) {
                parcel.put("id", pageTitle);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("RECENT_ACTIVITY", parcel);
            Intent intent = new Intent(activity, RecentActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 39);
        }
    }

    /**
     * Closing Home's dynamic card dismisses it on the server too.
     */
    @Override
    public void close(String pageName, String pageTitle) {
        // The card is dropped here at once. The flag set before the listener-less call lets Home
        // route the delete reply, and pageTitle is sent as the card to delete.
        dynamicCard = null;
        DataStatic.DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD = true;
        dynamicCardListener.fetchWithDeleteListDynamicCard(activity, "fetchWithDeleteListDynamicCard", pageTitle);
    }

    @Override
    public void getViewObsRc1(View view) {
    }

    /**
     * Index 1 is the map tab in ListData's tab order.
     */
    @Override
    public void openParking() {
        ((Home) activity).selectTab(1);
    }

    @Override
    public void openPayQR() {
        startActivity(new Intent(activity, QRTabActivity.class));
    }

    @Override
    public void openSummary() {
        startActivity(new Intent(activity, SummaryActivity.class));
    }

    /**
     * Opens the same onboarding flow as the setup card.
     */
    @Override
    public void openTransponderRequest() {
        ((Home) activity).sendToOnBoarding();
    }

    @Override
    public void seeMessageCard(boolean isUrl) {
    }

    @Override
    public void closeMessageCard() {
        // Writes the closed flag that isMessageCardClosed reads for this type; with no message
        // card the welcome flag is set.
        if (DataStatic.messageCard != null && DataStatic.messageCard.getIconType() == MessageCardController.MessageType.CONGRATS) {
            PrefHandler.setMessageCardCongrats(1, activity);
        } else {
            PrefHandler.setMessageCardWelcome(1, activity);
        }
        buildCards();
    }

    /**
     * The add-funds sheet lives in Home: the flag makes Home open it with the card list.
     */
    @Override
    public void openAddFund(String id) {
        // Set before the listener-less request so Home knows to open the sheet with the returned
        // cards.
        DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = true;
        paymentListener.fetchWithQueryListCards(activity, "fetchWithQueryListCards", "payments");
    }

    @Override
    public void closeTollTagCard() {
        // The rebuild re-reads the two prefs that decide whether the available-tag card shows.
        buildCards();
    }

    @Override
    public void openSendFunds() {
        startActivity(new Intent(activity, SendFundsActivity.class));
    }

    // ---------------------------------------------------------------------------------------------
    // BaseFragment relays
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onMDetach() {
        // Clearing it makes later replies stop at the activity null checks.
        activity = null;
    }

    @Override
    public void onMDestroyView() {
        if (unbinder != null) {
            // unbind sets the bound views back to null, which the view checks rely on once the
            // view is gone.
            unbinder.unbind();
            unbinder = null;
        }
    }
}
