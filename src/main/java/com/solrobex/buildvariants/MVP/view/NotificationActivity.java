/*
 * Shows the push and monthly summary switches and hands user changes to the presenter. Setup runs
 * in two phases from the base activity: onCreateActivity binds views and creates the presenter and
 * loading dialog, then onBuildActivityCreated registers this view and runs init. Both switches
 * start from the stored flags and get their listeners afterwards; a listener acts only when the
 * new state differs from the stored one, shows the loading dialog and calls the presenter, which
 * answers through the correctChange or showError callbacks that close the dialog. The summary
 * switch is enabled only when its product is active, onboarding is done and a history list is
 * non-empty.
 */
package com.solrobex.buildvariants.MVP.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.dialog.LoadingContentDialog;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.MVP.interfaceMVP.NotificationActivityMVP;
import com.solrobex.buildvariants.MVP.presenter.NotificationActivityPresenter;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.controller.SummaryController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import timber.log.Timber;

public class NotificationActivity extends BuildActivity<View> implements ActivityListener<Integer>, NotificationActivityMVP.view {
    /**
     * Class name plus a fixed suffix; used as the log prefix and, through getTag, as the tag
     * passed to controller requests.
     */
    public final String TAG = getClass().getName() + "- SETTING_NOTIFICATIONS - ";

    @BindView(R.id.switch_notification)
    SwitchButton switchNotification;
    @BindView(R.id.switch_summary)
    SwitchButton switchSummary;
    @BindView(R.id.email_defined)
    TextView emailTextView;
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;
    @BindView(R.id.active_summary)
    TextView activeSummaryText;
    @BindView(R.id.monthly_summary_notifications_layout)
    LinearLayout summaryLayout;


    /**
     * Set in both setup phases and returned by getActivity, so the presenter and model use this
     * activity as their Context.
     */
    private FragmentActivity activity;

