/*
 * Settings screen with two switches, one for push notifications and one for monthly summary
 * e-mails. onCreateActivity binds the views through ButterKnife and then runs init. init loads the
 * stored preferences into both switches. When the SUMMARY product is active, it either locks the
 * summary switch until onboarding's mandatory steps are done, or asks SummaryController for the
 * summary history to decide whether the section is shown and which e-mail it displays. The
 * notification switch writes its state straight to PrefHandler, while the summary switch goes
 * through SubscriptionController and stores the new state only when that call succeeds. The
 * remaining ActivityListener and ServicesListener hooks are empty, return fixed values or only
 * log.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.SubscriptionController;
import com.solrobex.buildvariants.controller.SummaryController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import timber.log.Timber;

public class Setting_Notifications extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber message in this class; it is also passed as the first argument to
     * the SummaryController and SubscriptionController calls.
     */
    private final String TAG = this.getClass().getName() + "- SETTING_NOTIFICATIONS - ";

    /**
     * Set to this in onCreateActivity and used as the Context for PrefHandler and controller
     * calls; it is null until then, so init must not run earlier.
     */
    private FragmentActivity activity;

    @BindView(R.id.title_header_view)
    TextView titleHeaderView;

    @BindView(R.id.email_defined)
    TextView emailTextView;

    @BindView(R.id.active_summary)
    TextView activeSummaryText;

    @BindView(R.id.switch_notification)
    SwitchButton switchNotification;

    @BindView(R.id.switch_summary)
    SwitchButton switchSummary;

    @BindView(R.id.monthly_summary_notifications_layout)
    LinearLayout summaryLayout;

    /**
     * Click target for the back icon, wired up by the binding class; it only finishes this
     * activity.
     */
    @OnClick(R.id.ic_back)
    public void backPreviousPage(){
        backToPreviousPage();
    }

    /* back to previous page*/
    private void backToPreviousPage() {
        finish();
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_notifications;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    /**
     * Order matters: activity must be assigned and the views bound before init reads preferences
     * and touches the bound views.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        titleHeaderView.setText("Notifications");
        // Becomes true only when onboarding is incomplete, so the enable calls near the end of
        // init leave the summary switch disabled in that case.
        boolean summaryLocked = false;

        // The summary section is used only for the SUMMARY product; otherwise it is hidden,
        // although the summary switch is still set up further down.
        if (ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.SUMMARY)) {
            PrefHandler.getStepRegistration(activity);

            // While mandatory onboarding steps remain, the hint text is shown and the switch is
            // locked instead of loading the history.
            if (!OnBoardingFlux.getInstance().allMandatoryStepsCompleted()) {
                activeSummaryText.setVisibility(View.VISIBLE);
                disableSwitchSummary();
                summaryLocked = true;
            } else{

                /* load summary history */
                SummaryController.listOfHist(TAG, this, new ProcessData() {
                    @Override
                    public void successPostGetData(Object resultData) {
                        // Only the size of the history is used: a non-empty list reveals the
                        // section and fills in an e-mail, while an empty list or an error only
                        // disables the switch. Because this runs inside the controller callback, a
                        // disable here can come after the enable at the end of init and override
                        // it. The cast assumes the controller returns an ArrayList.
                        ArrayList<?> billingSummaryList = (ArrayList<?>) resultData;
                        if (billingSummaryList.size() != 0) {
                            summaryLayout.setVisibility(View.VISIBLE);
                            String userEmail = PrefHandler.getUserEmail(activity);
                            // A non-empty primary address is shown if FieldValidation accepts it;
                            // otherwise the second address is shown when it is non-null and
                            // non-empty. For example, an empty primary with a stored second
                            // address shows the second one, and if neither qualifies the text view
                            // keeps its layout text.
                            if (!userEmail.equalsIgnoreCase("")) {
                                if (FieldValidation.validate(userEmail))
                                    emailTextView.setText(userEmail);
                                else {
                                    String userEmail_Second = PrefHandler.getUserEmail_Second(activity);
                                    if (null != userEmail_Second && !"".equalsIgnoreCase(userEmail_Second)) {
                                        emailTextView.setText(userEmail_Second);
                                    }
                                }
                            } else {
                                String userEmail_Second = PrefHandler.getUserEmail_Second(activity);
                                if (!userEmail_Second.isEmpty() && !"".equalsIgnoreCase(userEmail_Second))
                                    emailTextView.setText(userEmail_Second);
                            }
                        } else {
                            // With no history there is nothing to send, so the switch is locked
                            // while the section stays in its current visibility.
                            disableSwitchSummary();
                        }
                    }

                    @Override
                    public void errorPostGetData(Object resultData) {
                        // A failed history request locks the switch the same way an empty list
                        // does.
                        disableSwitchSummary();
                    }
                });
            }
        } else {
            summaryLayout.setVisibility(View.GONE);
        }

        // The saved state is applied before any listener is registered, so restoring it does not
        // write the preference back.
        boolean isTurnOnNotification = PrefHandler.getTurnOnNotification(activity);
        if (isTurnOnNotification) {
            switchNotification.setChecked(true);
        } else {
            switchNotification.setChecked(false);
        }
        // Each toggle call flips the switch, so the pair cancels out and leaves the switch on the
        // state just restored.
        switchNotification.toggle();     //switch state
        switchNotification.toggle(true);
        switchNotification.setShadowEffect(true);  //enable shadow effect
        switchNotification.setEnabled(true);  //enable button
        switchNotification.setEnableEffect(true);  //enable the switch animation effect
        // Once registered, every change is written to PrefHandler as the notification preference,
        // with no server call.
        switchNotification.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean on) {
                Timber.d(TAG + "notification = " + on);
                PrefHandler.setTurnOnNotification(on, activity);
            }
        });

        // The same restore-then-double-toggle sequence as the notification switch, using the
        // stored summary flag.
        boolean isTurnOnSummary = PrefHandler.getTurnOnSummary(activity);
        switchSummary.setChecked(isTurnOnSummary);
        switchSummary.toggle();     //switch state
        switchSummary.toggle(true);
        switchSummary.setShadowEffect(true);  //enable shadow effect
        // Enabling is skipped when onboarding locked the switch; on every other path the switch is
        // enabled here and may be disabled again by the history callbacks.
        if (!summaryLocked) {
            switchSummary.setEnabled(true);  //enable button
            switchSummary.setEnableEffect(true);  //enable the switch animation effect
        }
        // Turning the switch on subscribes and turning it off unsubscribes; the stored flag is
        // written only in those calls' success callbacks.
        switchSummary.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean on) {
                Timber.d(TAG + "summary = " + on);

                if (on) {
                    subscribeUser();
                } else {
                    unsubscribeUser();
                }
            }
        });
    }

    /**
     * Locks the summary switch and dims it to half opacity; nothing in this class resets the alpha
     * afterwards.
     */
    private void disableSwitchSummary() {
        switchSummary.setEnabled(false);  //disable button
        switchSummary.setEnableEffect(false);  //disable the switch animation effect
        switchSummary.setAlpha(0.5f);
    }

    /**
     * The stored summary flag becomes false only on success. On error the switch is set back from
     * the stored flag, which still holds the previous value, so the switch matches the last
     * successful change.
     */
    private void unsubscribeUser() {
        SubscriptionController.getUnsubscription(TAG,  activity, new ProcessData() {
            @Override
            public void successPostGetData(Object resultData) {
                PrefHandler.setTurnOnSummary(false, activity);
            }

            @Override
            public void errorPostGetData(Object resultData) {
                switchSummary.setChecked(PrefHandler.getTurnOnSummary(activity));
            }
        });
    }

    /**
     * Mirror of unsubscribeUser: it stores true only after a successful subscription and, on
     * error, resets the switch from the stored flag.
     */
    private void subscribeUser() {
        SubscriptionController.getSubscription(TAG,  activity, new ProcessData() {
            @Override
            public void successPostGetData(Object resultData) {
                PrefHandler.setTurnOnSummary(true, activity);
            }

            @Override
            public void errorPostGetData(Object resultData) {
                switchSummary.setChecked(PrefHandler.getTurnOnSummary(activity));
            }
        });
    }

    /**
     * The secure-window decision is delegated to FuncHelper.SecureActivity for this activity.
     */
    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onBuildActivityCreated() {

    }

    /**
     * Reports false whatever isValid is.
     */
    @Override
    public boolean verifyDataNonNullOrZero(boolean isValid) {
        return false;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    /**
     * Offers no view for tree observation.
     */
    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    /**
     * Sends no map data to the next activity.
     */
    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable destinationMapData) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent keyEvent) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Applies the caller's enter and exit animations as given.
     */
    @Override
    public void setAnimationOnOpenActivity(Integer enterAnimationResId, Integer exitAnimationResId) {
        overridePendingTransition(enterAnimationResId, exitAnimationResId);
    }

    /**
     * Ignores both arguments and uses the smooth_change_activity pair every time.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer enterAnimationResId, Integer exitAnimationResId) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    /**
     * ServicesListener results are only logged; resultData must be non-null because toString is
     * called on it.
     */
    @Override
    public void successPostGetData(Object resultData) {
        Timber.d(TAG + "successPostGetData - " + resultData.toString());
    }

    @Override
    public void errorPostGetData(Object resultData) {
        Timber.d(TAG + "errorPostGetData - " + resultData.toString());
    }
}
