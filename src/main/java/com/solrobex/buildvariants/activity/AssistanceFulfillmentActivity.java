/*
 * Shows the help form for one order and sends the user's feedback about it. onCreateActivity reads
 * an OrderInfoModel from the launching intent. init then fills in the header, the request date,
 * the order id and a stored email address. A ServiceWatched watcher on the email and feedback
 * fields flips isInMail/isInTextFeedback to record which field is being edited, and each text
 * change recomputes isValidEmail and whether the send button is enabled. sendFeedback turns the
 * order and message into JSON and hands it to a ServiceCallBack. successPostGetData and
 * errorPostGetData handle the server's reply, either showing a dialog that closes the screen or
 * showing an error screen.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.OrderInfoModel;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceWatched;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.Map;

import timber.log.Timber;

public class AssistanceFulfillmentActivity extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix for every Timber line in this class; getClass().getName() yields the runtime class
     * name.
     */
    private final String TAG = getClass().getName() + "- FEEDBACK - ";
    private FragmentActivity activity;
    private OrderInfoModel model;
    private HomeCallBack.Feedback feedbackListener;
    /**
     * isInMail and isInTextFeedback are never both true after a watcher callback; isValidEmail is
     * the only gate sendFeedback checks before sending.
     */
    private boolean isInMail, isValidEmail, isInTextFeedback;
    /**
     * Always sent as element 0 of the request parameters.
     */
    private String paramSubject = "fulfillment";

    @BindView(R.id.layout_send_feedback)
    VADOButton layoutSendFeedback;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    @BindView(R.id.texView_date_assistance_fulfillment)
    TextView textDate;
    @BindView(R.id.texView_order_assistance_fulfillment)
    TextView textId;
    @BindView(R.id.title_header_view)
    TextView titleHeaderView;

    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.assistance_fullfilment_layout)
    LinearLayout layoutFullFillment;
    @BindView(R.id.assistance_request_layout)
    LinearLayout layoutRequest;
    @BindView(R.id.edit_email_layout_assistance)
    TextInputLayout editMailLayout;

    /**
     * Packs the order and the typed message into an OrderIssue and serialises it with Gson. It
     * then calls fetchWithRequestTickets with three strings in a fixed order: subject, JSON body,
     * email text.
     */
    @OnClick(R.id.layout_send_feedback)
    public void sendFeedback() {
        // An invalid email shows the error on the input layout and stops here, so nothing is sent.
        if (!isValidEmail) {
            editMailLayout.setErrorEnabled(true);
            editMailLayout.setError("Email not valid!");
            return;
        }

        OrderIssue issue = new OrderIssue(model, editFeedback.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(issue);
        if (json.length() > 0) {
            String[] param = new String[3];
            param[0] = paramSubject;
            param[1] = json;
            param[2] = editEmail.getText().toString();
            Timber.d("send Feedback " + json);
            hitFetchWithRequestTickets("fetchWithRequestTickets", param);
        }
    }

    @OnClick(R.id.ic_back)
    public void back() {
        finish();
    }

    /**
     * Views must be bound before any of them are touched. Only the fulfilment section of the
     * shared layout is shown, and all three flags start false until init or the watcher sets them.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
        feedbackListener = new ServiceCallBack(activity);
        layoutRequest.setVisibility(View.GONE);
        layoutFullFillment.setVisibility(View.VISIBLE);
        isValidEmail = false;
        isInMail = false;
        isInTextFeedback = false;
        // The intent's extras must hold an OrderInfoModel under this string-resource key. If there
        // are no extras, getExtras() returns null and this throws; a value of another type fails
        // the cast.
        model = (OrderInfoModel) getIntent().getExtras().get(getString(R.string.bundle_assistance_transaction));
    }

    /**
     * Registers one watcher for editEmail and editFeedback, then runs init, which needs the model
     * loaded in onCreateActivity.
     */
    @Override
    public void onBuildActivityCreated() {
        new ServiceWatched().setProcessData(
                new ServiceWatched.CommServiceWatched() {
                    @Override
                    public String setText_AfterTextChanged(String result, Object obj) {
                        String TEXT_IS = result;

                        Timber.d(TAG + "TEXT_IS - " + TEXT_IS);
                        Timber.d(TAG + "IS_INMAIL - " + isInMail + " | IS_INFEEDBACK - " + isInTextFeedback);

                        if (isInMail) {
                            if (FieldValidation.validate(TEXT_IS)) {
                                isValidEmail = true;
                                if (editFeedback.getText().toString().length() > 0) {
                                    Timber.d(TAG + "isValidEmail = true");
                                    setEnabledButtonSendMsg(true);
                                } else {
                                    Timber.d(TAG + "isValidEmail = false");
                                    setEnabledButtonSendMsg(false);
                                }
                            } else {
                                Timber.d(TAG + "EmailNotValid, isValidEmail = false");
                                isValidEmail = false;
                                setEnabledButtonSendMsg(false);
                            }
                        } else if (isInTextFeedback) {
                            Timber.d(TAG + "isInTextFeedback = true");
                            if (isValidEmail) {
                                if (editFeedback.getText().toString().length() > 0) {
                                    setEnabledButtonSendMsg(true);
                                } else {
                                    setEnabledButtonSendMsg(false);
                                }
                            } else {
                                setEnabledButtonSendMsg(false);
                            }
                        } else {
                            Timber.d(TAG + "isInTextFeedback = false");
                            setEnabledButtonSendMsg(false);
                        }
                        return TEXT_IS;
                    }

                    @Override
                    public String setParamVal1(String s, Object obj) {
                        isInTextFeedback = false;
                        isInMail = true;
                        return s;
                    }

                    @Override
                    public String setParamVal2(String s, Object obj) {
                        isInTextFeedback = true;
                        isInMail = false;
                        return s;
                    }

                    // The remaining callbacks have no side effects and return null or false.
                    @Override
                    public String setParamVal3(String s, Object obj) {
                        return null;
                    }

                    @Override
                    public boolean hasFocusView1(boolean b) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView2(boolean b) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView3(boolean b) {
                        return false;
                    }

                    @Override
                    public String doneEditText(String s) {
                        return null;
                    }
                }
                , editEmail
                , editFeedback);
        init();
    }

    private void init() {
        titleHeaderView.setText(R.string.help);
        // The stored request date is UTC and is shown converted to local time.
        textDate.setText(getString(R.string.request_date) + " " + FuncHelper.convertUtcToLocal(model.getRequestDate(), null));
        textId.setText(getString(R.string.order_id_two_points) + " " + model.getOrder());

        boolean isFirstEmailValid = false;
        String emailFirst = PrefHandler.getUserEmail(activity);
        String emailSecond = "";
        // PrefHandler.getUserEmail must not return null, or this call throws.
        if (!emailFirst.equalsIgnoreCase("")) {
            isFirstEmailValid = FieldValidation.validate(emailFirst);
            if (isFirstEmailValid) {
                isValidEmail = true;
                editEmail.setText(emailFirst);
                return;
            }

            isValidEmail = false;
            emailSecond = PrefHandler.getUserEmail_Second(activity);
            if (emailSecond != null) {
                if (!"".equalsIgnoreCase(emailSecond)) {
                    isValidEmail = true;
                    editEmail.setText(emailSecond);
                } else {
                    editEmail.setText("");
                }
            } else {
                editEmail.setText("");
            }
        } else {
            emailSecond = PrefHandler.getUserEmail_Second(activity);
            isValidEmail = false;
            if (emailSecond != null) {
                if (!"".equalsIgnoreCase(emailSecond)) {
                    isValidEmail = true;
                    editEmail.setText(emailSecond);
                } else {
                    editEmail.setText("");
                }
            } else {
                editEmail.setText("");
            }
        }
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Ignores both arguments and always applies the smooth_change pair.
     */
    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable setMapDataMapDataParcelable) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable setMapDataMapDataParcelable) {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public boolean onActivitySecure() {
        // Delegates the secure-window decision to FuncHelper with this activity.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean dataNonNullOrZero) {
        return false;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Parses the reply as a JSON object. "success" must be present as a JSON boolean: a missing
     * key fails when unboxed, and another type fails the cast. On true, the dialog is queued on
     * the main looper with zero delay, so it is built on the UI thread wherever this callback
     * runs, and its OK button finishes the activity. On false, the raw reply goes to the default
     * error screen.
     */
    @Override
    public void successPostGetData(Object getData) {
        Timber.d(TAG + "successPostGetData - " + getData.toString());
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(getData.toString(), Map.class);
        boolean getSuccess = (Boolean) map.get("success");
        if (getSuccess) {
            String msg = (String) map.get("messages");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DefaultDialog.CommDefaultDialog dialogListener = new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object obj) {
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    String TITLE = getString(R.string.success_assistance_request_title);
                    String SUBTITLE = getString(R.string.success_order_assistance_request_subtitle);
                    // Arguments are an OK label, an empty second label, two flags, the title and
                    // subtitle strings, and the listener above.
                    DefaultDialog dialog = new DefaultDialog(activity,
                            getString(R.string.ok), "", true, false, TITLE, SUBTITLE, dialogListener);
                }
            }, 0);
        } else {
            FuncHelper.setDefaultScreenErrorMessage(activity, getData.toString());
        }
    }

    @Override
    public void errorPostGetData(Object getDataError) {
        // Unlike successPostGetData, the error payload is not parsed; its string form goes
        // straight to the error screen.
        Timber.d(TAG + "errorPostGetData - " + getDataError.toString());
        FuncHelper.setDefaultScreenErrorMessage(activity, getDataError.toString());
    }

    @Override
    public int baseContentView() {
        // One layout holds both the request and fulfilment sections; onCreateActivity picks which
        // is visible.
        return R.layout.activity_assistance_request;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }


    /**
     * Keeps the button's enabled state and its "1"/"0" tag in step.
     */
    private void setEnabledButtonSendMsg(boolean IS_ENABLED) {
        layoutSendFeedback.setEnabled(IS_ENABLED);
        layoutSendFeedback.setTag((IS_ENABLED ? "1" : "0"));
    }

    /**
     * Sets both focus flags together, so false blocks focus by keyboard and by touch alike.
     */
    private void setEnableOrDisabledEdit(View getView, boolean ok) {
        Timber.d(TAG + "SET_ENABLED - " + ok);
        getView.setFocusable(ok);
        getView.setFocusableInTouchMode(ok);
    }

    /**
     * The service method is named by a string and forwarded with the activity as context.
     */
    private void hitFetchWithRequestTickets(String fetchWithRequestTickets, String[] param) {
        feedbackListener.fetchWithRequestTickets(activity, fetchWithRequestTickets, param);
    }

    /**
     * Request body: Gson writes it as an object with "message" and "orderDetail", including the
     * private field.
     */
    private class OrderIssue {
        public String message;
        private OrderInfoModel orderDetail;

        public OrderIssue(OrderInfoModel orderDetail, String message) {
            this.orderDetail = orderDetail;
            this.message = message;
        }
    }

}