    NotificationActivityMVP.presenter presenter;
    private LoadingContentDialog dialog;

    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
        presenter = new NotificationActivityPresenter();
        // Created once and reused for every change: it is shown before a presenter call and
        // dismissed by the view callbacks.
        dialog = LoadingContentDialog.newInstance("no_title", 0, "", false, false, "");
    }

    @Override
    public void onBuildActivityCreated() {
        activity = this;
        // Registration must come before init, because init reads the stored flags through the
        // presenter, which takes its Context from the view.
        presenter.setView(this);
        init();
    }

    private void init() {
        titleHeaderView.setText("Notifications");
        // Summary UI passes three gates in order: product active, mandatory onboarding steps
        // complete, then a non-empty history list; failing the first hides the whole layout,
        // failing the later ones disables the switch, and incomplete onboarding also shows
        // activeSummaryText.
        if (ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.SUMMARY)) {
            if (!OnBoardingFlux.getInstance().allMandatoryStepsCompleted()) {
                activeSummaryText.setVisibility(View.VISIBLE);
                disableSwitchSummary();
            } else {
                SummaryController.listOfHist(TAG, this, new ProcessData() {
                    @Override
                    public void successPostGetData(Object dataContent) {
                        // The result is cast to ArrayList and only its size is used; an empty list
                        // disables the switch exactly as a request error does.
                        if (((ArrayList) dataContent).size() != 0) {
                            // The toggles happen before the listener below is attached, so they
                            // never reach the presenter.
                            switchSummary.toggle();
                            switchSummary.toggle(true);
                            switchSummary.setShadowEffect(true);
                            switchSummary.setEnabled(true);
                            switchSummary.setEnableEffect(true);
                            switchSummary.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    Timber.d(TAG + "summary = " + isChecked + "summary = " + presenter.getSummaryValue());
                                    // When an error dialog's OK resets the switch to the stored
                                    // value, this fires with isChecked equal to that value and
                                    // does nothing. Example: stored true, the user turns it off,
                                    // the unsubscribe fails, OK sets it back to true, and true !=
                                    // true is false, so no request is sent.
                                    if (isChecked != presenter.getSummaryValue()) {
                                        if (dialog != null && !dialog.isVisible()) {
                                            dialog.show(getSupportFragmentManager(), "loading");
                                        }
                                        presenter.summarySwitchChanged(isChecked);
                                    }
                                }
                            });
                            summaryLayout.setVisibility(View.VISIBLE);
                            // Chooses the address to show: the primary email if it is non-empty
                            // and passes FieldValidation, otherwise the second stored email if it
                            // is non-empty; if both fail, the text is left as it was. Example:
                            // primary empty and second set, so the second is shown.
                            String email = PrefHandler.getUserEmail(activity);
                            if (!email.equalsIgnoreCase("")) {
                                if (FieldValidation.validate(email)) {
                                    emailTextView.setText(email);
                                } else {
                                    email = PrefHandler.getUserEmail_Second(activity);
                                    if (email != null && !"".equalsIgnoreCase(email)) {
                                        emailTextView.setText(email);
                                    }
                                }
                            } else {
                                email = PrefHandler.getUserEmail_Second(activity);
                                if (!email.isEmpty() && !"".equalsIgnoreCase(email)) {
                                    emailTextView.setText(email);
                                }
                            }
                        } else {
                            disableSwitchSummary();
                        }
                    }

                    @Override
                    public void errorPostGetData(Object dataContent) {
                        disableSwitchSummary();
                    }
                });
            }
        } else {
            summaryLayout.setVisibility(View.GONE);
        }

        // Initial states come from the stored flags and are set before either listener exists, so
        // they trigger no presenter call.
        switchNotification.setChecked(presenter.getPushValue());
        switchSummary.setChecked(presenter.getSummaryValue());

        // The same double toggle as the summary switch, again done before the listener is set.
        switchNotification.toggle();
        switchNotification.toggle(true);
        switchNotification.setShadowEffect(true);
        switchNotification.setEnabled(true);
        switchNotification.setEnableEffect(true);
        switchNotification.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Timber.d(TAG + "notification = " + isChecked);
                if (isChecked != presenter.getPushValue()) {
                    if (dialog != null && !dialog.isVisible()) {
                        // Shown under TAG here and under "loading" for the summary switch;
                        // correctChangeOfPush closes it either way, since the presenter stores
                        // push changes without a request.
                        dialog.show(getSupportFragmentManager(), TAG);
                    }
                    presenter.pushNotificationSwitchChanged(isChecked);
                }
            }
        });
    }

    /**
     * The switch stays visible but is disabled and drawn at half opacity.
     */
    private void disableSwitchSummary() {
        switchSummary.setEnabled(false);
        switchSummary.setEnableEffect(false);
        switchSummary.setAlpha(0.5f);
    }

    public void onResume() {
        super.onResume();
        // Registers this view again on every resume, keeping the presenter pointed at this
        // instance.
        presenter.setView(this);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_setting_notifications;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    public View setViewTreeObserverActivity() {
        return null;
    }

    public void getViewTreeObserverActivity() {
    }

    public void onActivityPause() {
        // Stores the current onboarding state in DataStatic whenever the screen pauses.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }
    public void onActivityFinish() {
    }

    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
        // Closing uses the fixed smooth_change_activity in/out transition pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    public void onActivityKeyDown(int keyCode, KeyEvent event) {
    }

    public boolean setAnalytics() {
        return true;
    }

    public int setPermission() {
        return 0;
    }

    public void onActivityResume() {
    }

    public void onActivityRestart() {
    }

    public Intent setResultIntent() {
        return null;
    }

    public void onActivitySaveInstanceState(Bundle outState) {
    }

    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean isSummaryEmailActivated() {
        // Reports the switch's current checked state, not the stored flag.
        return switchSummary.isChecked();
    }

    @Override
    public boolean isPushNotificationActivated() {
        return switchNotification.isChecked();
    }

    @Override
    public void showErrorAtChangeOfSummary(final String message) {
        // Closes the loading dialog first, then posts the error dialog to the main looper with no
        // delay, so the dialog is built on the UI thread whichever thread the failure callback ran
        // on; OK resets the switch to the stored value, which the failed request left unchanged.
        if (dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultDialog.CommDefaultDialog defaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void ok(Object data) {
                        switchSummary.setChecked(presenter.getSummaryValue());
                    }

                    @Override
                    public void cancel() {

                    }
                };
                new DefaultDialog<NotificationActivity>(activity, "OK", "", true, false, message, "", defaultDialog);
            }
        }, 0);

    }

    @Override
    public void correctChangeOfSummary(boolean bool) {
        if (dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
        // Closes the loading dialog, then sets the switch to the confirmed state.
        switchSummary.setChecked(bool);
    }

    @Override
    public void showErrorAtChangeOfPush(final String message) {
        // Follows the summary error path; OK restores the stored push value instead.
        if (dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultDialog.CommDefaultDialog defaultDialog = new DefaultDialog.CommDefaultDialog() {
                    @Override
                    public void ok(Object data) {
                        switchNotification.setChecked(presenter.getPushValue());
                    }

                    @Override
                    public void cancel() {

                    }
                };
                new DefaultDialog<NotificationActivity>(activity, "OK", "", true, false, message, "", defaultDialog);
            }
        }, 0);
    }

    @Override
    public void correctChangeOfPush(boolean bool) {
        // Closes the loading dialog before the push switch is set to the confirmed state.
        if (dialog.getShowsDialog()) {
            dialog.dismissAllowingStateLoss();
        }
        switchNotification.setChecked(bool);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public FragmentActivity getActivity() {
        // Null until onCreateActivity has run.
        return activity;
    }

}
