/*
 * Settings menu screen in which each bound row opens a settings or help screen for profile, toll
 * tag, vehicle, payment, notifications, location, support, help center or about. Each row is
 * disabled while its screen launches and re-enabled by a delayed main-thread post. The host
 * activity is captured in onMAttach and cleared in onMDetach, and the click handlers, logout and
 * result handling all use it. Profile, toll tag, vehicle and payment are started with request code
 * 23, and their results update the registration-step map before Home.updateStepRegistration is
 * called. Logout goes through a confirm dialog to the ServiceCallBack created in onCreateMView,
 * and onMDestroyView releases the view bindings.
 */
package com.solrobex.buildvariants.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.MVP.view.NotificationActivity;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.Home;
import com.solrobex.buildvariants.activity.LinkAccountActivity;
import com.solrobex.buildvariants.activity.Setting_About;
import com.solrobex.buildvariants.activity.Setting_LocationService;
import com.solrobex.buildvariants.activity.Setting_Payment;
import com.solrobex.buildvariants.activity.Setting_Profile;
import com.solrobex.buildvariants.activity.Setting_TollTag;
import com.solrobex.buildvariants.activity.Setting_Vehicle;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.suke.widget.SwitchButton;

import timber.log.Timber;

import zendesk.configurations.Configuration;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;

public class MainMenuFragment3 extends BaseFragment {
  /**
   * Prefix for Timber debug logs, built from the runtime class name.
   */
  private final String TAG = this.getClass().getName() +  "- MAIN_MENU_3 - ";
  private Unbinder unbinder;

  @BindView(R.id.title_settings) TextView titleSettings;
  @BindView(R.id.text_profile) TextView textProfile;
  @BindView(R.id.text_transponder) TextView textTransponder;
  @BindView(R.id.text_vehicle) TextView textVehicle;
  @BindView(R.id.text_payment_methods) TextView textPaymentMethods;
  @BindView(R.id.text_notifications) TextView textNotifications;
  @BindView(R.id.text_allow_notifications) TextView textAllowNotifications;
  @BindView(R.id.text_location) TextView textLocation;
  @BindView(R.id.text_allow_location) TextView textAllowLocation;
  @BindView(R.id.text_support) TextView textSupport;
  @BindView(R.id.text_about) TextView textAbout;
  @BindView(R.id.text_logout) TextView textLogout;

  @BindView(R.id.layout_link_account) LinearLayout linkAccountLayout;
  @BindView(R.id.layout_profile) LinearLayout profileLayout;
  @BindView(R.id.layout_transponder) LinearLayout transponderLayout;
  @BindView(R.id.layout_vehicle) LinearLayout vehicleLayout;
  @BindView(R.id.layout_payment) LinearLayout paymentLayout;
  @BindView(R.id.location_service_perm_layout) LinearLayout locationServicePermLayout;
  @BindView(R.id.notification_perm_layout) LinearLayout notificationPermLayout;
  @BindView(R.id.layout_about) LinearLayout aboutLayout;
  @BindView(R.id.notification_main_layout) LinearLayout notificationMainLayout;
  @BindView(R.id.layout_support) LinearLayout supportLayout;
  @BindView(R.id.layout_help) LinearLayout helpLayout;
  @BindView(R.id.logout_main_layout) LinearLayout logoutMainLayout;
  @BindView(R.id.location_service_main_layout) LinearLayout locationServiceMainLayout;
  @BindView(R.id.switch_location_service) SwitchButton switchLocationService;
  @BindView(R.id.switch_notification) SwitchButton switchNotification;

  public interface CommMainMenuFragment3 {
    void setLocation();
  }

  public interface CommMainMenuFragment31 {
    void updateStepRegistration();
  }

  private CommMainMenuFragment3 listener;
  /**
   * Set in onMAttach and cleared in onMDetach; every click handler and the result handler
   * dereference it, so they assume the fragment is attached.
   */
  private FragmentActivity activity;
  /**
   * Created in onCreateMView from the host activity; the logout dialog's ok() goes through it.
   */
  private HomeCallBack.Logout logoutListener;

