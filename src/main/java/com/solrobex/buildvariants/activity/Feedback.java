/*
 * Drives a help screen where the user picks a subject (Feedback or Issue), writes a message and
 * gives an email, then sends all three as a ticket request. The two toggle handlers set
 * paramSubject. A ServiceWatched text watcher on the email and message fields updates three flags
 * and turns the send button on or off; the button's tag records that state for sendFeedback. init
 * pre-fills the email from stored preferences. The request goes out through a
 * HomeCallBack.Feedback, and the reply arrives in successPostGetData or errorPostGetData, which
 * either shows a dialog that closes the screen or shows an error.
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

import com.google.gson.Gson;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceWatched;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.Map;

import timber.log.Timber;

public class Feedback extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    /**
     * Prefix added to every Timber debug line written by this screen.
     */
    private final String TAG = getClass().getName()+"- FEEDBACK - ";
    /**
     * Assigned in onCreateActivity. The click handlers, init and the reply callbacks all read
     * drawables, colors, preferences and error screens through it, so none of them can run before
     * that assignment.
     */
    private FragmentActivity activity;

    @BindView(R.id.layout_button_feedback) LinearLayout layoutFeedback;
    @BindView(R.id.layout_button_issue) LinearLayout layoutIssue;
    @BindView(R.id.layout_send_feedback) VADOButton layoutSendFeedback;
    @BindView(R.id.text_button_feedback) TextView textFeedback;
    @BindView(R.id.text_button_issue) TextView textIssue;
    @BindView(R.id.edit_feedback) EditText editFeedback;
    @BindView(R.id.title_header_view) TextView titleHeaderView;
    @BindView(R.id.edit_email) TextInputVADO editEmail;
    @BindView(R.id.text_overlay_error_info) TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_overlay_error_info) LinearLayout layoutErrorInfo;

    /**
     * isInMail and isInTextFeedback record which field the last setParamVal call pointed to. At
     * most one is true at a time, and both start false. isValidEmail keeps the result of the
     * latest email check, and sendFeedback trusts it instead of checking the field again.
     */
    private boolean isInMail;
    private boolean isInTextFeedback;
    private boolean isValidEmail;

    private HomeCallBack.Feedback feedbackListener;

    /**
     * Sent as the first request parameter. It stays "Feedback" until the issue button is tapped.
     */
    private String paramSubject = "Feedback";

    /**
     * Highlights the feedback toggle, dims the issue toggle and picks "Feedback" as the subject.
     * buttonIssue does the reverse.
     */
    @OnClick(R.id.layout_button_feedback)
    public void buttonFeedback(){
        layoutFeedback.setBackground(activity.getDrawable(R.drawable.background_button_feedback_enable));
        layoutIssue.setBackground(activity.getDrawable(R.drawable.background_button_feed_issue_disable));
        textFeedback.setTextColor(activity.getColor(R.color.white));
        textIssue.setTextColor(activity.getColor(R.color.Setting_Title));
        paramSubject = "Feedback";
    }

    @OnClick(R.id.layout_button_issue)
    public void buttonIssue(){
        layoutFeedback.setBackground(activity.getDrawable(R.drawable.background_button_feedback_disable));
        layoutIssue.setBackground(activity.getDrawable(R.drawable.background_button_feed_issue_enable));
        textFeedback.setTextColor(activity.getColor(R.color.Setting_Title));
        textIssue.setTextColor(activity.getColor(R.color.white));
        paramSubject = "Issue";
    }

    /**
     * Sending needs three things: the tag "1", a true isValidEmail, and a non-empty message. An
     * empty message does nothing and shows nothing, while an invalid email shows a local error.
     * The field texts are read at the moment of the click.
     */
    @OnClick(R.id.layout_send_feedback)
    public void sendFeedback(){
        if (layoutSendFeedback.getTag().equals("1")) {
            if (isValidEmail) {
                String msg = editFeedback.getText().toString();
                if (msg.length() > 0){
                    hitFetchWithRequestTickets("fetchWithRequestTickets", new String[]{paramSubject, msg, editEmail.getText().toString()});
                }
            }else{
                FuncHelper.setDefaultScreenErrorMessageLocal(activity, "Email not valid!");
            }
        }
    }

    @OnClick(R.id.ic_back)
    public void back(){
        finish();
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_feedback;
    }

    /**
     * Binding has to happen here, before onBuildActivityCreated and init touch the views. The
     * flags start false, so the send button stays blocked until the watcher or init changes them.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);
        this.feedbackListener = new ServiceCallBack(activity);
        isValidEmail = false;
        isInMail = false;
        isInTextFeedback = false;
    }

    @Override
    public void onBuildActivityCreated() {
       // Watches editEmail and editFeedback. The setParamVal callbacks choose which field the
       // flags point to, and setText_AfterTextChanged re-evaluates the send button each time text
       // changes.
       ServiceWatched serviceWatched = new ServiceWatched();
       serviceWatched.setProcessData(new ServiceWatched.CommServiceWatched() {
           @Override
           public String setText_AfterTextChanged(String s, Object object) {
               Timber.d(TAG+"TEXT_IS - "+s);
               Timber.d(TAG+"IS_INMAIL - "+isInMail+" | IS_INFEEDBACK - "+isInTextFeedback);
               if (isInMail){
                   if (FieldValidation.validate(s)) {
                       isValidEmail = true;
                       if (editFeedback.getText().toString().length() > 0) {
                           Timber.d(TAG + "isValidEmail = true");
                           setEanbledButtonSandMsg(true);
                       }else{
                           Timber.d(TAG + "isValidEmail = false");
                           setEanbledButtonSandMsg(false);
                       }
                   }else{
                       Timber.d(TAG + "EmailNotValid, isValidEmail = false");
                       isValidEmail = false;
                       setEanbledButtonSandMsg(false);
                   }
               }else if (isInTextFeedback){
                   Timber.d(TAG+"isInTextFeedback = true");
                   if (isValidEmail){
                       if (editFeedback.getText().toString().length() > 0){
                           setEanbledButtonSandMsg(true);
                       }else{
                           setEanbledButtonSandMsg(false);
                       }
                   }else{
                       setEanbledButtonSandMsg(false);
                   }
               }else{
                   Timber.d(TAG+"isInTextFeedback = false");
                   setEanbledButtonSandMsg(false);
               }
               return s;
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

           // Marks the email as the active field, so the next text change is validated as an
           // email.
           @Override
           public String setParamVal1(String s, Object object) {
               isInTextFeedback = false;
               isInMail = true;
               return s;
           }

           // Marks the message as the active field, so later text changes reuse the stored
           // isValidEmail and only check the message length.
           @Override
           public String setParamVal2(String s, Object object) {
               isInTextFeedback = true;
               isInMail = false;
               return s;
           }

           @Override
           public String setParamVal3(String s, Object object) {
               return null;
           }

           @Override
           public String doneEditText(String s) {
               return null;
           }
       }, editEmail, editFeedback);
        // Runs after the watcher is registered, so the email text it pre-fills is set on
        // already-watched fields.
        init();
    }

    /**
     * Sets the header title and pre-fills the email. A non-empty stored primary email is used only
     * if FieldValidation accepts it. Otherwise a non-null, non-empty secondary email is used, and
     * if neither fits the field is cleared and isValidEmail stays false.
     */
    private void init(){
        titleHeaderView.setText(R.string.help);
        String email_1 = PrefHandler.getUserEmail(activity);
        if (!email_1.equalsIgnoreCase("")) {
            if (FieldValidation.validate(email_1)) {
                isValidEmail = true;
                editEmail.setText(email_1);
            }else{
                isValidEmail = false;
                String email_2 = PrefHandler.getUserEmail_Second(activity);
                if (email_2 != null) {
                    if (!"".equalsIgnoreCase(email_2)) {
                        // The secondary email is marked valid without going through
                        // FieldValidation.
                        isValidEmail = true;
                        editEmail.setText(email_2);
                    }else {
                        editEmail.setText("");
                    }
                }else {
                    editEmail.setText("");
                }
            }
        }else {
            String email_2 = PrefHandler.getUserEmail_Second(activity);
            isValidEmail = false;
            if (email_2 != null) {
                if (!"".equalsIgnoreCase(email_2)) {
                    isValidEmail = true;
                    editEmail.setText(email_2);
                }else {
                    editEmail.setText("");
                }
            }else {
                editEmail.setText("");
            }
        }
    }

    // The tag "1" marks the send button as usable for sendFeedback()
    private void setEanbledButtonSandMsg(boolean isOK){
        layoutSendFeedback.setEnabled(isOK);
        layoutSendFeedback.setTag(isOK ? "1" : "0");
    }

    /**
     * Turns focusability on or off, both for keys and for touch, together.
     */
    private void setEnableOrDisabledEdit(View view, boolean isEnable){
        Timber.d(TAG+"SET_ENABLED - "+isEnable);
        view.setFocusable(isEnable);
        view.setFocusableInTouchMode(isEnable);
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer enter, Integer exit) {
        overridePendingTransition(enter, exit);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enter, Integer exit) {
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataResult) {

    }

    /**
     * This screen passes no map data, result intent, tree-observer view or permission to the base
     * activity.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataIntent) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * Returns the activity itself, so the ActivityListener hooks below are the ones used.
     */
    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    /**
     * Parses the reply text as JSON into a Map. The "success" value is cast to boolean, so the
     * reply must contain it as a JSON boolean. On failure the raw reply is shown as the error.
     */
    @Override
    public void successPostGetData(Object object) {
        Timber.d(TAG+"successPostGetData - "+object.toString());
        Map<?, ?> objData = new Gson().fromJson(object.toString(), Map.class);
        if ((boolean)objData.get("success")){
            String value = (String) objData.get("messages");
            // Posting to the main looper with a zero delay builds the dialog on the UI thread,
            // whichever thread delivered the reply.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pressing OK closes the screen; cancel does nothing.
                    DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object result) {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                    String strTitle = getString(R.string.success_assistance_request_title);
                    String strSubtitle = getString(R.string.success_order_assistance_request_subtitle_2);
                    new DefaultDialog<>(Feedback.this, getString(R.string.ok)
                            ,  ""
                            , true
                            , false
                            , strTitle
                            , strSubtitle
                            , commDefaultDialog);
                }
            }, 0);
        }else{
            FuncHelper.setDefaultScreenErrorMessage(activity, object.toString());
        }

    }

    @Override
    public void errorPostGetData(Object object) {
        // Shows the error object's text as given, with no parsing.
        Timber.d(TAG+"errorPostGetData - "+object.toString());
        FuncHelper.setDefaultScreenErrorMessage(activity, object.toString());
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean diOrZero) {
        return false;
    }

    /**
     * The parameters are in order subject, message, email; msg names the request and is passed on
     * unchanged.
     */
    private void hitFetchWithRequestTickets(String msg, String[] param){
        feedbackListener.fetchWithRequestTickets(activity, msg, param);
    }
}
