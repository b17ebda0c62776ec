/*
 * Runs the main screen: three tabs in a pager that can't be swiped, plus a bottom sheet for adding
 * funds, tied to location updates, timers and server replies. Lifecycle hooks from BuildActivity
 * set up the views, the Google API client and the tabs, and stop a background service while the
 * screen is shown. Replies arrive in successPostGetData and errorPostGetData, which tell request
 * kinds apart by DataStatic flags that each caller sets before its request. Card data from replies
 * and dialogs fills shared fields that initAddFunds and next() read. Two one-second timers refresh
 * the map location and recent activity.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.calravan.soft.ino.base.view.FreeDialog;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.MainMenuAdapter;
import com.solrobex.buildvariants.adapter.RecyclerPaymentMethod;
import com.solrobex.buildvariants.base.view.CustomTabLayout;
import com.solrobex.buildvariants.controller.MessageCardController;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.controller.TollTagController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.Facility;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.presenter.ServiceAddFundsMinimal;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.service.Utils;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.NonSwipeableViewPager;
import com.solrobex.buildvariants.utils.Permission;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;
import com.suke.widget.SwitchButton;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class Home extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MainMenuAdapter.CommMainMenuAdapter, MainMenuAdapter.CommMainMenuAdapter_FHome_Fragment2 {

    /**
     * Log prefix built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName() + "- HOME_ACTIVITY - ";
    /**
     * Passed to setPagingEnabled in setTabsMenuAdapter; false means pages change only through the
     * tab bar or selectTab, never by a swipe.
     */
    private final boolean swipeEnabled = false;
    /**
     * Views bound by ButterKnife.bind in onCreateActivity; each field is null until that call has
     * run.
     */
    @BindView(R.id.tabs)
    CustomTabLayout customTabLayout;
    @BindView(R.id.viewpager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.layout_get_directions)
    LinearLayout layoutGetDirections;
    @BindView(R.id.text_card_brand)
    TextView textCardBrand;
    @BindView(R.id.img_brand)
    ImageView imgBrand;
    @BindView(R.id.title_fund_prefix)
    TextView titleFundsPrefix;
    @BindView(R.id.title_fund_suffix)
    TextView titleFundsSuffix;
    @BindView(R.id.title_balance_below_prefix)
    TextView titleBalanceBelowPrefix;
    @BindView(R.id.title_balance_below_suffix)
    TextView titleBalanceBelowSuffix;
    @BindView(R.id.title_balance_reload_prefix)
    TextView titleBalanceReloadPrefix;
    @BindView(R.id.title_balance_reload_suffix)
    TextView titleBalanceReloadSuffix;
    @BindView(R.id.initial_funding_text_placeholder)
    TextView placeHolderInitial;
    @BindView(R.id.layout_balance_reload)
    LinearLayout layoutBalanceReload;
    @BindView(R.id.edit_count_fund)
    EditText editCountFund;
    @BindView(R.id.edit_balance_below)
    EditText editBalanceBelow;
    @BindView(R.id.edit_balance_reload)
    EditText editBalanceReload;
    @BindView(R.id.minimum_below)
    TextView minimumBelow;
    @BindView(R.id.minimum_reload)
    TextView minimumReload;
    @BindView(R.id.layout_dolater)
    VADOButton layoutDoLater;
    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;
    @BindView(R.id.universal_sheet)
    UniversalSheet universalSheet;
    @BindView(R.id.switch_auto_reload)
    SwitchButton switchAutoReload;
    @BindView(R.id.title_finish_add_funds)
    TextView titleAddFunds;
    @BindView(R.id.textView10)
    TextView subtitleAddFunds;
    /**
     * Details of the card chosen for a top-up, filled from the card-list reply, addReqFunds and
     * the payment-method dialog, and read by initAddFunds and next(). Each starts as "" so the
     * equalsIgnoreCase tests on them work before any card is known.
     */
    String cardId = "", cardNumber = "", cardBrand = "", cardMonth = "", cardYear = "", CCNumber_GetLast4 = "", paymentMethods = "", paymentType = "";
    private FragmentActivity activity;
    private Intent args;
    /**
     * Set to false in onCreateActivity; while true, reply handlers skip the dashboard updates and
     * onActivityDestroy requests the registration status.
     */
    private boolean exitFromDashboard;
    private RecyclerPaymentMethod adapter;
    private MainMenuAdapter mainMenuAdapter;
    private Map<String, Object> dataArgs;
    /**
     * Raw map from the parcel the previous screen sent; when present, onBuildActivityCreated reads
     * its "balance" entry and adds it to the stored balance.
     */
    private Map parcelMap;
    private CommHome listener;
    private ListObject listPm;
    /**
     * Created in onBuildActivityCreated and shared by every method that moves the Get Directions
     * button, so none of them may run before that.
     */
    private RelativeLayout.LayoutParams layoutParamsBtnDirection;
    /**
     * Becomes true once a card-list reply holds a card; while it stays true, a later empty list
     * still opens the top-up sheet.
     */
    private boolean hasPaymentMethod;
    /**
     * Set in onActivityPause and cleared at the end of onActivityResume; onActivityResume and
     * onConnected test it to tell a resume after a pause from the first one.
     */
    private boolean actHasPaused;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * presentLocation keeps the location permission request to one per resume; both flags are
     * reset in onActivityResume.
     */
    private boolean presentLocation, presentStorage;
    /**
     * 0 until the first location fix has been sent to the map tab, then 1 for the rest of the
     * activity's life.
     */
    private int countLocationChanged;
    private Location mLocation;
    private HomeCallBack.Registration registrationListener;
    private HomeCallBack.Payment paymentListener;
    private HomeCallBack.Settings settingsListner;
    /**
     * timer drives the map location refresh and timerRecentAct the recent-activity refresh; each
     * is null while its timer is stopped.
     */
    private Timer timer, timerRecentAct;
    private TimerTask timerTask;
    private TimerTask timerTaskRecentAct;
    /**
     * Amounts typed in the sheet, in dollars: the top-up itself and the two auto-reload
     * thresholds.
     */
    private double minimalFund, minimalBalanceBelow, minimalBalanceReload;
    /**
     * Minimums read from preferences and rounded up to whole dollars in initAddFunds;
     * maxTransacLimitComparator is the top-up amount from which next() asks for confirmation
     * first.
     */
    private int minimalFundComparator, minimalBalanceBelowComparator,
            minimalBalanceReloadComparator, maxTransacLimitComparator;
    /**
     * AutoReload holds the server's setting; the three isInEdit flags name the field being typed
     * in; isUserAutoReload follows the switch; IsRunAddFunds marks a sent top-up so its reply
     * updates the balance.
     */
    private boolean AutoReload, isInEdit_MinimalFund, isInEdit_MinimalBalanceBelow,
            isInEdit_MinimalBalanceReload, isUserAutoReload, firstOpenInitFunds,
            firstOpenBottomSheet, IsRunAddFunds;
    /**
     * listMapPm holds cards from the server, listNewMapPm cards added during this session through
     * addReqFunds; the payment-method dialog lists both.
     */
    private List listMapPm, listNewMapPm;
    private ServiceAddFundsMinimal service;
    private String BankName;
    /**
     * Gap passed to VerticalSpaceItemDecoration between rows of the payment-method list.
     */
    private final int VERTICAL_ITEM_SPACE = 30;
    /**
     * Tick counts of the two timers; each is reset to 0 when its timer stops.
     */
    private int counterTimer = 0, counterTimerRecentAct = 0;
    /**
     * Thresholds in one-second ticks: the map refresh fires after 120 ticks and the
     * recent-activity refresh every 45.
     */
    private long  TIME_REFRESH_TRIGGER_CURRENT_LOC = 120, TIME_REFRESH_TRIGGER_RECENT_ACT= 45;
    /**
     * Live toll-tag list, created on the first sendToOnBoarding call and reused on later calls.
     */
    private LiveData<List<TollTagModel>> tollTagController;
    private CommHomeAct commHomeAct;
    /**
     * Facility last stored through the ParkingBooked holder set up in setTabsMenuAdapter; pages
     * read it back from there.
     */
    Facility facility;
    @OnClick(R.id.layout_get_directions)
    public void showDirections(){
        setNormalDirectionPos();
        layoutGetDirections.setVisibility(View.GONE);
        mainMenuAdapter.setLocDirections_Fragment2();
    }

    @Override
    public void setDirections(int margin) {

        Timber.d(TAG + "HEIGHT_TOP_MARGIN_GETDIRECTIONS - " + margin);

        layoutParamsBtnDirection.setMargins(0, margin * 2, 0, 0);
        layoutGetDirections.setLayoutParams(layoutParamsBtnDirection);
        layoutGetDirections.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeDirectios() {
        setNormalDirectionPos();
        layoutGetDirections.setVisibility(View.GONE);
    }

    public void setListener(CommHome listener) {
        this.listener = listener;
    }

    /**
     * Parks the button by setting its top margin to the full screen height, which puts it below
     * the visible area; a 2000 px screen gives a 2000 px margin.
     */
    private void setNormalDirectionPos() {
        int height = ScreenSize.instance(activity).getHeight();
        layoutParamsBtnDirection.setMargins(0, height, 0, 0);
        layoutGetDirections.setLayoutParams(layoutParamsBtnDirection);
        layoutGetDirections.requestLayout();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Timber.d(TAG + "ON_CREATE_CALLED");

        activity = this;

        AppDataBase.init(this);

        if(OnBoardingFlux.getInstance() == null){
            StepController stepController = new StepController();
            LiveData<List<StepModel>> stepPromise = stepController.getSteps();
            // OnBoardingFlux is filled only when the step list arrives, which can be after this
            // method returns, so code reading the instance straight away may still find none.
            stepPromise.observe(activity, new Observer<List<StepModel>>() {
                @Override
                public void onChanged(List<StepModel> stepModels) {
                    OnBoardingFlux.init(stepModels);
                }
            });
        }

        // Intercom init
        if(PrefHandler.getUserId(activity) != null){
            // The user is identified with the support chat client only when a stored user id
            // exists; the stored push token is then sent so its notifications reach this device.
            Registration registration = Registration.create().withUserId(PrefHandler.getUserId(activity));
            Intercom.client().registerIdentifiedUser(registration);

            // Intercom Token push notification
            IntercomPushClient intercomPushClient = new IntercomPushClient();
            intercomPushClient.sendTokenToIntercom(getApplication(), PrefHandler.getTokenIdFirebaseNotif(activity));
        }

        // Static globals shared with other screens: the current activity, and a flag that the user
        // is no longer new.
        DataStatic.STC_FRAGMENT_ACTIVITY = activity;
        DataStatic.IS_NEW_USER = false;
        countLocationChanged = 0;

        setStatusBarBackground(activity);

        ButterKnife.bind(this);

        // The launch intent is kept so onSaveInstanceState can read the same extras later.
        args = getIntent();

        exitFromDashboard = false;

        // Marks the user as logged in with the app open; onActivityDestroy sets it back to false.
        FuncHelper.SET_USER_HAVE_LOG_IN_OR_CLOSEAPPS(true);

        boolean IsRun = Utils.isMainServiceRunning(activity);

        Timber.d(TAG + "Data_Success Background Service - " + IsRun);

        // The background service is stopped while this screen is in front and started again in
        // onActivityPause and onActivityDestroy.
        Utils.stopMainService(activity.getApplicationContext(), true);

        // Clears the logout flag so successPostGetData doesn't treat replies as logout replies.
        DataStatic.LOGOUT_APPS = false;

        // All four notification extras are stored even when some are null; a launch without extras
        // leaves dataArgs null.
        if (args.getExtras() != null) {
            String title = args.getStringExtra("title");
            String message = args.getStringExtra("message");
            String critical = args.getStringExtra("critical");
            String info = args.getStringExtra("info");

            Timber.d(TAG + "NOTIFICATION_DATA -> TITLE= " + title + " | MESSAGE=" + message +
                    " | critical= " + critical + " | info= " + info);

            dataArgs = new HashMap<>();
            dataArgs.put("title", title);
            dataArgs.put("message", message);
            dataArgs.put("critical", critical);
            dataArgs.put("info", info);
        }

        // Display messages
        getMessage();


    }

    private void setStatusBarBackground(FragmentActivity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later the navigation bar is made translucent.
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Sets or clears bits in the window flags; e.g. flags 0b0101 with bits 0b0100 and on false
     * gives 0b0001, and with on true stays 0b0101.
     */
    private void setWindowFlag(FragmentActivity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setTabsMenuAdapter(int index) {

        mainMenuAdapter = new MainMenuAdapter(activity.getSupportFragmentManager(), activity);
        mainMenuAdapter.setListener(this);
        // Holder through which the pages store and read back the booked facility, kept in the
        // activity's facility field.
        mainMenuAdapter.setHomeListener(new ParkingBooked() {
            @Override
            public void parkingBooked(Facility mFacility) {
                facility = mFacility;
            }

            @Override
            public Facility getParkingBooked() {
                return facility;
            }

        });

        // Debug output only; the adapter was created just above, so it is never null at this
        // point.
        Timber.d("setTabsMenuAdapter mainMenuAdapter == null " + (mainMenuAdapter == null));
        Timber.d("setTabsMenuAdapter viewPager == null " + (viewPager == null));

        if (mainMenuAdapter != null) {
            Timber.d("setTabsMenuAdapter mainMenuAdapter 0" + mainMenuAdapter.getCount());
            Timber.d("setTabsMenuAdapter mainMenuAdapter 1"+ mainMenuAdapter.getItem(0));
            Timber.d("setTabsMenuAdapter mainMenuAdapter 2"+ mainMenuAdapter.getItem(1));
            Timber.d("setTabsMenuAdapter mainMenuAdapter 3"+ mainMenuAdapter.getItem(2));
        }
        viewPager.setAdapter(mainMenuAdapter);
        // With three pages, a limit of 3 keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(index);

        customTabLayout.setupWithViewPager(viewPager);
        customTabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));

        // Each tab gets the adapter's custom view and only the starting tab is drawn as selected;
        // the listener set above handles later changes.
        for (int i = 0; i < customTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = customTabLayout.getTabAt(i);
            tab.setCustomView(mainMenuAdapter.getTabView(i));

            if (i == index) {
                mainMenuAdapter.setSelectedTab(customTabLayout, i, true);
            }
        }

        // dataArgs is null unless notification extras or a saved state filled it.
        mainMenuAdapter.setArgs_Fragment1(dataArgs);
        mainMenuAdapter.setDirections_Fragment2(activity);
        viewPager.setPagingEnabled(swipeEnabled);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (args.getExtras() != null) {
            String title = args.getStringExtra("title");
            String message = args.getStringExtra("message");
            String critical = args.getStringExtra("critical");
            String info = args.getStringExtra("info");

            outState.putString("title", title);
            outState.putString("message", message);
            outState.putString("critical", critical);
            outState.putString("info", info);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("title");
            String message = savedInstanceState.getString("message");
            String critical = savedInstanceState.getString("critical");
            String info = savedInstanceState.getString("info");

            Timber.d(TAG + "NOTIFICATION_DATA -> TITLE= " + title + " | MESSAGE=" + message +
                    " | critical= " + critical + " | info= " + info);
            dataArgs = new HashMap<>();
            dataArgs.put("title", title);
            dataArgs.put("message", message);
            dataArgs.put("critical", critical);
            dataArgs.put("info", info);
        }
    }

    /**
     * Animates the directions button's top margin from pos to newpos over speed milliseconds; e.g.
     * 2000 to 300 over 250 ms slides it up. The button becomes visible 100 ms after the start, not
     * at the end.
     */
    private void smoothMarginChange(int pos, int newpos, int speed) {
        ValueAnimator a = ValueAnimator.ofInt(pos, newpos);
        a.setDuration(speed);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int top = (Integer) animation.getAnimatedValue();
                layoutParamsBtnDirection.topMargin = top;
                layoutGetDirections.setLayoutParams(layoutParamsBtnDirection);
                layoutGetDirections.requestLayout();
            }
        });
        a.start();

        // Show button Get Directions
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutGetDirections.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void onActivityResume() {
        Timber.d(TAG + "ON_START_CALLED" + !actHasPaused);

        if (!actHasPaused) {
            setTabsMenuAdapter(0);

        }

        actHasPaused = false;
        presentLocation = false;
        presentStorage = false;

        Timber.d(TAG + "ON_ACTIVITY_RESUME");
        boolean IsRun = Utils.isMainServiceRunning(activity);
        Timber.d(TAG + "IsRun_Background Service - " + IsRun);

        Timber.d(TAG + "RESUMED_END_BACKGROUND_SERVICE");

        if (IsRun) {
            Utils.stopMainService(getApplicationContext(), true);
        }

        // Restarting resets the tick count, so the first recent-activity refresh comes 45 seconds
        // after each resume.
        startTimerRecentAct();


        // Handle a pending intent
         if(DataStatic.hasPendingIntent){
             // The pending target is set by other screens in DataStatic; sendFromIntent clears it,
             // so it runs once.
             sendFromIntent();
         }



    }

    /**
     * Acts on DataStatic.goToIntent and then clears it. The first two cases read the
     * OnBoardingFlux instance directly, so it must exist before this runs.
     */
    private  void sendFromIntent(){
        switch (DataStatic.goToIntent){
            // Onboarding opens only when a mandatory step is still open; with all steps done
            // nothing happens.
            case ORDER_TOLL_TAG:
                if(!OnBoardingFlux.getInstance().allMandatoryStepsCompleted()){
                    sendToOnBoarding();
                }
            break;
            case DASHBOARD_TOP_UP:
                // The flag marks the coming card-list reply for the add-funds branch of
                // successPostGetData, which then opens the top-up sheet.
                if(OnBoardingFlux.getInstance().allMandatoryStepsCompleted()){
                    DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = true;
                    if(paymentListener != null){
                        paymentListener.fetchWithQueryListCards(activity,
                                "fetchWithQueryListCards", "payments");
                    }
                }
            break;
            case LINK_ACCOUNT:
            {
                Intent intent = new Intent(activity, LinkAccountActivity.class);
                startActivity(intent);
            }
            break;
        }

        // Cleared for every target, including ones no case matches.
        DataStatic.hasPendingIntent = false;
        DataStatic.goToIntent = null;
    }

    /**
     * Starts onboarding from the dashboard. The toll-tag list is observed once: the observer
     * removes itself after the first value, so later database changes don't restart onboarding.
     */
    public void sendToOnBoarding(){
        if(tollTagController == null){
            TollTagController tollTagController = new TollTagController();
            this.tollTagController = tollTagController.getTollTags();
        }

        this.tollTagController.observe(activity, new Observer<List<TollTagModel>>() {
            @Override
            public void onChanged(List<TollTagModel> tollTagModels) {
                // A toll tag counts as requested or paired when one is stored, when the saved
                // registration step says the order is complete, or when an order id exists and its
                // status is "sent" or "ordered", in any letter case.
                if(tollTagModels.size() != 0){
                    OnBoardingFlux.getInstance().setTollTagRequestOrPaired(true);
                }else{
                    // Check if toll tag has order
                    Map step = PrefHandler.getStepRegistration(activity);
                    String orderId = PrefHandler.getTagOrderID(activity);
                    String status = PrefHandler.getTagOrderStatus(activity);

                   // The stored step map may lack this key; a missing value counts as false.
                   boolean orderCompleted = (step.get("transponder_order_completed") == null)?false: (boolean) step.get("transponder_order_completed");

                    if(orderCompleted
                            || (orderId != null && (status.equalsIgnoreCase("sent") || status.equalsIgnoreCase("ordered")))){
                        OnBoardingFlux.getInstance().setTollTagRequestOrPaired(true);
                    }
                }

                // The onboarding state is set before sendToFirstStep so the first step opens as
                // started from the dashboard, without a snackbar.
                OnBoardingFlux.getInstance().setOnBoarding(true);
                OnBoardingFlux.getInstance().setFromDashboard(true);
                OnBoardingFlux.getInstance().setSendSnackBar(false);
                OnBoardingFlux.getInstance().setTextSnackBar("");
                OnBoardingFlux.getInstance().sendToFirstStep(activity);

                tollTagController.removeObserver(this);
            }
        });
    }

    @Override
    public void onActivityPause() {
        Timber.d(TAG + "ON_ACTIVITY_PAUSED");

        actHasPaused = true;

        stoptimertaskRecentAct();
        stoptimertask();

        boolean IsRun = Utils.isMainServiceRunning(activity);
        Timber.d(TAG + "IsRun_Background Service - " + IsRun);

        Timber.d(TAG + "PAUSED_START_BACKGROUND_SERVICE");

        if (!IsRun) {
            Utils.startMainService(getApplicationContext());
        }

        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    /**
     * Requests the balance through a private listener only to learn whether the account still
     * exists; a failed reply whose errors.messages text contains "user not found", ignoring case
     * and spaces, logs the user out.
     */
    private void testIfUserExists(final String methodName, final String paramType) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - TEST_USER_EXISTS - " + response.toString());

                Map<String, Object> dataMap = new Gson().fromJson(response.toString(), Map.class);
                boolean success = (boolean) dataMap.get("success");

                if (!success) {
                    Timber.d(TAG + "Data_GETError - " + success);

                    LinkedTreeMap dataError = (LinkedTreeMap) dataMap.get("errors");
                    String dataMessErr = new Gson().toJson(dataError);
                    Map<String, Object> errmap = new Gson().fromJson(dataMessErr, Map.class);
                    String message = errmap.get("messages").toString();

                    Timber.d(TAG + "Data_GETError ErrorMsg - " + message);

                    // Whitespace is removed and the text lowercased first, so "User Not Found"
                    // becomes "usernotfound" and matches.
                    if (message.replaceAll("\\s", "").toLowerCase().indexOf("usernotfound") != -1) {
                        logoutApp();
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - TEST_USER_EXISTS- " + response.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean isVerify) {
                return false;
            }
        };
        paymentListener.fetchWithQueryBalance(activity, methodName, paramType, listener);
    }

    @Override
    public void onActivityDestroy() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        Timber.d(TAG + "ExitFromDashboard - " + exitFromDashboard);
        Timber.d(TAG + "THE_ACTIVITY_DESTROY");
        if (PrefHandler.getUserName(activity) != null && !PrefHandler.getUserName(activity).equalsIgnoreCase("")) {
            FuncHelper.SET_USER_HAVE_LOG_IN_OR_CLOSEAPPS(false);

            Timber.d(TAG + "START_BACKGROUND_SERVICE");
            Utils.startMainService(getApplicationContext());

            if (exitFromDashboard) {
                hitFetchWithQueryRegistrationStatus("fetchWithQueryRegistrationStatus", "registrationStatus");
            }
        }

        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (universalSheet.isShowing()) {
                universalSheet.closed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityFinish() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        Timber.d(TAG + "THE_ACTIVITY_FINISH");
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.d(TAG + "REQUEST CODE - " + requestCode + " | " + permissions);

        // The four location request codes are handled alike. With a connected client, location
        // updates start and the last known location is stored.
        if (requestCode == Permission.PERMISSION_REQUEST_ACCESS_FINE_LOCATION
                || requestCode == Permission.PERMISSION_REQUEST_ACCESS_FINE_LOCATION_ABOVE6
                || requestCode == Permission.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION
                || requestCode == Permission.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION_ABOVE6) {

            if (mGoogleApiClient.isConnected()) {
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

                FuncHelper.startLocationUpdates(activity, mGoogleApiClient, mLocationRequest, this);
                // The fused provider returns null when no position is known yet; that value is
                // passed on unchanged.
                mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                FuncHelper.setUserDataLocation(activity, mLocation, mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + "DASHBOARD_ACT_RESULT_reqcode_resultcode = " + requestCode + " | " + resultCode);

        switch (requestCode) {
            case 24:
                if (data != null) {
                    // The result extra must equal "1", in any case, for anything to happen.
                    if (data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                        FuncHelper.showLocationDialog(activity, mGoogleApiClient, mLocationRequest);
                    }
                }
            break;

            case 41:
                if (data != null) {
                    if (data.getStringExtra("success_submit_new_data").equalsIgnoreCase("1")) {
                        addReqFunds(data);
                    }
                }

            break;

                case 39:
                // Relies on setCommHomeAct having been called before this result arrives.
                commHomeAct.callOnlyRecentAct();
            break;

            case 32:
                if (data != null) {
                    if (data.getStringExtra("successSubmit").equalsIgnoreCase("1")) {
                        addReqFunds(data);
                    }
                }
            break;

            case 67:
                switch (resultCode) {
                    // Accepted: the preference and the map tab are told location is on, and 500 ms
                    // later the stored coordinates, when present, are sent to the map tab.
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        PrefHandler.setTurnOnLocationService(true, activity);
                        mainMenuAdapter.setEnableProviderOrGps(true);

                        Timber.d(TAG + "SET_PROVIDER_GPS ENABLE FINE - TRUE");

                        FuncHelper.setUserDataLocation(activity, mLocation, mGoogleApiClient, mLocationRequest, this);

                        // Set user location on side Map
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (PrefHandler.getDataLocation(activity) != null) {
                                    Map<String, String> dataLocation = PrefHandler.getDataLocation(activity);
                                    Timber.d(TAG + "FIRST_CONNECT -> LATITUDE - " + dataLocation.get("latitude") +
                                            " | LONGITUDE - " + dataLocation.get("longitude"));
                                    Map<String, Object> dataUserLatLng = new HashMap<>();
                                    dataUserLatLng.put("latitude", dataLocation.get("latitude"));
                                    dataUserLatLng.put("longitude", dataLocation.get("longitude"));

                                    mainMenuAdapter.setUserLocation_Fragment2(dataUserLatLng);
                                }
                            }
                        }, 500);

                        break;
                    // Declined: location is recorded as off and the map tab is told so; no
                    // position is sent.
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        PrefHandler.setTurnOnLocationService(false, activity);
                        mainMenuAdapter.setEnableProviderOrGps(false);

                        Timber.d(TAG + "SET_PROVIDER_GPS ENABLE FINE - FALSE");
                        break;
                }
            break;
        }
    }

    /**
     * Takes a card from a result intent and adds it to listNewMapPm for the payment-method dialog.
     * The "data" extra is either a JSON object or a pipe-joined string; a null or empty extra, or
     * text of neither form, changes nothing.
     */
    private void addReqFunds(Intent data) {
        String cardIDint = data.getStringExtra("data");

        Timber.d(TAG + "REQUEST_TO_ADD_FUND - " + cardIDint);

        if (cardIDint != null && !cardIDint.isEmpty()) {
            if (cardIDint.startsWith("{")) {
                Map<String, Object> newData = new Gson().fromJson(cardIDint, Map.class);
                String accountId = "";

                // accountId is always "" here, so this test is true when insName is missing or
                // non-empty and the account id becomes cardId; only an empty insName takes the
                // card branch.
                if (!accountId.equalsIgnoreCase((String) newData.get("insName"))) {
                    cardId = (String) newData.get("accountId");
                } else {

                    cardId = (String) newData.get("card_id");
                    cardBrand = (String) newData.get("card_brand");
                    String val = "";

                    if (newData.get("paymentMethods") != null) {
                        val = (String) newData.get("paymentMethods");
                    }
                    paymentMethods = val;

                    // Google Pay shows its icon in place of the card label; every other method
                    // shows the text label.
                    if (paymentMethods.equalsIgnoreCase("googlePay")) {
                        imgBrand.setImageDrawable(activity.getDrawable(R.drawable.ic_cc_gpay));
                        imgBrand.setVisibility(View.VISIBLE);
                        textCardBrand.setVisibility(View.GONE);
                    } else {
                        imgBrand.setVisibility(View.GONE);
                        textCardBrand.setVisibility(View.VISIBLE);
                    }
                }

                // The entry uses the keys the payment-method dialog reads; in the account branch
                // cardBrand and paymentMethods keep whatever values they held before.
                Map<String, Object> col = new HashMap<>();
                col.put("paymentTypes", paymentType);
                col.put("cardNumber", cardBrand);
                col.put("id", cardId);
                col.put("paymentMethods", paymentMethods);

                Timber.d(TAG + "REQUEST_CARD_ID - " + cardId);
                listNewMapPm.add(col);
            } else if (cardIDint.contains("|")) {
                // Fields are type|label|id|method; e.g. "card|Visa 4242|c_1|googlePay" gives type
                // "card", label "Visa 4242", id "c_1" and shows the Google Pay icon. At least four
                // fields are needed.
                String[] delimit = cardIDint.split("\\|");

                String brandText = delimit[1];
                textCardBrand.setText(brandText);
                cardId = delimit[2];

                if (delimit[3].equalsIgnoreCase("googlePay")) {
                    imgBrand.setImageDrawable(activity.getDrawable(R.drawable.ic_cc_gpay));
                    imgBrand.setVisibility(View.VISIBLE);
                    textCardBrand.setVisibility(View.GONE);
                } else if (delimit[3].equalsIgnoreCase("applePay")) {
                    imgBrand.setImageDrawable(activity.getDrawable(R.drawable.ic_cc_applepay));
                    imgBrand.setVisibility(View.VISIBLE);
                    textCardBrand.setVisibility(View.GONE);
                } else {
                    imgBrand.setVisibility(View.GONE);
                    textCardBrand.setVisibility(View.VISIBLE);
                }

                Map<String, Object> col = new HashMap<>();
                col.put("paymentTypes", delimit[0]);
                col.put("cardNumber", delimit[1]);
                col.put("id", delimit[2]);
                col.put("paymentMethods", delimit[3]);

                Timber.d(TAG + "REQUEST_CARD_ID - " + delimit[2]);
                listNewMapPm.add(col);
            }
        }
    }

    @Override
    public void onBuildActivityCreated() {
        Timber.d(TAG + "ON_BUILD_CALLED");
        firstOpenInitFunds = true;
        listNewMapPm = new ArrayList<>();
        // Must exist before setDirections, closeDirectios or smoothMarginChange run, since all of
        // them set margins on it.
        layoutParamsBtnDirection = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stored globally so other code can tell whether the device has GPS.
        DataStatic.isSupportGps = FuncHelper.hasGPSDevice(activity);

        setServiceListener();
        // The callbacks are set first because the tab pages and later requests use
        // paymentListener.
        setTabsMenuAdapter(0);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(customTabLayout));
        onTabSelectedListener(viewPager);

        // Build GoogleApiClient
        mGoogleApiClient = FuncHelper.initGoogleApiClient(activity);
        mGoogleApiClient.connect();

        // Location settings
        mLocationRequest = FuncHelper.initLocationRequest(activity);
        boolean isLocationEnable = FuncHelper.isLocationEnabled_new(activity);

        // With location off the user is asked to turn it on; otherwise the preference records it
        // as on.
        if (!isLocationEnable) {
            FuncHelper.showLocationDialog(activity, mGoogleApiClient, mLocationRequest);
        } else {
            PrefHandler.setTurnOnLocationService(true, activity);
        }

        if (parcelMap != null) {
            Timber.d(TAG + "PARCEL_DATA_BALANCE - " + parcelMap.get("balance").toString());

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    String amount = parcelMap.get("balance").toString();
                    mainMenuAdapter.showUpdateBalance_Fragment1(amount);

                    // Commas are removed before parsing, so "1,250.50" becomes 1250.5, which
                    // setActualBalance adds to the stored balance.
                    double balanceDouble = Double.parseDouble(amount.replace(",", ""));
                    setActualBalance(balanceDouble);
                }
            }, 600);
        }

        // The reply fills AutoReload and the threshold fields before the sheet first opens.
        hitFetchWithQueryAutoReload("fetchWithQueryAutoReload", "auto-reload");

        startTimerRecentAct();
    }



    /**
     * Loads message cards through MessageCardController for this activity.
     */
    private void getMessage(){
        MessageCardController.getMessages(TAG, activity);
    }

    /**
     * One ServiceCallBack object serves as the registration, payment and settings callbacks.
     */
    private void setServiceListener() {
        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        registrationListener = serviceCallBack;
        paymentListener = serviceCallBack;
        settingsListner = serviceCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void hitFetchWithQueryRegistrationStatus(String methodName, String paramType) {
        registrationListener.fetchWithQueryRegistrationStatus(activity, methodName, paramType);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer openAnim, Integer closeAnim) {
        // Uses the animations the caller passes.
        overridePendingTransition(openAnim, closeAnim);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer openAnim, Integer closeAnim) {
        // Ignores its arguments and always uses the smooth change animations.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public View setViewTreeObserverActivity() {
        return customTabLayout;
    }

    @Override
    public void getViewTreeObserverActivity() {
        // The height goes to the map tab only once measured, since it reads 0 before layout.
        int heightTab = customTabLayout.getMeasuredHeight();
        if (heightTab > 0) {
            Timber.d(TAG + "HEIGHT_OF_TABS - " + heightTab);
            mainMenuAdapter.getHeightTab_Fragment2(heightTab);
        }
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapObject) {
        parcelMap = mapObject.getMap();

        Timber.d(TAG + "PARCEL_MAP - " + parcelMap);
    }

    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "Data_Success 1 - " + response.toString());

        Map<String, Object> dataMap = new Gson().fromJson(response.toString(), Map.class);

        // During logout only "success": true logs out; the method then goes on with the other
        // checks.
        if (DataStatic.LOGOUT_APPS) {

            Timber.d(TAG + "Data_Success 1 - Logout " + response.toString());

            boolean success = (boolean) dataMap.get("success");

            if (success) {
                logoutApp();
            }
        }

        if (!exitFromDashboard) {
            // Handles the card list requested for a top-up; on success the sheet is filled and
            // opened, otherwise the error screen shows the raw reply.
            if (DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD) {
                DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = false;

                boolean success = (boolean) dataMap.get("success");

                if (success) {

                    ArrayList<Map<String, Object>> listBank = null;
                    // A "data" array holds no card object; an empty one opens the sheet only when
                    // a card was already known.
                    if(dataMap.get("data") instanceof ArrayList<?>)
                    {
                        listBank = (ArrayList<Map<String, Object>>) dataMap.get("data");
                        if(listBank.size() == 0){
                            if(hasPaymentMethod){
                                Timber.d("paymentMethod empty 1");
                                initAddFunds();
                                universalSheet.opened();
                            }else{
                                Timber.d("paymentMethod empty 1 null");
                            }
                        }

                    }
                    else
                    {
                        LinkedTreeMap dataChild = (LinkedTreeMap) dataMap.get("data");

                        String bankDataString = new Gson().toJson(dataChild);
                        Map<String, Object> bankDataMap = new Gson().fromJson(bankDataString, Map.class);


                        // An object reply carries its cards under "cards"; a missing object or key
                        // gives null.
                        listBank = (ArrayList<Map<String, Object>>) (bankDataMap == null? null : bankDataMap.get("cards"));

                        if(listBank == null){
                            if(hasPaymentMethod){
                                initAddFunds();
                                universalSheet.opened();
                                Timber.d("paymentMethod empty 2");
                            }else{
                                Timber.d("paymentMethod empty 2 null");
                            }
                        }else if(listBank.size() > 0){
                            // Card fields come from the first card, then any card with "primary"
                            // true overwrites them, so the last primary card wins; with cards [A,
                            // B primary] B is used, and with none primary A is used.
                            listMapPm = listBank;

                            int countPM = 0;
                            for (Map<String, Object> card : listBank) {
                                // Each card must hold a boolean "primary" and an "id"; number,
                                // types, expiry, method and bank name default to "" when missing.
                                boolean primary = (boolean) card.get("primary");

                                if (primary) {
                                    cardId = card.get("id").toString();
                                    cardNumber = card.get("cardNumber") == null ? "" :card.get("cardNumber").toString();
                                    cardBrand = card.get("paymentTypes") == null ? "" :card.get("paymentTypes").toString();
                                    cardMonth = card.get("expirationMonth") == null ? "" :card.get("expirationMonth").toString();
                                    cardYear = card.get("expirationYear") == null ? "" :card.get("expirationYear").toString();
                                    paymentMethods = card.get("paymentMethods") == null ? "" :card.get("paymentMethods").toString();
                                    paymentType = card.get("paymentTypes") == null ? "" :card.get("paymentTypes").toString();
                                    BankName = card.get("bankName") == null ? "" :card.get("bankName").toString();
                                    hasPaymentMethod = true;
                                }

                                if (countPM == 0) {
                                    cardId = card.get("id").toString();
                                    cardNumber = card.get("cardNumber") == null ? "" :card.get("cardNumber").toString();
                                    cardBrand = card.get("paymentTypes") == null ? "" :card.get("paymentTypes").toString();
                                    cardMonth = card.get("expirationMonth") == null ? "" :card.get("expirationMonth").toString();
                                    cardYear = card.get("expirationYear") == null ? "" :card.get("expirationYear").toString();
                                    paymentMethods = card.get("paymentMethods") == null ? "" :card.get("paymentMethods").toString();
                                    paymentType = card.get("paymentTypes") == null ? "" :card.get("paymentTypes").toString();
                                    BankName = card.get("bankName") == null ? "" :card.get("bankName").toString();
                                    hasPaymentMethod = true;
                                }

                                countPM++;
                            }

                            // Keeps only the last four characters, so "4111111111111111" becomes
                            // "1111". A shorter cardNumber is kept whole.
                            CCNumber_GetLast4 = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
                            // The sheet is filled from the fields just set before it opens.
                            initAddFunds();

                            universalSheet.opened();
                        }else if(hasPaymentMethod){
                            initAddFunds();
                            universalSheet.opened();
                            Timber.d("paymentMethod empty 3");
                        }else{
                            Timber.d("paymentMethod empty 3 null");
                        }
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            if (DataStatic.UPDATE_BALANCE_USER) {
                DataStatic.UPDATE_BALANCE_USER = false;

                boolean success = (boolean) dataMap.get("success");
                // Defaults kept when the reply holds no usable balance.
                String balance = "0.0", credits = "0";

                if (success && (dataMap.get("data") instanceof LinkedTreeMap)) {
                    LinkedTreeMap dataChild = (LinkedTreeMap) dataMap.get("data");

                    Timber.d(TAG + "DATA_BALANCE_FRAGMENT_DASHBOARD_ - " + dataChild);

                    String strBal = new Gson().toJson(dataChild);
                    Map<String, Object> dataChildru = new Gson().fromJson(strBal, Map.class);

                    if (dataChildru != null) {
                        // Gson reads JSON numbers in a raw map as Double, so 20 comes back as 20.0
                        // and is written "20.0"; zero becomes "0.0". A string value is used as
                        // given, and a missing one leaves balance null.
                        if (dataChildru.get("balance") instanceof Double) {
                            Double balanceDouble = (Double) dataChildru.get("balance");
                             if(balanceDouble == 0){
                                 balance = "0.0";
                             }
                             else{
                                balance = String.valueOf(balanceDouble);
                            }
                        } else {
                            balance = (String) dataChildru.get("balance");
                        }

                        // Credits are read only in builds whose hasPostPay resource is true; the
                        // value is rounded to whole units, so "12.6" stores 13.
                        if (activity.getResources().getBoolean(R.bool.hasPostPay)) {
                            if (dataChildru.get("credits") instanceof Double) {
                                Double creditsDouble = (Double) dataChildru.get("credits");
                                 if(creditsDouble == 0){
                                     credits = "0";
                                 }else{
                                    credits = String.valueOf(creditsDouble);
                                }
                            } else {
                                credits = (String) dataChildru.get("credits");
                            }

                            if(credits != null){
                                PrefHandler.setCredits((int) Math.round(Double.parseDouble(credits)), activity);
                            }
                        }

                        // The next four fields follow the balance rule: zero becomes "0", other
                        // numbers use String.valueOf, and a missing value stores nothing.
                        String initialTopUpAmount = null;
                        if (dataChildru.get("initialTopUpAmount") instanceof Double) {
                            Double initialTopUpAmountDouble = (Double) dataChildru.get("initialTopUpAmount");
                             if(initialTopUpAmountDouble == 0){
                               initialTopUpAmount = "0";
                             } else{
                                initialTopUpAmount = String.valueOf(initialTopUpAmountDouble);
                            }
                        } else {
                            initialTopUpAmount = (String) dataChildru.get("initialTopUpAmount");
                        }

                        if(initialTopUpAmount != null){
                            PrefHandler.setAutoReloadAmount(initialTopUpAmount, activity);
                        }

                        String minAutoReloadAmount = null;
                        if (dataChildru.get("minAutoReloadAmount") instanceof Double) {
                            Double minAutoReloadAmountDouble = (Double) dataChildru.get("minAutoReloadAmount");
                             if(minAutoReloadAmountDouble == 0){
                                minAutoReloadAmount = "0";
                             } else{
                                minAutoReloadAmount = String.valueOf(minAutoReloadAmountDouble);
                            }
                        } else {
                            minAutoReloadAmount = (String) dataChildru.get("minAutoReloadAmount");
                        }

                        if(minAutoReloadAmount != null){
                            PrefHandler.setMinAutoReloadAmount(minAutoReloadAmount, activity);
                        }

                        String ifBalanceBelow = null;
                        if (dataChildru.get("ifBalanceBelow") instanceof Double) {
                            Double ifBalanceBelowDouble = (Double) dataChildru.get("ifBalanceBelow");
                             if(ifBalanceBelowDouble == 0){
                                 ifBalanceBelow = "0";
                             } else{
                                ifBalanceBelow = String.valueOf(ifBalanceBelowDouble);
                            }
                        } else {
                            ifBalanceBelow = (String) dataChildru.get("ifBalanceBelow");
                        }

                        if(ifBalanceBelow != null){
                            PrefHandler.setIfBalanceBelow(ifBalanceBelow, activity);
                        }

                        String maxTransactionLimit = null;
                        if (dataChildru.get("maxTransactionLimit") instanceof Double) {
                            Double maxTransactionLimitDouble = (Double) dataChildru.get("maxTransactionLimit");
                             if(maxTransactionLimitDouble == 0){
                                 maxTransactionLimit = "0";
                             } else{
                                maxTransactionLimit = String.valueOf(maxTransactionLimitDouble);
                            }
                        } else {
                            maxTransactionLimit = (String) dataChildru.get("maxTransactionLimit");
                        }

                        if(maxTransactionLimit != null){
                            PrefHandler.setMaxTransactionLimit(maxTransactionLimit, activity);
                        }

                    }

                    Timber.d(TAG + "Data_Success ###################### BALANCE " + balance + " Credits: " + credits);

                    // A non-null balance is stored and shown and the method ends; every other
                    // case, including a failed reply, falls through to show null.
                    if (balance != null) {

                        Timber.d(TAG + "Data_Success ###################### SET HOME BALANCE " + balance);

                        PrefHandler.setUserBalance(balance, activity);
                        mainMenuAdapter.setBalance_Fragment1(balance);
                        return;
                    }
                }

                mainMenuAdapter.setBalance_Fragment1(null);
                return;
            }

            // Gives the first card whose "order" is 1 to the first tab's dynamic card slot. Cards
            // without an order are skipped; no match, an empty list or a failed reply clears the
            // slot with null.
            if (DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD) {
                DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD = false;

                Timber.d(TAG + "DATA_DYNAMIC_CARD_FRAGMENT_DASHBOARD");

                boolean success = (boolean) dataMap.get("success");
                boolean cardSet = false;

                if (success && (dataMap.get("data") instanceof LinkedTreeMap)) {
                    LinkedTreeMap dataChild = (LinkedTreeMap) dataMap.get("data");

                    Timber.d(TAG + "DATA_DYNAMIC_CARD_FRAGMENT_DASHBOARD_ - " + dataChild);
                    String strBal = new Gson().toJson(dataChild);
                    Map<String, Object> dataChildru = new Gson().fromJson(strBal, Map.class);

                    List<LinkedTreeMap<String, Object>> listCards = null;
                    listCards = (ArrayList<LinkedTreeMap<String, Object>>) dataChildru.get("cards");

                    if (listCards != null) {
                        Timber.d(TAG + "DATA_DYNAMIC_CARD_SIZE - " + listCards.size());

                        if (listCards.size() > 0) {
                            for (Map<String, Object> cards : listCards) {
                                String type = (String) cards.get("content");
                                if(cards.get("order") == null) continue;
                                double orderVal = (Double) cards.get("order");

                                Timber.d(TAG + "DATA_DYNAMIC_CARD_SIZE - " + orderVal + " | " + type);

                                if (orderVal == 1) {
                                    mainMenuAdapter.setDynamicCard_1(cards);
                                    cardSet = true;
                                    break;
                                }
                            }

                            if (cardSet) {
                                return;
                            }
                        }
                    }
                }

                mainMenuAdapter.setDynamicCard_1(null);
                return;
            }
        }

        // This flag is only cleared; the reply isn't read for it.
        if (DataStatic.DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD) {
            DataStatic.DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD = false;
        }

        // Handles the reply to a top-up sent by next(); it is reached only when no earlier branch
        // returned.
        if (IsRunAddFunds) {
            IsRunAddFunds = false;
            PrefHandler.setUserHasTopup(true, activity);
            // The sheet closes and the top-up counts as done for the minimum check in next().
            universalSheet.closed();
            // The amount sent is added locally so the balance updates at once: without
            // auto-reload it was truncated to whole dollars. The balance request below then
            // replaces it with the server value.
            double added = isUserAutoReload ? minimalFund : (int) minimalFund;
            String amount = FuncHelper.getFormattedCurrency(added);
            mainMenuAdapter.showUpdateBalance_Fragment1(amount);
            setActualBalance(added);
            // Saves the switch state and both thresholds so initAddFunds can restore them the next
            // time the sheet opens.
            if (isUserAutoReload) {
                Map<String, Object> col = new HashMap<>();
                col.put("auto_reload", true);
                col.put("minimal_balance_below", minimalBalanceBelow);
                col.put("minimal_balance_reload", minimalBalanceReload);
                PrefHandler.setBalanceAutoReload(col, activity);
            } else {
                Map<String, Object> col = new HashMap<>();
                col.put("auto_reload", false);
                col.put("minimal_balance_below", minimalBalanceBelow);
                col.put("minimal_balance_reload", minimalBalanceReload);
                PrefHandler.setBalanceAutoReload(col, activity);
            }

            // Requests the balance again with the balance flag set, so its reply takes the balance
            // branch above.
            hitFetchWithQueryBalance("fetchWithQueryBalance", "balance");

            Handler handler = new Handler(Looper.getMainLooper());
            // Recent activity on the first tab is reloaded 600 ms later.
            handler.postDelayed(new Runnable() {
                public void run() {
                    mainMenuAdapter.setRecentActivity_Fragment1(null);
                }
            }, 600);
        }

    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean isVerify) {
        return false;
    }

    /**
     * Lets other screens ask the menu adapter to refresh the registration step view.
     */
    public void updateStepRegistration(){
        Timber.d(TAG + "UPDATE_STEP_REG_DONE");
        mainMenuAdapter.updateStepRegistration();
    }

    /**
     * Stops both timers before logging out so no refresh runs afterwards.
     */
    private void logoutApp() {
        stoptimertask();
        stoptimertaskRecentAct();

        FuncHelper.logout(activity);
    }

    /**
     * Adds an amount to the stored balance and shows the result; e.g. stored 10.50 plus 25 gives
     * 35.50, formatted by FuncHelper.
     */
    private void setActualBalance(double balance) {
        double curBalance = PrefHandler.getUserBalanceAmount(activity);
        curBalance += balance;
        String newBalance = FuncHelper.getFormattedCurrency(curBalance);
        PrefHandler.setUserBalance(newBalance, activity);

        Timber.d(TAG + "THE_BALANCE - " + newBalance);
        mainMenuAdapter.setBalance_Fragment1(newBalance);
    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "Data_Error - " + response.toString());
        Map<String, Object> dataMap = new Gson().fromJson(response.toString(), Map.class);

        boolean success = (boolean) dataMap.get("success");

        if (!success) {
            Timber.d(TAG + "Data_GETError - " + success);

            LinkedTreeMap dataError = (LinkedTreeMap) dataMap.get("errors");
            String dataMessErr = new Gson().toJson(dataError);
            Map<String, Object> errmap = new Gson().fromJson(dataMessErr, Map.class);
            String message = "";

            // The value of the last key is kept as the message; every value must be a string.
            for (Object key : errmap.keySet()) {
                message = (String) errmap.get(key);
            }

            Timber.d(TAG + "Data_GETError ErrorMsg - " + message);
            // Matching ignores spaces and case, as in testIfUserExists.
            if (message.replaceAll("\\s", "").toLowerCase().indexOf("usernotfound") != -1) {
                logoutApp();
                return;
            }
        }

        if (DataStatic.LOGOUT_APPS) {
            DataStatic.LOGOUT_APPS = false;
        }

        if (DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD) {
            DataStatic.ADD_FUND_CARD_FRAGMENT_DASHBOARD = false;
        }

        // Slots are cleared only while the dashboard is in use.
        if (!exitFromDashboard) {
            if (DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD) {
                DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD = false;
                mainMenuAdapter.setDynamicCard_1(null);
            }

            if (DataStatic.UPDATE_BALANCE_USER) {
                DataStatic.UPDATE_BALANCE_USER = false;
                mainMenuAdapter.setBalance_Fragment1(null);
            }
        }

        if (DataStatic.DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD) {
            DataStatic.DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD = false;
        }

        if (IsRunAddFunds) {
            IsRunAddFunds = false;
        }

        FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
    }

    /**
     * Builds the tab-change listener: every selected tab gets a light status bar, tabs 1 and 2
     * also hide the directions button and the map overlays, and the adapter redraws selected and
     * unselected tab views.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();

                switch (index) {
                    case 0:
                        FuncHelper.showLightBar(activity, true);
                        break;
                    case 1:
                        FuncHelper.showLightBar(activity, true);
                        layoutGetDirections.setVisibility(View.GONE);
                        mainMenuAdapter.hideLytOnMaps();
                        break;
                    case 2:
                        FuncHelper.showLightBar(activity, true);
                        layoutGetDirections.setVisibility(View.GONE);
                        mainMenuAdapter.hideLytOnMaps();
                        break;
                }

                mainMenuAdapter.setSelectedTab(customTabLayout, index, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                mainMenuAdapter.setSelectedTab(customTabLayout, index, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Switches page; the tab bar follows through the page-change listener added in
     * onBuildActivityCreated.
     */
    public void selectTab(int index){
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d(TAG + "ON_CONNECTED - " + mGoogleApiClient.isConnected());

        if (!actHasPaused) {
            Timber.d(TAG + "HAS_PAUSED - " + actHasPaused);

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                Timber.d(TAG + "DetailLocation getdataLocation onConnected request permission FINE | " +
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) + " =: " + PackageManager.PERMISSION_GRANTED);

                if (!presentLocation && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED)) {

                    FuncHelper.checkPermissionsOfLocation(activity);
                    presentLocation = true;
                }

                return;
            }

            FuncHelper.startLocationUpdates(activity, mGoogleApiClient, mLocationRequest, this);
            mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            Timber.d(TAG + "MLOCATION - " + mLocation);

            FuncHelper.setUserDataLocation(activity, mLocation, mGoogleApiClient, mLocationRequest, this);

            // Set user location on side Map
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (PrefHandler.getDataLocation(activity) != null) {
                        Map<String, String> dataLocation = PrefHandler.getDataLocation(activity);

                        Timber.d(TAG + "FIRST_CONNECT -> LATITUDE - " + dataLocation.get("latitude") +
                                " | LONGITUDE - " + dataLocation.get("longitude"));

                        Map<String, Object> dataUserLatLng = new HashMap<>();
                        dataUserLatLng.put("latitude", dataLocation.get("latitude"));
                        dataUserLatLng.put("longitude", dataLocation.get("longitude"));

                        mainMenuAdapter.setUserLocation_Fragment2(dataUserLatLng);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d(TAG + "ON_LOCATION_CHANGE");

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Map<String, String> dataUserLatLng = new HashMap<>();
        dataUserLatLng.put("latitude", Double.toString(latitude));
        dataUserLatLng.put("longitude", Double.toString(longitude));

        Timber.d(TAG + " > LOCATION_USER LAT_LONGI - " + latitude + " | " + longitude);

        PrefHandler.setDataLocation(dataUserLatLng, activity);

        if (countLocationChanged == 0) {
            Map<String, Object> dataUserLatLngObj = new HashMap<>();
            dataUserLatLngObj.put("latitude", latitude);
            dataUserLatLngObj.put("longitude", longitude);

            mainMenuAdapter.setUserLocation_Fragment2(dataUserLatLngObj);
            countLocationChanged = 1;
        }

        // The tick count stays above 0 while the timer runs, so later fixes don't restart it.
        int countrespmap = mainMenuAdapter.checkServerResp();
        if (countrespmap >= 0 && counterTimer == 0) {
            startTimer();
        }
    }

    @Override
    public void setLocation() {
        FuncHelper.showLocationDialog(activity, mGoogleApiClient, mLocationRequest);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @OnClick(R.id.text_card_brand)
    public void showPm() {
        openSettingPayment();
    }

    @OnClick(R.id.about_auto_reload)
    public void aboutAutoReload() {
        showDialogDisabledAutoReload(true);
    }

    @OnClick(R.id.img_brand)
    public void showPm2() {
        imgBrand.setEnabled(false);
        openSettingPayment();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                imgBrand.setEnabled(true);
            }
        }, 500);
    }

    @OnClick(R.id.layout_continue)
    public void next() {
        layoutContinue.setEnabled(false);

        if (layoutContinue.getTag().equals("1")) {
            // A first top-up must reach the minimum; a user who has topped up before may send any
            // amount. Only the branch without auto-reload checks this.
            boolean isSufficientFund = PrefHandler.getUserHasTopup(activity) || minimalFund >= minimalFundComparator;
            if (isUserAutoReload) {
                // With auto-reload on, both thresholds must reach their minimums, else a dialog
                // names the minimum; e.g. a below-threshold of 10 against a minimum of 15 shows
                // the below error ending in "15.".
                if (minimalBalanceBelow >= minimalBalanceBelowComparator) {
                    if (minimalBalanceReload >= minimalBalanceReloadComparator) {
                        Timber.d(TAG + "CARD_ID IS - " + cardId);

                        String funds = String.valueOf(FuncHelper.getFormattedCurrency(minimalFund));
                        String balanceBelow = String.valueOf(FuncHelper.getFormattedCurrency(minimalBalanceBelow));
                        String balanceReload = String.valueOf(FuncHelper.getFormattedCurrency(minimalBalanceReload));

                        Timber.d(TAG + "USER_AUTO_RELOAD TRUE - " + funds + " | " + balanceBelow + " | " + balanceReload);

                        // Request fields: amount, "1" for auto-reload on, card id and the two
                        // thresholds, with formatting commas removed.
                        final Object[] valueField = {funds.replace(",", ""), String.valueOf(1), cardId, balanceBelow.replace(",", ""), balanceReload.replace(",", "")};
                        IsRunAddFunds = true;

                        // Amounts at or above the stored transaction limit go out only after "yes"
                        // in a confirmation dialog showing the whole-dollar amount.
                        if(minimalFund >= maxTransacLimitComparator){
                            DefaultDialog.CommDefaultDialog listener = new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void ok(Object data) {
                                    service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, true);
                                }

                                @Override
                                public void cancel() {

                                }
                            };

                            String title = getString(R.string.confirm_transaction);
                            String message = getString(R.string.confirmation_add_balance).replace("@", FuncHelper.getFormattedCurrencyOnlyInt(minimalFund));

                            DefaultDialog dialog = new DefaultDialog(activity, getString(R.string.yes), getString(R.string.cancel), true, true, title, message, listener);
                        }else{
                            service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, true);
                        }
                    } else {
                        new DefaultDialog(activity, getString(R.string.account_balance), getString(R.string.error_minimal_auto_reload) + minimalBalanceReloadComparator + ".", null);
                    }
                } else {
                    new DefaultDialog(activity, getString(R.string.account_balance), getString(R.string.error_minimal_below) + minimalBalanceBelowComparator + ".", null);
                }
            } else {
                if (isSufficientFund) {
                    // The truncated amount is formatted as currency and its commas are removed
                    // before it goes into the request.
                    int fundAmount = (int) minimalFund;
                    Timber.d(TAG + "Minimal_Funds - " + fundAmount);

                    String funds = String.valueOf(FuncHelper.getFormattedCurrency(fundAmount));

                    Timber.d(TAG + "USER_AUTO_RELOAD FALSE - " + funds);

                    // Request fields: amount, "0" for auto-reload off, and the card id.
                    final String[] valueField = {funds.replace(",", ""), String.valueOf(0), cardId};
                    IsRunAddFunds = true;

                    if(minimalFund >= maxTransacLimitComparator){
                        DefaultDialog.CommDefaultDialog listener = new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void ok(Object data) {
                                service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, false);
                            }

                            @Override
                            public void cancel() {

                            }
                        };

                        String title = getString(R.string.confirm_transaction);
                        String message = getString(R.string.confirmation_add_balance).replace("@", FuncHelper.getFormattedCurrencyOnlyInt(minimalFund));

                        DefaultDialog dialog = new DefaultDialog(activity, getString(R.string.yes), getString(R.string.cancel), true, true, title, message, listener);
                    }else{
                        service.hitFetchWithRequestBodyTopup(activity, "fetchWithRequestBodyTopup", valueField, false);
                    }
                } else {
                    // With too low an amount only threshold errors are shown; with both thresholds
                    // met nothing is sent and no message appears.
                    if (minimalBalanceBelow >= minimalBalanceBelowComparator) {
                        if (minimalBalanceReload >= minimalBalanceReloadComparator) {

                        } else {
                            new DefaultDialog(activity, getString(R.string.account_balance), getString(R.string.error_minimal_auto_reload) + minimalBalanceReloadComparator + ".", null);
                        }
                    } else {
                        new DefaultDialog(activity, getString(R.string.account_balance), getString(R.string.error_minimal_below) + minimalBalanceBelowComparator + ".", null);
                    }
                }
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                setVisibilityContinue();
            }
        }, 500);
    }

    private void initAddFunds() {
        // Minimums are rounded up to whole dollars by adding .49 before rounding: 24.20 becomes
        // 25, 25.00 stays 25, and 25.01 becomes 26 because 25.50 rounds up. The transaction limit
        // is truncated instead.
        minimalBalanceReloadComparator = (int) Math.round(PrefHandler.getMinAutoReloadAmount(activity) + .49);
        minimalBalanceBelowComparator = (int) Math.round(PrefHandler.getIfBalanceBelow(activity) + .49);
        minimalFundComparator = (int) Math.round(PrefHandler.getAutoReloadAmount(activity) + .49);
        maxTransacLimitComparator = (int) PrefHandler.getMaxTransactionLimit(activity);

        // Thresholds start at their minimums and are overwritten below by saved or typed values.
        minimalBalanceBelow = minimalBalanceBelowComparator;
        minimalBalanceReload = minimalBalanceReloadComparator;

        // The minimum labels and the hints in showHidePreSuffix methods use these whole-dollar
        // comparators.
        minimumBelow.setText(getString(R.string.minimum) + minimalBalanceBelowComparator);
        minimumReload.setText(getString(R.string.minimum) + minimalBalanceReloadComparator);
        subtitleAddFunds.setText(getString(R.string.fund_your_account_with_at_least_30) + minimalFundComparator + ".");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        titleAddFunds.setLayoutParams(layoutParams);

        // The subtitle text is set above but hidden here.
        subtitleAddFunds.setVisibility(View.GONE);
        placeHolderInitial.setText(R.string.add);

        // Continue starts disabled with tag "0" until an amount is typed.
        setEnabledSaveAutoReload(false);
        layoutDoLater.setVisibility(View.GONE);

        // Wallet methods show an icon in place of text; for ACH the stored number text is shown as
        // is, for cards the brand and last four digits, e.g. "Visa 4242".
        if (paymentMethods.equalsIgnoreCase("googlePay")) {
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else if (paymentMethods.equalsIgnoreCase("applePay")) {
            imgBrand.setImageDrawable(activity.getDrawable(R.drawable.ic_cc_applepay));
            imgBrand.setVisibility(View.VISIBLE);
            textCardBrand.setVisibility(View.GONE);
        } else {
            imgBrand.setVisibility(View.GONE);
            textCardBrand.setVisibility(View.VISIBLE);
            String CardBrandNew = FuncHelper.capitalizeStartChar(cardBrand) + " " + CCNumber_GetLast4;
            if (paymentType.equalsIgnoreCase("ach")) {
                textCardBrand.setText(cardNumber);
            } else {
                textCardBrand.setText(CardBrandNew);
            }
        }

        // Saved settings come first; without them the server value from
        // hitFetchWithQueryAutoReload is used, which stays false until that reply arrives.
        Map<String, Object> AutoReloadMap = PrefHandler.getBalanceAutoReload(activity);
        boolean IsAutoReload = false;

        if (AutoReloadMap == null) {
            IsAutoReload = AutoReload;
        } else {
            IsAutoReload = (boolean) AutoReloadMap.get("auto_reload");
        }

        // Saved thresholds are stored as doubles, so 25.0 is read back as "25"; other amounts keep
        // their decimals. A saved 0 falls back to the rounded minimum below.
        String LastBalanceBelow = AutoReloadMap == null ? "" : FuncHelper.storedAmountText(AutoReloadMap.get("minimal_balance_below"));
        String LastBalanceReload = AutoReloadMap == null ? "" : FuncHelper.storedAmountText(AutoReloadMap.get("minimal_balance_reload"));
        // With no saved map the field shows the whole-dollar minimum, e.g. "15"; the conditions
        // also assign the shown text back to LastBalanceBelow.
        editBalanceBelow.setText(AutoReloadMap == null ? LastBalanceBelow = "" + minimalBalanceBelowComparator : Double.parseDouble(LastBalanceBelow) == 0 ? LastBalanceBelow = "" + minimalBalanceBelowComparator : LastBalanceBelow);
        editBalanceReload.setText(AutoReloadMap == null ? LastBalanceReload = "" + minimalBalanceReloadComparator : Double.parseDouble(LastBalanceReload) == 0 ? LastBalanceReload = "" + minimalBalanceReloadComparator : LastBalanceReload);

        if (editBalanceBelow.getText().toString().length() > 0) {
            showHidePreSuffixBalanceBelowFunds(LinearLayout.VISIBLE);
            minimalBalanceBelow = Double.parseDouble(editBalanceBelow.getText().toString());
        }

        if (editBalanceReload.getText().toString().length() > 0) {
            showHidePreSuffixBalanceReloadFunds(LinearLayout.VISIBLE);
            minimalBalanceReload = Double.parseDouble(editBalanceReload.getText().toString());
        }

        if (editCountFund.getText().toString().length() > 0) {
            showHidePreSuffixCountFunds(LinearLayout.VISIBLE);
            minimalFund = Double.parseDouble(editCountFund.getText().toString());
            setEnabledSaveAutoReload(true);
        }

        firstOpenBottomSheet = true;
        Timber.d("Autoreload "+IsAutoReload);
        // firstOpenBottomSheet lets the first switch-off after an opening hide the reload fields
        // without the dialog; with auto-reload already on it is cleared, so switching off asks
        // through the dialog.
        switchAutoReload.setChecked(IsAutoReload);

        if (IsAutoReload) {
            firstOpenBottomSheet = false;
            isUserAutoReload = true;
        }

        Timber.d(TAG + "SET_CHECKED_AUTO_RELOAD - " + IsAutoReload);

        // Runs once per activity: the switch is toggled twice, ending in the state just set, and
        // the change listener is attached only here, so reopening the sheet doesn't add more
        // listeners.
        if (firstOpenInitFunds) {
            firstOpenInitFunds = false;

            switchAutoReload.toggle();    // switch state
            switchAutoReload.toggle(true);
            switchAutoReload.setShadowEffect(true);
            switchAutoReload.setEnabled(true);
            switchAutoReload.setEnableEffect(true);

            switchAutoReload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    Timber.d(TAG + "_ = " + isChecked + " | minimalFund= " + minimalFund);

                    // Switching on relabels Continue with the whole-dollar amount, e.g. 25.75
                    // shows "SAVE AND ADD $25", and slides the reload fields in when hidden.
                    if (isChecked) {
                        isUserAutoReload = true;

                        if (minimalFund > 0) {
                            int newPayCount = (int) minimalFund;
                            layoutContinue.setText("SAVE AND ADD" + " $" + newPayCount);
                        } else {
                            layoutContinue.setText(R.string.save_add);
                        }

                        if (firstOpenBottomSheet) {
                            firstOpenBottomSheet = false;
                        }

                        Timber.d(TAG + "IS_CHECKED TRUE - firstOpenBottomSheet - " + firstOpenBottomSheet);

                        if (layoutBalanceReload.getVisibility() == View.GONE) {

                            FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null,
                                    R.anim.overlay_in_from_top, true, View.VISIBLE);
                        }
                    } else {
                        // Switching off relabels Continue and, unless this is the first quiet
                        // switch-off, asks through the dialog whether to turn auto-reload off.
                        isUserAutoReload = false;

                        if (minimalFund > 0) {
                            int newPayCount = (int) minimalFund;
                            layoutContinue.setText("ADD" + " $" + newPayCount);
                        } else {
                            layoutContinue.setText(R.string.add);
                        }

                        Timber.d(TAG + "IS_CHECKED FALSE - firstOpenBottomSheet - " + firstOpenBottomSheet);
                        if (!firstOpenBottomSheet) {
                            showDialogDisabledAutoReload(false);
                        } else {
                            layoutBalanceReload.setVisibility(View.GONE);
                            firstOpenBottomSheet = false;
                        }
                    }
                }
            });
        }

        // The amount field is emptied each time the sheet opens.
        editCountFund.setText("");
        if (IsAutoReload) {
            FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null,
                    R.anim.overlay_in_from_top, true, View.VISIBLE);
        }
        // Rewires the text and focus handlers; a new ServiceAddFundsMinimal replaces the earlier
        // one on each opening.
        setProcessAddFunds();
    }

    private void setOnAutoReload(final Map<String, Object> autoReloadSettingsMap) {
        isUserAutoReload = true;
    }

    private void setProcessAddFunds() {
        // Creates the service that sends top-ups and ties it to the three amount fields and the
        // callbacks below.
        service = new ServiceAddFundsMinimal();
        service.setTopupListener(activity);
        ServiceAddFundsMinimal.CommServiceAddFundMinimal commTopupServiceMinimal =
                new ServiceAddFundsMinimal.CommServiceAddFundMinimal() {
                    @Override
                    public String setText_AfterTextChanged(String data, Object editText) {
                        Timber.d(TAG + "DATA_AFTER_TEXT_CHANGE = " + data.length() + " | " + data);
                        String newData = data.replaceAll("\\s", "");
                        if (isInEdit_MinimalFund) {
                            if (newData.length() > 0) {
                                showHidePreSuffixCountFunds(LinearLayout.VISIBLE);
                                minimalFund = FuncHelper.parseAmount(newData, minimalFund);

                                // Only the top-up amount decides whether Continue may submit; the
                                // threshold fields don't change the tag.
                                if(minimalFund > 0) {
                                    setEnabledSaveAutoReload(true);
                                }else{
                                    setEnabledSaveAutoReload(false);
                                }

                            } else {
                                showHidePreSuffixCountFunds(LinearLayout.GONE);
                                minimalFund = 0;
                                setEnabledSaveAutoReload(false);
                            }
                        } else if (isInEdit_MinimalBalanceBelow) {
                            if (newData.length() > 0) {
                                showHidePreSuffixBalanceBelowFunds(LinearLayout.VISIBLE);
                                minimalBalanceBelow = FuncHelper.parseAmount(newData, minimalBalanceBelow);
                            } else {
                                showHidePreSuffixBalanceBelowFunds(LinearLayout.GONE);
                                minimalBalanceBelow = 0;
                            }
                        } else if (isInEdit_MinimalBalanceReload) {
                            if (newData.length() > 0) {
                                showHidePreSuffixBalanceReloadFunds(LinearLayout.VISIBLE);
                                minimalBalanceReload = FuncHelper.parseAmount(newData, minimalBalanceReload);
                            } else {
                                showHidePreSuffixBalanceReloadFunds(LinearLayout.GONE);
                                minimalBalanceReload = 0;
                            }
                        }

                        if (minimalFund > 0) {
                            int newPayCount = (int) minimalFund;
                            if (isUserAutoReload) {
                                layoutContinue.setText("SAVE AND ADD" + " $" + newPayCount);
                            } else {
                                layoutContinue.setText("ADD" + " $" + newPayCount);
                            }

                        } else {
                            if (isUserAutoReload) {
                                layoutContinue.setText("SAVE AND ADD");
                            } else {
                                layoutContinue.setText("ADD");
                            }
                        }

                        setVisibilityContinue();
                        return newData;
                    }

                    @Override
                    public String setParamVal1(String val1, Object editText) {
                        isInEdit_MinimalFund = true;
                        isInEdit_MinimalBalanceBelow = false;
                        isInEdit_MinimalBalanceReload = false;

                        return val1;
                    }

                    @Override
                    public String setParamVal2(String val2, Object editText) {
                        isInEdit_MinimalFund = false;
                        isInEdit_MinimalBalanceBelow = true;
                        isInEdit_MinimalBalanceReload = false;

                        return val2;
                    }

                    @Override
                    public String setParamVal3(String val3, Object editText) {
                        isInEdit_MinimalFund = false;
                        isInEdit_MinimalBalanceBelow = false;
                        isInEdit_MinimalBalanceReload = true;

                        return val3;
                    }

                    @Override
                    public boolean hasFocusView1(boolean hasFocus) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView2(boolean hasFocus) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView3(boolean hasFocus) {
                        return false;
                    }
                };

        service.setProcessData(commTopupServiceMinimal, editCountFund, editBalanceBelow, editBalanceReload);

        // Next or Done in the amount field moves to the below-threshold field when auto-reload is
        // on, otherwise closes the keyboard.
        editCountFund.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    if(isUserAutoReload){
                        FuncHelper.showKeyboardAuto(editBalanceBelow, activity);
                    } else {
                        FuncHelper.closeSoftKeyboard(v);
                    }

                    handled = true;
                }
                return handled;
            }
        });

        editBalanceBelow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    if(isUserAutoReload){
                        FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                    } else {
                        FuncHelper.closeSoftKeyboard(v);
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Next or Done in the last field always closes the keyboard.
        editBalanceReload.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    FuncHelper.closeSoftKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });

        // Focusing a field empties it so a new amount is typed from scratch.
        editCountFund.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editCountFund.setText("");
                    FuncHelper.showKeyboardAuto(editCountFund, activity);
                }
            }
        });

        editBalanceBelow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editBalanceBelow.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceBelow, activity);
                }
            }
        });

        editBalanceReload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editBalanceReload.setText("");
                    FuncHelper.showKeyboardAuto(editBalanceReload, activity);
                }
            }
        });

        // Sheet callbacks hide the keyboard when the sheet closes or its close icon is tapped.
        UniversalSheet.CommUniversalSheetListener listener = new UniversalSheet.CommUniversalSheetListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                Timber.d(TAG + "UNIVSHEET@CLOSED");

                FuncHelper.hideKeyboardAuto(editCountFund, activity);
            }

            @Override
            public void onHidden() {
                Timber.d(TAG + "UNIVSHEET@HIDDEN");
            }

            @Override
            public void getHeaderView(View view) {
                if (view != null) {
                    ImageView close = view.findViewById(R.id.ic_close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FuncHelper.hideKeyboardAuto(editCountFund, activity);
                            universalSheet.closed();
                        }
                    });
                }
            }
        };
        universalSheet.setUniversalSheetCallBack(listener);
    }

    public void setVisibilityContinue() {
        // Continue is enabled only when an amount is set and both threshold fields hold text, even
        // with auto-reload off; e.g. amount 40 with an empty reload field leaves it disabled. The
        // tag isn't changed here.
        boolean hideContinue1 = minimalFund != 0, hideContinue2 = hideContinue1, hideContinue3 = hideContinue2;

        if (editBalanceBelow.getText().toString().isEmpty()) {
            hideContinue2 = false;
        }

        if (editBalanceReload.getText().toString().isEmpty()) {
            hideContinue3 = false;
        }

        layoutContinue.setEnabled(hideContinue2 && hideContinue3);
    }

    /**
     * The tag mirrors the enabled state and is what next() tests before sending.
     */
    private void setEnabledSaveAutoReload(boolean isEnabled) {
        layoutContinue.setEnabled(isEnabled);
        layoutContinue.setTag(isEnabled ? "1" : "0");
    }

    /**
     * Shows the dollar prefix and clears the hint while the field has text; when empty, the prefix
     * hides and the hint reads "$0".
     */
    private void showHidePreSuffixCountFunds(int visibility) {
        if(visibility == LinearLayout.VISIBLE){
            editCountFund.setHint("");
        }else{
            editCountFund.setHint("$0");
        }

        titleFundsPrefix.setVisibility(visibility);
    }

    private void showHidePreSuffixBalanceBelowFunds(int visibility) {
        if(visibility == LinearLayout.VISIBLE){
            editBalanceBelow.setHint("");
        }else{
            // The empty hint shows the whole-dollar minimum, e.g. "$15".
            editBalanceBelow.setHint("$" + minimalBalanceBelowComparator);
        }

        titleBalanceBelowPrefix.setVisibility(visibility);
    }

    private void showHidePreSuffixBalanceReloadFunds(int visibility) {
        if(visibility == LinearLayout.VISIBLE){
            editBalanceReload.setHint("");
        }else{
            editBalanceReload.setHint("$" + minimalBalanceReloadComparator);
        }

        titleBalanceReloadPrefix.setVisibility(visibility);
    }

    /**
     * Sets the balance flag before the request so its reply is read as a balance in
     * successPostGetData or errorPostGetData.
     */
    private void hitFetchWithQueryBalance(String methodName, String paramType) {
        DataStatic.UPDATE_BALANCE_USER = true;
        paymentListener.fetchWithQueryBalance(activity, methodName, paramType, null);
    }

    /**
     * Shows the auto-reload dialog in two forms. With isAbout it can be cancelled and shows only
     * an OK button with the about text. Otherwise it asks whether to turn auto-reload off: "not"
     * checks the switch again, "yes" slides the reload fields out, and Back or outside taps don't
     * close it.
     */
    private void showDialogDisabledAutoReload(boolean isAbout) {
        FreeDialog.BuilderFreeDialog dialog = new FreeDialog.BuilderFreeDialog();
        dialog.setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(isAbout ? true : false)
                .setCancelableOnTouchOutside(isAbout ? true : false)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_auto_reload)
                .showTransparentDarkBackground(true)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View contentView, FreeDialog dialog) {
                        TextView title = contentView.findViewById(R.id.title_text);
                        TextView body = contentView.findViewById(R.id.body_text);
                        TextView body2 = contentView.findViewById(R.id.body_text2);
                        TextView no = contentView.findViewById(R.id.text_not);
                        ImageView icon = contentView.findViewById(R.id.ic_autoreload);

                        LinearLayout not = contentView.findViewById(R.id.not);
                        LinearLayout yes = contentView.findViewById(R.id.yes);

                        title.setText(activity.getString(R.string.title_dialog_autoreload_off));
                        body.setText(activity.getString(R.string.body1_dialog_autoreload_off));
                        body2.setText(activity.getString(R.string.body2_dialog_autoreload_off));

                        if (isAbout) {
                            title.setText(activity.getString(R.string.title_dialog_autoreload_about));
                            body.setText(activity.getString(R.string.title_dialog_autoreload_body));
                            body2.setVisibility(View.GONE);
                            yes.setVisibility(View.GONE);
                            icon.setImageDrawable(activity.getDrawable(R.drawable.ic_auto_reload_about_title));
                            no.setText("OK");
                        }

                        not.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(isAbout == false){
                                    switchAutoReload.setChecked(true);
                                }

                                dialog.dismiss();
                            }
                        });

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FuncHelper.showHideOverlayAnimation(activity, layoutBalanceReload, null,
                                        R.anim.overlay_out_to_top_fast1, false, LinearLayout.VISIBLE);

                                dialog.dismiss();
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Lists server cards and cards added this session; choosing one sets cardId and the card
     * label, and the link below opens the payment method page with request code 32.
     */
    private void showDialogListPaymentMethod() {
        FreeDialog.BuilderFreeDialog dialog = new FreeDialog.BuilderFreeDialog();
        dialog.setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_list_payment_method)
                .showTransparentDarkBackground(false)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View contentView, FreeDialog dialog) {
                        TextView newPayment = contentView.findViewById(R.id.text_new_pm);
                        RecyclerView listView = contentView.findViewById(R.id.listView);

                        listView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
                        listView.setLayoutManager(new LinearLayoutManager(activity));
                        FuncHelper.setNestedScroll(listView, false);

                        listPm = new ListObject();

                        RecyclerPaymentMethod.CommRecyclerPaymentMethod commRecyclerPaymentMethod
                                = new RecyclerPaymentMethod.CommRecyclerPaymentMethod() {
                            @Override
                            public void setViewHolder(View view, int position, ListObject listObject) {
                                // The row carries its card map as JSON in text4; its id becomes
                                // the card next() uses.
                                Map<String, Object> mapDataPssed = new Gson().fromJson(listObject.text4, Map.class);

                                Timber.d(TAG + "MAP_PM - " + mapDataPssed);

                                cardId = mapDataPssed.get("id").toString();
                                Timber.d(TAG + "MAP_PM_CARD_ID - " + cardId);

                                String CCNumber = mapDataPssed.get("cardNumber").toString();
                                String CardBrand = mapDataPssed.get("paymentTypes").toString();
                                String paymentMethods = mapDataPssed.get("paymentMethods").toString();

                                // The card number must have at least four characters here.
                                String LotNumbers = CCNumber.substring(CCNumber.length() - 4);
                                String ConcatTitle = FuncHelper.capitalizeStartChar(CardBrand) + " " + LotNumbers;

                                if (paymentMethods.equalsIgnoreCase("googlePay")) {
                                    imgBrand.setVisibility(View.VISIBLE);
                                    textCardBrand.setVisibility(View.GONE);
                                } else {
                                    imgBrand.setVisibility(View.GONE);
                                    textCardBrand.setVisibility(View.VISIBLE);
                                }

                                if (paymentMethods.equalsIgnoreCase("ach")) {
                                    textCardBrand.setText(CCNumber);
                                } else {
                                    textCardBrand.setText(ConcatTitle);
                                }

                                dialog.dismiss();
                            }
                        };

                        if (listMapPm != null) {
                            for (Object PmData : listMapPm) {
                                Map mapContent = (Map) PmData;
                                Timber.d(TAG + "LIST_PM - MapContent - " + mapContent);

                                String paymentId = mapContent.get("id").toString();
                                String CCNumber = mapContent.get("cardNumber").toString();
                                String CardBrand = mapContent.get("paymentTypes").toString();
                                String paymentMethods = mapContent.get("paymentMethods").toString();

                                Timber.d(TAG + "PAYMENT_METHODS_POPUP A - " + paymentMethods);

                                String LotNumbers = CCNumber;
                                // Numbers longer than four characters are cut to their last four;
                                // shorter ones are kept whole.
                                if (LotNumbers.length() > 4) {
                                    LotNumbers = CCNumber.substring(CCNumber.length() - 4);
                                }

                                String ConcatTitle = FuncHelper.capitalizeStartChar(CardBrand) + " " + LotNumbers;

                                String mapPmString = new Gson().toJson(mapContent);
                                listPm.add(new ListObject(ConcatTitle, "", paymentId, mapPmString, 0));
                            }
                        }

                        if(listNewMapPm.size() > 0){
                            for (Object PmData : listNewMapPm) {
                                Map mapContent = (Map) PmData;

                                String paymentId = mapContent.get("id").toString();
                                String CCNumber = mapContent.get("cardNumber").toString();
                                String CardBrand = mapContent.get("paymentTypes").toString();
                                String paymentMethods = mapContent.get("paymentMethods").toString();

                                Timber.d(TAG + "PAYMENT_METHODS_POPUP B - " + paymentMethods);

                                String LotNumbers = CCNumber;
                                if (LotNumbers.length() > 4) {
                                    LotNumbers = CCNumber.substring(CCNumber.length() - 4);
                                }

                                String ConcatTitle = FuncHelper.capitalizeStartChar(CardBrand) + " " + LotNumbers;

                                String mapPmString = new Gson().toJson(mapContent);
                                listPm.add(new ListObject(ConcatTitle, "", paymentId, mapPmString, 0));
                            }
                        }

                        adapter = new RecyclerPaymentMethod(activity, activity, commRecyclerPaymentMethod,
                                R.layout.list_item_payment_method, listPm, "");
                        listView.setAdapter(adapter);

                        int getCountList = listPm.size();
                        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

                        // The list is 59 dp per row for one to four rows, e.g. three rows give 177
                        // dp, capped at 245 dp for more rows, and 0 when empty.
                        if (getCountList >= 1 && getCountList <= 4) {
                            int newValue = getCountList * 59;
                            layoutParams.height = PixelCalc.DpToPixel(newValue, activity);
                        } else if (getCountList > 4) {
                            layoutParams.height = PixelCalc.DpToPixel(245, activity);
                        } else {
                            layoutParams.height = 0;
                        }

                        listView.setLayoutParams(layoutParams);

                        newPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Map<String, Object> data = new HashMap<>();
                                data.put("getpm", "1");
                                FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity, data, 32);
                            }
                        });
                    }
                }).build().show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Opens the payment settings page with request code 41; the chosen card comes back in
     * onActivityMResult.
     */
    private void openSettingPayment() {
        Map<String, Object> data = new HashMap<>();
        data.put("fpage", "1");
        FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, data);
    }

    /**
     * Restarts the map refresh timer, ticking every second from now with a fresh count.
     */
    private void startTimer() {
        stoptimertask();
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, to wake up every 1 second

        timer.schedule(timerTask, 0, 1000);
    }

    private void initializeTimerTask() {
        // Counts ticks on the timer's thread; at tick 120 it fetches a new position for the map
        // when the map tab shows and the adapter's checkServerResp is 0 or more, and stops when
        // another tab shows.
        timerTask = new TimerTask() {
            public void run() {
                counterTimer = counterTimer + 1;
                if (counterTimer == TIME_REFRESH_TRIGGER_CURRENT_LOC) {
                    Timber.d(TAG + "EXC LOGIC...");

                    if (viewPager.getCurrentItem() == 1) {

                        int countrespmap = mainMenuAdapter.checkServerResp();

                        if (countrespmap >= 0) {
                            // get current location and update on map
                            stoptimertask();

                            mainMenuAdapter.fetchNewLatestLoc();
                        }

                    } else {
                        stoptimertask();
                    }
                }
            }
        };
    }

    /**
     * Cancels the timer and resets its tick count; returns whether a timer was running.
     */
    private boolean stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            counterTimer = 0;
            timer.cancel();
            timer = null;
            return true;
        }
        return false;
    }

    /**
     * Restarts the recent-activity timer; its own task calls this, which resets the count, so the
     * refresh repeats about every 45 seconds.
     */
    private void startTimerRecentAct() {
        stoptimertaskRecentAct();
        //set a new Timer
        timerRecentAct = new Timer();

        //initialize the TimerTask's job
        initializeTimerTaskRecentAct();
        //schedule the timer, to wake up every 1 second

        timerRecentAct.schedule(timerTaskRecentAct, 0, 1000);
    }

    private boolean stoptimertaskRecentAct() {
        //stop the timer, if it's not already null
        if (timerRecentAct != null) {
            counterTimerRecentAct = 0;
            timerRecentAct.cancel();
            timerRecentAct = null;
            return true;
        }
        return false;
    }

    private void initializeTimerTaskRecentAct() {
        timerTaskRecentAct = new TimerTask() {
            public void run() {
                // At tick 45 the timer is replaced and commHomeAct, if set, reloads recent
                // activity.
                counterTimerRecentAct = counterTimerRecentAct + 1;
                if (counterTimerRecentAct == TIME_REFRESH_TRIGGER_RECENT_ACT) {
                    Timber.d(TAG + "EXC LOGIC #RECENT_ACT...");

                    startTimerRecentAct();


                    if (commHomeAct != null) {
                        commHomeAct.callRecentAct();
                    }
                }
            }
        };
    }

    /**
     * Receives the recent-activity callbacks used by the timer and by request code 39.
     */
    public void setCommHomeAct(CommHomeAct commHomeAct) {
        this.commHomeAct = commHomeAct;
    }


    /**
     * Fetches auto-reload settings. Positive thresholds fill the two fields and amounts; when
     * "initialFund" is true the settings are also saved for initAddFunds. The switch state goes
     * into AutoReload, which initAddFunds uses when nothing is saved.
     */
    private void hitFetchWithQueryAutoReload(final String methodName, final String paramType) {
        ServicesListener callBack = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - AUTO_RELOAD - " + response.toString());

                if (exitFromDashboard) {
                    return;
                }

                Map<String, Object> dataMap = new Gson().fromJson(response.toString(), Map.class);

                if((boolean) dataMap.get("success")){
                    LinkedTreeMap dataChild = (LinkedTreeMap) dataMap.get("data");

                    String arReload = new Gson().toJson(dataChild);
                    Map<String, Object> dataChildru = new Gson().fromJson(arReload, Map.class);

                    boolean initialFund = (boolean) dataChildru.get("initialFund");

                    LinkedTreeMap autoReload = (LinkedTreeMap) dataChildru.get("autoreload");
                    String autoReloadAms = new Gson().toJson(autoReload);
                    Map<String, Object> autoReloadMaps = new Gson().fromJson(autoReloadAms, Map.class);

                    AutoReload = (boolean) autoReloadMaps.get("autoReload");
                    // Thresholds arrive as strings and must parse as numbers.
                    String MinimalBalanceBelow = (String) autoReloadMaps.get("thresholdAmount");
                    String MinimalBalanceReload = (String) autoReloadMaps.get("autoReloadAmount");

                    double MinBalanceBelow_toDouble = Double.parseDouble(MinimalBalanceBelow);
                    double MinBalanceReload_toDouble = Double.parseDouble(MinimalBalanceReload);

                    if(MinBalanceBelow_toDouble > 0 && MinBalanceReload_toDouble > 0) {
                        // A trailing ".00" or ".0" is removed for display, so "25.00" shows "25";
                        // the amounts keep the parsed doubles.
                        MinimalBalanceBelow = MinimalBalanceBelow.replace(".00", "").replace(".0", "");
                        MinimalBalanceReload = MinimalBalanceReload.replace(".00", "").replace(".0", "");

                        editBalanceBelow.setText(MinimalBalanceBelow);
                        editBalanceReload.setText(MinimalBalanceReload);

                        minimalBalanceBelow = MinBalanceBelow_toDouble;
                        minimalBalanceReload = MinBalanceReload_toDouble;
                    }

                    if(initialFund){
                        Map<String, Object> col = new HashMap<>();
                        col.put("auto_reload", AutoReload);
                        col.put("minimal_balance_below", minimalBalanceBelow);
                        col.put("minimal_balance_reload", minimalBalanceReload);
                        PrefHandler.setBalanceAutoReload(col, activity);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - AUTO_RELOAD - " + response.toString());

                if (exitFromDashboard) {
                    return;
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean isVerify) {
                return false;
            }
        };

        paymentListener.fetchWithQueryAutoReload(activity, methodName, paramType, false, callBack);
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable parcelToNextActivity) {
        return null;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Timber.d("CARD_OVERVIEW - DISPATCH_TO_EVENT");
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_home;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "HOME-DATA";
    }

    /**
     * Callback telling a listener whether the location provider or GPS is on.
     */
    public interface CommHome {
        void setEnableProviderOrGps(boolean isEnable);
    }

    /**
     * callRecentAct runs from the recent-activity timer, callOnlyRecentAct from request code 39 in
     * onActivityMResult.
     */
    public interface CommHomeAct {
        void callRecentAct();

        void callOnlyRecentAct();
    }

    /**
     * Holder for the facility a page has booked, shared between pages through the activity.
     */
    public interface ParkingBooked{
        void parkingBooked(Facility facility);
        Facility getParkingBooked();
    }
}