  @OnClick(R.id.layout_link_account)
  public void linkAccount(){
    // Re-enabled by the 500 ms post below. If the view is gone by then, the post does nothing.
    linkAccountLayout.setEnabled(false);
    Intent i = new Intent(activity, LinkAccountActivity.class);
    startActivity(i);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (linkAccountLayout != null) linkAccountLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.logout_main_layout)
  public void logOut(){
    // Only ok() acts: it raises the global DataStatic.LOGOUT_APPS flag before asking the service
    // to log out, and cancel() leaves everything unchanged.
    String logout_title = getString(R.string.logout);
    String logout_msg = getString(R.string.logout_question);
    new DefaultDialog<>(activity, null, null, true, true, logout_title
        , logout_msg, new DefaultDialog.CommDefaultDialog() {
      @Override
      public void ok(Object object) {
        DataStatic.LOGOUT_APPS = true;
        hitFetchWithQueryLogout("fetchWithQueryLogout", "logout");
      }

      @Override
      public void cancel() {

      }
    });
  }
  private CommMainMenuFragment31 listenerFragment1;
  public void setListener(CommMainMenuFragment3 listener) {
    this.listener = listener;
  }

  public void setListener_Fragment1(CommMainMenuFragment31 listener){
    this.listenerFragment1 = listener;
  }

  /**
   * Passes the host activity and a null last argument to the Logout callback; logOut supplies the
   * literal request name and "logout" as the parameter.
   */
  private void hitFetchWithQueryLogout(String tokenRegistrasi, String param){
    logoutListener.fetchWithQueryLogout(activity, tokenRegistrasi, param, null);
  }

  public void setEnableProviderOrGps(boolean val){
    // The null check covers calls made while no view is bound, because unbinding clears the switch
    // field.
    if(switchLocationService != null){
      switchLocationService.setChecked(val);
    }
  }

  public static MainMenuFragment3 newInstance() {
    return new MainMenuFragment3();
  }

