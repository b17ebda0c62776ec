/*
 * Shows one stored transaction's date and description, fills in a contact email from preferences,
 * and sends the transaction together with a typed message as a help request. onCreateActivity
 * binds the views and reads the TransactionModel extra. onBuildActivityCreated then hooks the
 * email and message fields to a watcher and calls init. The watcher and init share three flags:
 * isValidEmail, isInMail and isInTextFeedback. These flags decide whether the send button is
 * enabled. sendFeedback turns the request into JSON with Gson and passes it to the
 * ServiceCallBack, while successPostGetData and errorPostGetData, the ServicesListener callbacks,
 * handle results by showing a closing dialog or an error screen.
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
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceWatched;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.Map;

import timber.log.Timber;

/**
 * Acts as its own ActivityListener, since createListenerForActivity returns this, and as the
 * ServicesListener for the help request; the base activity's hooks are the overrides at the
 * bottom.
 */
public class AssistanceRequestActivity
        extends BuildActivity<View>
        implements ActivityListener<Integer>, ServicesListener
{

    //@>>=============================================
    //TAG
    private final String                    TAG                 = this.getClass().getName() +"- FEEDBACK - ";
    //@=============================================<<
    private              TransactionModel   model;
    //injecttion view
    @BindView (R.id.layout_send_feedback)    VADOButton      layoutSendFeedback;
    @BindView (R.id.edit_feedback)           EditText        editFeedback;
    @BindView (R.id.title_header_view)       TextView        titleHeaderView;
    @BindView (R.id.edit_email_layout_assistance)      TextInputLayout editMailLayout;
    @BindView (R.id.edit_email)              EditText        editEmail;
    @BindView (R.id.layout_overlay_error_info) LinearLayout   layoutErrorInfo;
    /**
     * Bound by AssistanceRequestActivity_ViewBinding from the overlay error text id and kept under
     * this name.
     */
    @BindView (R.id.text_overlay_error_info)  TextView        text_NumCardErrorInfo;
    @BindView(R.id.textView_description_assistance_request) TextView textDescription;
    @BindView(R.id.texView_date_assistance_request) TextView textDate;
    //secure feedback listener
    private HomeCallBack.Feedback feedbackListener;
    //activity ref
    private FragmentActivity activity;
    /**
     * Set by the watcher from FieldValidation.validate on each email edit, and by init when it
     * fills in an address; sendFeedback will not send while it is false.
     */
    private boolean         isValidEmail;
    /**
     * Marks which watched field changed last: setParamVal1 sets isInMail and setParamVal2 sets
     * isInTextFeedback, each clearing the other, so at most one is true and both are false until a
     * field is edited.
     */
    private boolean         isInMail;
    private boolean         isInTextFeedback;
    //default subject
    private             String          paramSubject           = "Issue";



    //===========================================================
    // VIEW LISTENER
    //===========================================================
    @OnClick (R.id.layout_send_feedback)
    public void sendFeedback(){
        //double check
        if(!isValidEmail){
            // The flag is checked again on click, so an address that failed validation still
            // blocks sending; the message appears on the TextInputLayout and no request is made.
            editMailLayout.setErrorEnabled(true);
            editMailLayout.setError("Email not valid!");
        }else{
            // Puts the transaction and the typed message in one object so Gson writes them as one
            // JSON body.
            TransactionIssue transactionIssue = new TransactionIssue(model, editFeedback.getText().toString());
            String jsonData=new Gson().toJson(transactionIssue);
            if (jsonData.length() > 0) {
            String description = editEmail.getText().toString();
            // Values go by position: the subject, then the JSON body, then the text of the email
            // field, even though the local is named description.
            String []data={paramSubject,jsonData,description};
            Timber.d("send Feedback " + jsonData);
            hitFetchWithRequestTickets("fetchWithRequestTickets",data);}
        }

    }

    @OnClick (R.id.ic_back)
    public void back(){finish();}


    //model feedback
    private class  TransactionIssue{
        /**
         * Gson uses these field names as the JSON keys transaction and message.
         */
        private TransactionModel transaction;
        public  String message;
        public TransactionIssue(TransactionModel transactionModel,String message){
            this.transaction=transactionModel;
            this.message=message;
        }
    }

    //===========================================================
    //BASE ACTIVITY HANDLES
    //===========================================================
    @Override
    public int baseContentView() {
        // This layout must contain every id that AssistanceRequestActivity_ViewBinding requires,
        // or binding throws.
        return R.layout.activity_assistance_request;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binding must happen before any @BindView field is used; ButterKnife finds
        // AssistanceRequestActivity_ViewBinding for this class and runs its constructor.
        ButterKnife.bind (this);
        // Every request from this screen goes through this listener, which is built with the
        // activity as its context.
        feedbackListener = new ServiceCallBack (activity);
        //defaults
        isValidEmail         = false;
        isInMail             = false;
        isInTextFeedback     = false;
        // The launching Intent must carry a TransactionModel under this string-resource key:
        // getExtras() returns null when there are no extras, and init reads model's date right
        // after.
        model                = (TransactionModel)getIntent().getExtras().get(getString(R.string.bundle_assistance_transaction));
    }

    @Override
    public void onBuildActivityCreated() {
      // editEmail and editFeedback are passed in that order, matching setParamVal1, which marks
      // the email field, and setParamVal2, which marks the message field.
      new ServiceWatched().setProcessData(
                new ServiceWatched.CommServiceWatched() {
                    @Override
                    public String setText_AfterTextChanged(String data, Object from) {

                        Timber.d(TAG+"TEXT_IS - "+data);
                        Timber.d(TAG+"IS_INMAIL - "+isInMail+" | "  +"IS_INFEEDBACK - "+isInTextFeedback);


                                                    // Email edits: the address is validated, and the
                                                    // button turns on only if it is valid and the
                                                    // message field is not empty. For example, a valid
                                                    // address typed while the message is empty sets
                                                    // isValidEmail true but keeps the button off; an
                                                    // invalid one clears the flag.
                                                    if (isInMail){
                            if (FieldValidation.validate(data)){
                                                            isValidEmail = true;
                                                         if (editFeedback.getText().toString().length() >0){
                                 Timber.d(TAG+"isValidEmail = true");
                                                        setEnabledButtonSendMsg(true);
                            }else{
                                Timber.d(TAG+"isValidEmail = false");
                                                            setEnabledButtonSendMsg(false);
                            }}else{
                                                            Timber.d(TAG+"EmailNotValid, isValidEmail = false");
                                                            isValidEmail=false;
                                                        setEnabledButtonSendMsg(false);}}

                                    else if (isInTextFeedback) {

                                                        Timber.d(TAG+"isInTextFeedback = true");

                            // Message edits read the length from editFeedback, not from data, and
                            // need an email that was already validated; an empty message or an
                            // invalid email turns the button off.
                            if (isValidEmail) {
                                                            if (editFeedback.getText().toString().length() > 0) {
                                                             setEnabledButtonSendMsg(true);
                              } else {
                                                        setEnabledButtonSendMsg(false);
                              }
                             } else {
                                                            setEnabledButtonSendMsg(false);
                             }
                            }else{
                                                            // Neither field is marked as last edited, so the
                                                            // button stays off.
                                                            Timber.d(TAG+"isInTextFeedback = false");
                              setEnabledButtonSendMsg(false);}
                        return data;
                    }

                    // The remaining callbacks return fixed values here, and focus changes leave
                    // the flags unchanged.
                    @Override
                    public String doneEditText(final String data) {
                        return null;
                    }

                    @Override
                    public boolean hasFocusView1(boolean isFocus) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView2(boolean isFocus) {
                        return false;
                    }

                    @Override
                    public boolean hasFocusView3(boolean isFocus) {
                        return false;
                    }
                    @Override
                    public String setParamVal1(final String data,Object from){
                        //the email field is being edited
                                                    isInTextFeedback=false;
                                                    isInMail=true;
                        return data;
                    }
                    @Override
                    public String  setParamVal2(final String data,Object from){
                        //the feedback field is being edited
                                                    isInTextFeedback=true;
                                                    isInMail=false;
                        return data;
                    }
                    @Override
                    public String setParamVal3(final String data,Object from){
                        return null;
                    }

                }, editEmail,editFeedback);
                                              init();
    }

    /**
     * Fills in the header, the transaction date and the description, then chooses the email. It
     * uses the primary stored email if it is not empty and passes FieldValidation. Otherwise it
     * uses the second stored email if that is not null and not empty, and marks it valid without
     * checking it. For example, an empty primary and a non-empty second email put the second into
     * the field with isValidEmail true.
     */
    private void init(){
        titleHeaderView.setText(R.string.help);
        textDate.setText(model.getCreatedAt());
        textDescription.setText(model.getDescription());
        //prefill the email field from the stored emails
        String bMail = PrefHandler.getUserEmail (activity);
        // getUserEmail must return non-null here, because equalsIgnoreCase is called on its result
        // directly.
        if (!bMail.equalsIgnoreCase ("")) {
            if (FieldValidation.validate(bMail)){
                isValidEmail=true;
                editEmail.setText (bMail);
            }else{
                isValidEmail=false;

                //fall back to the second email
                String bMail_s= PrefHandler.getUserEmail_Second(activity);
                if (bMail_s!=null){
                    if(!"".equalsIgnoreCase(bMail_s)){
                        isValidEmail=true;
                        editEmail.setText(bMail_s);
                    }else{
                        editEmail.setText("");
                    }
                }else{
                   editEmail.setText("");
                }
            }
        } else {
            // An empty primary email goes straight to the second stored email.
            String bMail_s= PrefHandler.getUserEmail_Second(activity);
            isValidEmail=false;
            if (bMail_s!=null){
                if(!"".equalsIgnoreCase(bMail_s)){
                    isValidEmail=true;
                    editEmail.setText(bMail_s);
                }else{
                    editEmail.setText("");
                }
            }else{
                editEmail.setText("");
            }
        }
    }







    /**
     * Besides enabling the button, it stores "1" or "0" in the button's tag so the same state can
     * be read back from the view.
     */
    private void setEnabledButtonSendMsg(boolean state) {

        layoutSendFeedback.setEnabled(state);
        //tag
        layoutSendFeedback.setTag(state ? "1" : "0");

    }
    /**
     * Sets both focus flags together, so when state is false the view can take focus neither from
     * keys nor from touch.
     */
    private void setEnableOrDisabledEdit(View v, boolean state) {
        Timber.d(TAG+"SET_ENABLED - "+state);
        v.setFocusable(state);
        v.setFocusableInTouchMode(state);

    }


    //=============================================================
    // ANIMATION ACTIVITY HANDLE
    //=============================================================
    @Override
    public void setAnimationOnOpenActivity(Integer open, Integer close) {
        overridePendingTransition(open, close);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer open, Integer close) {
        // Ignores its arguments and uses the fixed smooth_change_activity pair of transitions.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }



    //==========================================================================
    // SERVICE LISTENER
    //==========================================================================
    @Override
    public void successPostGetData(Object data) {
        Timber.d(TAG + "successPostGetData - " + data.toString ());
        // Expects data's text to be a JSON object; Gson reads JSON booleans as Boolean, so the
        // cast works, but a missing success key gives null and the unboxing throws.
        Map<String, Object> options = new Gson ().fromJson (data.toString (), Map.class);
        boolean success = (Boolean) options.get ("success");
        if (success) {
           final  String message = (String) options.get ("messages");
            // Posting to the main looper with no delay shows the dialog on the UI thread once the
            // current message is done, whichever thread delivered the result.
            Handler h=new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {

                    DefaultDialog.CommDefaultDialog listener=new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object from) {
                            // Pressing OK closes this screen, which returns the user to the
                            // previous one; cancel does nothing.
                            activity.finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                    String _title = getString(R.string.success_assistance_request_title);
                    String _message = getString(R.string. success_order_assistance_request_subtitle);
                    String buttonOk = getString(R.string.ok);
                    String buttonCancel = "";
                    boolean isHaveCancel = true;
                    boolean iceIcon = false;
                    //default dialog
                    new DefaultDialog<>(
                            activity,
                            buttonOk,
                            buttonCancel,
                            isHaveCancel,
                            iceIcon,
                            _title,
                            _message,
                            listener
                    );
                }
            },0L);


        } else {
            // When success is false, the whole raw response text goes to the shared error screen.
            FuncHelper.setDefaultScreenErrorMessage (activity, data.toString ());
        }
    }

    @Override
    public void errorPostGetData(Object data) {
        Timber.d(TAG + "errorPostGetData - " + data.toString ());
        // Transport or service failures show the raw data text on the same error screen.
        FuncHelper.setDefaultScreenErrorMessage (activity, data.toString ());
    }
    //===========================================================
    // SECURE HANDLES
    //===========================================================
    @Override
    public boolean onActivitySecure(){
        // FuncHelper decides whether this screen gets the secure treatment.
        return FuncHelper.SecureActivity(activity);
    }

    //===========================================================
    // CUSTOM FUNCTION
    //===========================================================
    private  void  hitFetchWithRequestTickets(String key,String []data){
        // key names the request; data is the array of subject, JSON body and email built in
        // sendFeedback.
        feedbackListener.fetchWithRequestTickets (activity,key,data);
    }

@Override
    public boolean verifyDataNonNullOrZero(boolean isEmptyOrNull) {
        // Returns false no matter what the argument is.
        return false;
    }

    @Override
    public Intent setResultIntent() {
        // No result Intent is given back through this hook, and the methods below pass no map data
        // between activities.
        return null;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable data) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public int setPermission() {
        // Returns 0 as the permission value given to the base activity.
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public boolean setAnalytics() {
        // Returns true from the analytics hook; the lifecycle hooks below are left empty.
        return true;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event){
    }

    @Override
    public void onActivityFinish() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public ActivityListener createListenerForActivity() {
        // Returning this sends the base activity's hooks to the overrides in this class.
        return this;
    }

    @Override
    public View setViewTreeObserverActivity() {
        // No view is given for view-tree observation, and getViewTreeObserverActivity below does
        // nothing.
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {
    }




}
