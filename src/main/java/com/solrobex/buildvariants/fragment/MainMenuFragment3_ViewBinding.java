/*
 * Wires a MainMenuFragment3 to its inflated layout. The constructor looks up each view by resource
 * id, stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handler methods; unbind reverses all of that. The fragment's view fields are usable
 * only between construction and unbind, and after unbind they are null. Each clickable view is
 * also kept in a private field here, because unbind nulls the fragment's own fields before it
 * detaches the listeners. Every lookup is required, so construction succeeds only when the layout
 * holds all of these ids.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

/**
 * Unbinder for MainMenuFragment3. One instance belongs to one inflated view and can be unbound
 * only once.
 */
public class MainMenuFragment3_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. Unbind sets it to null, which is how a second unbind is detected.
   */
  private MainMenuFragment3 target;

  /**
   * Clickable views are held here as well as in the fragment, so unbind can still reach them to
   * remove their listeners after the fragment fields are nulled.
   */
  private View notificationMainClickView;

  private View locationServiceMainClickView;

  private View logoutMainClickView;

  private View transponderClickView;

  private View vehicleClickView;

  private View paymentClickView;

  private View supportClickView;

  private View helpClickView;

  private View aboutClickView;

  private View profileClickView;

  private View linkAccountClickView;

  /**
   * Each lookup uses ButterKnife's required variants. If the layout in source lacks one of these
   * ids, or has a view of another class under one, construction throws and leaves the fragment
   * only partly filled. The quoted strings only name the field or method in that error message.
   */
  public MainMenuFragment3_ViewBinding(final MainMenuFragment3 target, View source) {
    this.target = target;

    // Reused scratch variable. Each clickable view is fetched once as a plain View, cast into the
    // fragment's typed field, and then given its listener.
    View view;
    target.titleSettings = Utils.findRequiredViewAsType(source, R.id.title_settings, "field 'titleSettings'", TextView.class);
    target.textProfile = Utils.findRequiredViewAsType(source, R.id.text_profile, "field 'textProfile'", TextView.class);
    target.textTransponder = Utils.findRequiredViewAsType(source, R.id.text_transponder, "field 'textTransponder'", TextView.class);
    target.textVehicle = Utils.findRequiredViewAsType(source, R.id.text_vehicle, "field 'textVehicle'", TextView.class);
    target.textPaymentMethods = Utils.findRequiredViewAsType(source, R.id.text_payment_methods, "field 'textPaymentMethods'", TextView.class);
    target.textNotifications = Utils.findRequiredViewAsType(source, R.id.text_notifications, "field 'textNotifications'", TextView.class);
    target.textAllowNotifications = Utils.findRequiredViewAsType(source, R.id.text_allow_notifications, "field 'textAllowNotifications'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.textAllowLocation = Utils.findRequiredViewAsType(source, R.id.text_allow_location, "field 'textAllowLocation'", TextView.class);
    target.textSupport = Utils.findRequiredViewAsType(source, R.id.text_support, "field 'textSupport'", TextView.class);
    target.textAbout = Utils.findRequiredViewAsType(source, R.id.text_about, "field 'textAbout'", TextView.class);
    target.textLogout = Utils.findRequiredViewAsType(source, R.id.text_logout, "field 'textLogout'", TextView.class);
    // Fetched as a plain View first, so the same instance can be cast into the typed field and
    // also receive the click listener. The error text names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.notification_main_layout, "field 'notificationMainLayout' and method 'openPermNotification'");
    target.notificationMainLayout = Utils.castView(view, R.id.notification_main_layout, "field 'notificationMainLayout'", LinearLayout.class);
    // Kept here so unbind can remove the listener, because the fragment's notificationMainLayout
    // is nulled before the listeners are cleared.
    notificationMainClickView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, which guards openPermNotification against a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPermNotification();
      }
    });
    target.notificationPermLayout = Utils.findRequiredViewAsType(source, R.id.notification_perm_layout, "field 'notificationPermLayout'", LinearLayout.class);
    target.switchLocationService = Utils.findRequiredViewAsType(source, R.id.switch_location_service, "field 'switchLocationService'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.location_service_main_layout, "field 'locationServiceMainLayout' and method 'openPermLocationService'");
    target.locationServiceMainLayout = Utils.castView(view, R.id.location_service_main_layout, "field 'locationServiceMainLayout'", LinearLayout.class);
    locationServiceMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPermLocationService();
      }
    });
    target.locationServicePermLayout = Utils.findRequiredViewAsType(source, R.id.location_service_perm_layout, "field 'locationServicePermLayout'", LinearLayout.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.logout_main_layout, "field 'logoutMainLayout' and method 'logOut'");
    target.logoutMainLayout = Utils.castView(view, R.id.logout_main_layout, "field 'logoutMainLayout'", LinearLayout.class);
    logoutMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // The remaining menu rows follow the same pattern: one layout id maps to one fragment field
    // and one fragment method. For example, a tap on layout_transponder calls openTransponderPage.
    view = Utils.findRequiredView(source, R.id.layout_transponder, "field 'transponderLayout' and method 'openTransponderPage'");
    target.transponderLayout = Utils.castView(view, R.id.layout_transponder, "field 'transponderLayout'", LinearLayout.class);
    transponderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTransponderPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vehicle, "field 'vehicleLayout' and method 'openVehicle'");
    target.vehicleLayout = Utils.castView(view, R.id.layout_vehicle, "field 'vehicleLayout'", LinearLayout.class);
    vehicleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_payment, "field 'paymentLayout' and method 'openPayment'");
    target.paymentLayout = Utils.castView(view, R.id.layout_payment, "field 'paymentLayout'", LinearLayout.class);
    paymentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_support, "field 'supportLayout' and method 'openSupport'");
    target.supportLayout = Utils.castView(view, R.id.layout_support, "field 'supportLayout'", LinearLayout.class);
    supportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "field 'helpLayout' and method 'openHelp'");
    target.helpLayout = Utils.castView(view, R.id.layout_help, "field 'helpLayout'", LinearLayout.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "field 'aboutLayout' and method 'openAbout'");
    target.aboutLayout = Utils.castView(view, R.id.layout_about, "field 'aboutLayout'", LinearLayout.class);
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    // The profile and link-account rows call profile() and linkAccount(). A rename on the fragment
    // side must be matched in both the call and the error string.
    view = Utils.findRequiredView(source, R.id.layout_profile, "field 'profileLayout' and method 'profile'");
    target.profileLayout = Utils.castView(view, R.id.layout_profile, "field 'profileLayout'", LinearLayout.class);
    profileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profile();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_link_account, "field 'linkAccountLayout' and method 'linkAccount'");
    target.linkAccountLayout = Utils.castView(view, R.id.layout_link_account, "field 'linkAccountLayout'", LinearLayout.class);
    linkAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkAccount();
      }
    });
  }

  /**
   * Clears the bindings in a fixed order. It drops the target reference first, so a repeated call
   * fails fast. It then nulls every fragment view field, and finally detaches and drops each click
   * listener.
   */
  @Override
  public void unbind() {
    MainMenuFragment3 target = this.target;
    // A second unbind ends here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSettings = null;
    target.textProfile = null;
    target.textTransponder = null;
    target.textVehicle = null;
    target.textPaymentMethods = null;
    target.textNotifications = null;
    target.textAllowNotifications = null;
    target.textLocation = null;
    target.textAllowLocation = null;
    target.textSupport = null;
    target.textAbout = null;
    target.textLogout = null;
    target.notificationMainLayout = null;
    target.notificationPermLayout = null;
    target.switchLocationService = null;
    target.locationServiceMainLayout = null;
    target.locationServicePermLayout = null;
    target.switchNotification = null;
    target.logoutMainLayout = null;
    target.transponderLayout = null;
    target.vehicleLayout = null;
    target.paymentLayout = null;
    target.supportLayout = null;
    target.helpLayout = null;
    target.aboutLayout = null;
    target.profileLayout = null;
    target.linkAccountLayout = null;

    // Each anonymous listener captures the fragment, so removing it breaks the reference from the
    // view to the fragment. The view field is then nulled, so this binding holds no views.
    notificationMainClickView.setOnClickListener(null);
    notificationMainClickView = null;
    locationServiceMainClickView.setOnClickListener(null);
    locationServiceMainClickView = null;
    logoutMainClickView.setOnClickListener(null);
    logoutMainClickView = null;
    transponderClickView.setOnClickListener(null);
    transponderClickView = null;
    vehicleClickView.setOnClickListener(null);
    vehicleClickView = null;
    paymentClickView.setOnClickListener(null);
    paymentClickView = null;
    supportClickView.setOnClickListener(null);
    supportClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    profileClickView.setOnClickListener(null);
    profileClickView = null;
    linkAccountClickView.setOnClickListener(null);
    linkAccountClickView = null;
  }
}