  /**
   * Toggles every child after index 0, which is the header row: hidden children become VISIBLE and
   * visible ones become GONE. is_show keeps the state of the last child toggled. For example, a
   * header plus two GONE items leaves both VISIBLE with is_show true, so the header's ImageView
   * gets the down arrow; otherwise it gets the right arrow.
   */
  private void openCloseDropDownMenu(LinearLayout drop_down_menu){
    boolean is_show = false;
    int child_layout_count = getChildViewCount(drop_down_menu);
    for (int i = 0; i < child_layout_count; i++) {
      View view = drop_down_menu.getChildAt(i);
      Timber.d(TAG + " View - " + view);
      if(i > 0){
        if(view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE){
          view.setVisibility(View.VISIBLE);
          is_show = true;
        }else{
          view.setVisibility(View.GONE);
          is_show = false;
        }
      }
    }

    // Only child 0 is scanned, and only when it is a LinearLayout; each ImageView directly inside
    // it gets the arrow icon.
    for (int i = 0; i < child_layout_count; i++) {
      View view = drop_down_menu.getChildAt(i);
      if(i == 0 && view instanceof LinearLayout){
        LinearLayout ll = (LinearLayout) view;
        int inner_child_ll_count = ll.getChildCount();
        for (int j = 0; j < inner_child_ll_count; j++) {
          View ll_view = ll.getChildAt(j);
          if(ll_view instanceof ImageView){
            if(!is_show)
              ((ImageView)ll_view).setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_right_black));
            else
              ((ImageView)ll_view).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_down_black));
          }
        }
      }
    }
  }

  /**
   * Besides counting children, this installs a new LayoutTransition with APPEARING disabled, so
   * items being shown appear without that animation while the other change types still animate.
   * openCloseDropDownMenu calls it before toggling so the toggle uses this transition.
   */
  private int getChildViewCount(LinearLayout drop_down_menu) {

    //add animation after hide or show subMenu
    LayoutTransition layoutTransition = new LayoutTransition();
    layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
    drop_down_menu.setLayoutTransition(layoutTransition);

    return drop_down_menu.getChildCount();
  }

  @OnClick(R.id.layout_profile)
  public void profile(){
    // Each row follows this pattern: disable it, launch the screen, then re-enable it after 500
    // ms, so a second tap during the launch is ignored.
    profileLayout.setEnabled(false);
    Intent i = new Intent(activity, Setting_Profile.class);
    startActivityForResult(i, 23);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (profileLayout != null) profileLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.layout_transponder)
  public void openTransponderPage() {
    transponderLayout.setEnabled(false);

    Intent i = new Intent(activity, Setting_TollTag.class);
    // Request code 23 is shared with profile, vehicle and payment; the returned "data" extra tells
    // these results apart in onMActivityResult.
    startActivityForResult(i, 23);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (transponderLayout != null) transponderLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.layout_vehicle)
  public void openVehicle(){
    vehicleLayout.setEnabled(false);
    Intent i = new Intent(activity, Setting_Vehicle.class);
    startActivityForResult(i, 23);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (vehicleLayout != null) vehicleLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.layout_payment)
  public void openPayment(){
    paymentLayout.setEnabled(false);
    Intent i = new Intent(activity, Setting_Payment.class);

    // These entries go to Setting_Payment under the key "PAYMENT-SETTING": fpage is "set" and
    // fromSettings is empty.
    MapDataParcelable<String, String> keyData_ = new MapDataParcelable<>();
    keyData_.put("fpage", "set");
    keyData_.put("fromSettings", "");
    Bundle b = new Bundle();
    b.putParcelable("PAYMENT-SETTING", keyData_);
    i.putExtras(b);

    // After the start, the window animation is changed through the host, which must be Home or the
    // cast fails.
    startActivityForResult(i, 23);
    ((Home)activity).overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (paymentLayout != null) paymentLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.layout_support)
  public void openSupport(){
    supportLayout.setEnabled(false);
    // The feedback page is opened through a helper, and the row comes back after the same 500 ms
    // delay as the others.
    FuncHelper.OPEN_FEEDBACK_PAGE(activity);
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (supportLayout != null) supportLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.layout_help)
  public void openHelp(){
    helpLayout.setEnabled(false);
    // The re-enable delay here is 1000 ms instead of 500, and it is posted before the help center
    // setup runs.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (helpLayout != null) helpLayout.setEnabled(true);
      }
    },1000);

    // Zendesk is initialised from string resources on every tap and then given an anonymous
    // identity; Support is initialised on top of that Zendesk instance before the help center is
    // shown.
    Zendesk.INSTANCE.init(activity,
        getString(R.string.zendesk_url),
        getString(R.string.zendesk_app_id),
        getString(R.string.zendesk_oauthClient));

    AnonymousIdentity identity = new AnonymousIdentity();
    Zendesk.INSTANCE.setIdentity(identity);

    Support.INSTANCE.init(Zendesk.INSTANCE);

    // The config hides the contact-us button; it comes from one builder and is passed to show() on
    // a second builder.
    Configuration config = HelpCenterActivity.builder()
        .withContactUsButtonVisible(false)
        .config();
    HelpCenterActivity.builder().show(activity, config);
  }

  @OnClick(R.id.layout_about)
  public void openAbout(){
    aboutLayout.setEnabled(false);
    Intent about_page = new Intent(activity, Setting_About.class);
    // Started through the activity without a result, so nothing returns to onMActivityResult.
    activity.startActivity(about_page);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (aboutLayout != null) aboutLayout.setEnabled(true);
      }
    },500);
  }

  @OnClick(R.id.notification_main_layout)
  public void openPermNotification(){
    notificationMainLayout.setEnabled(false);
    startActivity(new Intent(activity, NotificationActivity.class));

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (notificationMainLayout != null) notificationMainLayout.setEnabled(true);
      }
    },500);

  }

  @OnClick(R.id.location_service_main_layout)
  public void openPermLocationService(){
    locationServiceMainLayout.setEnabled(false);
    Intent openLocationSetting = new Intent(activity, Setting_LocationService.class);
    // Started from the activity with code 24, so the result goes to the activity's
    // onActivityResult rather than to this fragment's handler; the switch below has no case for
    // 24.
    activity.startActivityForResult(openLocationSetting, 24);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (locationServiceMainLayout != null) locationServiceMainLayout.setEnabled(true);
      }
    },500);
  }

  @Override
  public void onCreateMView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final View view) {
    // Binding must come first, because every view field used below is null until bind returns.
    unbinder = ButterKnife.bind(this, view);
    // Uses activity, which onMAttach sets before the view is created.
    logoutListener = new ServiceCallBack(activity);

    Typeface font_bold =FuncHelper.setFont(activity, FuncHelper.FontType.ROBOTO_BOLD);
    titleSettings.setTypeface(font_bold);

    Typeface font_regular =FuncHelper.setFont(activity, FuncHelper.FontType.ROBOTO_REGULAR);
    textProfile.setTypeface(font_regular);
    textTransponder.setTypeface(font_regular);
    textVehicle.setTypeface(font_regular);
    textPaymentMethods.setTypeface(font_regular);
    textNotifications.setTypeface(font_regular);
    textAllowNotifications.setTypeface(font_regular);
    textLocation.setTypeface(font_regular);
    textAllowLocation.setTypeface(font_regular);
    textSupport.setTypeface(font_regular);
    textAbout.setTypeface(font_regular);
    textLogout.setTypeface(font_regular);

    // The link-account row is hidden each time the view is created, so linkAccount runs only if
    // something shows the row again.
    linkAccountLayout.setVisibility(View.GONE);
  }

  @Override
  public void onMAttach(final Context context) {
    // activity stays null when the context is not an Activity, and an Activity that is not a
    // FragmentActivity fails the cast.
    if (context instanceof Activity) {
      activity = (FragmentActivity) context;
    }
  }

  @Override
  public void onMDetach() {
    if (activity != null) {
      activity = null;
    }
  }

  @Override
  public void setMUserVisibleHint(final boolean isVisibleToUser) {

  }

  @Override
  public void onMStop() {

  }

  @Override
  public void onMActivityResult(final int requestCode, final int resultCode, final Intent data) {
    Timber.d(TAG + " req_code = " + requestCode + " | " + resultCode);
    switch (requestCode){
      // Stores whether location is now enabled; this case can switch the toggle on but never
      // switches it off.
      case 67:
        if(FuncHelper.isLocationEnabled_new(activity)){

          PrefHandler.setTurnOnLocationService(true, activity);
          if (switchLocationService != null) switchLocationService.setChecked(true);
        }else{
          PrefHandler.setTurnOnLocationService(false, activity);
        }
        break;
      // Results from the profile, toll tag, vehicle and payment screens. Only a
      // success_submit_new_data of "1", in any case, counts. "data" then names the finished step:
      // transponder maps to linking_transponder, vehicle to vehicle_registration, payment to
      // payment, and placeTollTag to setup_wsl_transponder. Any other value marks no step but
      // still calls Home.updateStepRegistration.
      case 23:
        if(data != null){
          String isSuccess = data.getStringExtra("success_submit_new_data");
          Timber.d(TAG + "GET_DATA_FROM_REQCODE SUCCESS_DATA - " + data);
          if(isSuccess.equalsIgnoreCase("1")){
            String s = data.getStringExtra("data");
            Timber.d(TAG + "GET_DATA_FROM_REQCODE - " +s);
            if(s.equalsIgnoreCase("transponder")){
              FuncHelper.setMapStepRegistration(activity, "linking_transponder", true);
            }else if(s.equalsIgnoreCase("vehicle")){
              FuncHelper.setMapStepRegistration(activity, "vehicle_registration", true);
            }else if(s.equalsIgnoreCase("payment")){
              FuncHelper.setMapStepRegistration(activity, "payment", true);
            }else if(s.equalsIgnoreCase("placeTollTag")){
              FuncHelper.setMapStepRegistration(activity, "setup_wsl_transponder", true);
            }
            ((Home)activity).updateStepRegistration();
          }
        }
        break;
    }
  }

  @Override
  public void onMRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

  }

  @Override
  public void onMDestroyView() {
    // The guard makes a repeated call do nothing; unbinding nulls the view fields, which the
    // delayed re-enable posts check before using them.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onMDestroy() {

  }

  @Override
  public int baseContentView() {
    // This layout must contain every id bound by the fields above.
    return R.layout.mainmenu3;
  }

  @Override
  public void onViewMCreated(final View view, final Bundle savedInstanceState) {

  }
}
