/*
 * Runs the verification-code screen for sign-up and sign-in. It shows the phone or email passed
 * in, then collects a six-character code that the user types or that the SMS Retriever broadcast
 * fills in. It sends that code through ServiceCallBack together with the credential, the push
 * token and device info. A one-second Timer drives the circular progress for about 300 ticks and
 * then shows the resend link; resend, back navigation and lifecycle hooks stop, reset or restart
 * it. Every server reply lands in successPostGetData, which picks its branch from the flags set by
 * the latest hit method. A successful credential reply stores tokens, profile, order, toll tag,
 * vehicles, addresses and payments, then requests the onboarding steps, whose reply saves them and
 * sends the user to onboarding or home.
 */
package com.solrobex.buildvariants.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.base.view.CirclePath;
import com.solrobex.buildvariants.controller.AddressController;
import com.solrobex.buildvariants.controller.PaymentController;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.controller.TollTagController;
import com.solrobex.buildvariants.controller.VehicleController;
import com.solrobex.buildvariants.iface.Func_Interface;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.receiver.SmsBroadcastReceiver;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.model.PaymentModel;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.model.VehicleModel;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;
import com.solrobex.buildvariants.view.TextInputVADO;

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

/**
 * BuildActivity drives this screen through the onActivity hooks rather than the plain Activity
 * lifecycle methods. The GoogleApiClient connection callbacks are left empty. OTP callbacks come
 * from the SmsBroadcastReceiver, which gets this activity as its listener.
 */
public class VerificationCode extends BuildActivity<View> implements ActivityListener<Integer>,
        GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, Func_Interface.OtpReceivedInterface, ServicesListener {


    /**
     * Log prefix for every Timber call here, built from the runtime class name plus a fixed label.
     */
    private final String TAG = getClass().getName()+"- VERIFICATION_CODE - ";
    /**
     * Tick counter for the progress ring. Values 0 to 300 mean the countdown is running and 301
     * marks its end. backToPreviousPage jumps straight to 301, so the next tick finishes without
     * touching the UI.
     */
    private int statusProgressBar=0;
    private FragmentActivity activity;
    /**
     * Raw map from the incoming intent data, set by getMapDataIntentFromActivity.
     * onBuildActivityCreated reads text_email_phone and is_new_user from it, so it must already be
     * filled by then.
     */
    private Map mparcel;
    private GoogleApiClient mGoogleApiClient;
    private SmsBroadcastReceiver mSmsBroadcastReceiver;
    /**
     * Each startTimer call replaces this Timer. stoptimertask cancels the current one and clears
     * the field, so it can be called again safely.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Lifecycle markers. onActivityResume restarts the countdown only after a pause, a stop and a
     * restart have all been recorded.
     */
    private boolean isStopped, isPaused;
    private boolean isResumed;
    private boolean isRestarted;
    //for Verification Sms
    private ServiceUserPresent serviceUserPresent;
    private LinearLayout.LayoutParams layoutParamsTitleVerificationCode;
    private HomeCallBack.Otp otpListener;
    private HomeCallBack.Credentials credentialsListener;
    private HomeCallBack.Registration registrationListener;
    /**
     * Routing flags for successPostGetData, written by the three hit methods. The SMS resend sets
     * isSMSVerification, the steps query sets isCallSteps, and the credential request clears both.
     */
    private boolean isSMSVerification;
    private boolean isCallSteps;
    /**
     * Comes from the intent map and controls this screen's sign-up versus sign-in behaviour, for
     * example the button label and whether a full code is submitted immediately.
     */
    private boolean isNewUser;
    /**
     * Last code passed to setSmsCode; it is the second parameter of the credential request.
     */
    private String userSmsCode;
    private boolean isBackToPreviousPage;


    /**
     * Set from the newUser field of the credential reply and read later in the steps branch to
     * choose onboarding or home. The credential reply must therefore be handled before the steps
     * reply, which the call order in successPostGetData guarantees.
     */
    private boolean NEW_USER;

    @BindView(R.id.edit_verification_code)
    TextInputVADO editVerificationCode;
    @BindView(R.id.error_info)
    TextView errorInfo;
    @BindView(R.id.text_resend)
    TextView textResend;
    @BindView(R.id.pie_shape_verification_code)
    CirclePath progressVericationCode;
    @BindView(R.id.title_verification_code)
    TextView textVerificationCode;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.signup_layout)
    LinearLayout signupLayout;
    @BindView(R.id.verification_layout)
    LinearLayout verificationLayout;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.sign_up)
    Button signUp;
    @BindView(R.id.ic_back)
    ImageView back;

    private User user;
    private String smsCodeVerify;
    /**
     * The phone or email text from the intent. It is shown on screen, sent with every SMS and
     * credential request, and saved as the user name.
     */
    private String credentialUser;
    @BindView(R.id.verification_text_layout)
    TextInputLayout verificationTextLayout;

    //get credential
    private int RESOLVE_HINT = 222;

    @OnClick(R.id.ic_back)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    @OnClick(R.id.icBack_text)
    public void backPreviousPage_Text() {
        backToPreviousPage();
    }

    @OnClick(R.id.sign_up)
    public void signUp() {
        signup();
    }

    /**
     * Makes the code field focusable again, resets the counter to zero and cancels the timer, then
     * asks the server for a new SMS. The countdown starts again only when that request succeeds,
     * in the isSMSVerification branch of successPostGetData, which also hides this link.
     */
    @OnClick(R.id.text_resend)
    public void resend() {
        onOffSmsCode(true);
        statusProgressBar=0;
        Timber.d(TAG+"Timer finish - "+statusProgressBar+" RESEND ask sms code again to server");
        stoptimertask();
        hitFetchWithRequestBodySMSVerification("fetchWithRequestBodySMSVerification",
                new String[]{credentialUser});
    }


    /**
     * Sets the counter to the 301 end marker and raises the back flag before finishing. A tick
     * that is still pending then sees the end state, skips the resend and button changes, and
     * cancels itself.
     */
    private void backToPreviousPage() {
        statusProgressBar=301;
        isBackToPreviousPage=true;
        finish();
        // Called right after finish so the closing transition uses these enter and exit
        // animations.
        overridePendingTransition(R.anim.activity_stay,R.anim.smooth_change_activity_out);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        ButterKnife.bind(this);

        Typeface sourceCodeProMedium = FuncHelper.setFont(activity, FuncHelper.FontType.ROBOTO_REGULAR);
        editVerificationCode.setTypeface(sourceCodeProMedium);
        //limit the code to 6 characters
        InputFilter[] fa = new InputFilter[1];
        // Input is capped at six characters, so the length checks against 6 elsewhere mean a
        // complete code.
        fa[0] = new InputFilter.LengthFilter(6);
        editVerificationCode.setFilters(fa);


        //Privacy policy

        privacyPolicy.setTypeface(sourceCodeProMedium);
        textVerificationCode.setTypeface(sourceCodeProMedium);
        phoneNumber.setTypeface(sourceCodeProMedium);


    }

    @Override
    public void onActivityResume() {
        Timber.d(TAG + "On Resume");
        // The countdown restarts only after a full pause, stop and restart cycle. The old timer is
        // cancelled first so that two timers never tick the shared counter together. The counter
        // is not reset, so the ring continues from where it stopped.
        if (isPaused && isStopped && isRestarted) {
            stoptimertask();
            startTimer();
        }
        // Cleared on every resume, so a plain pause and resume later will not restart the timer.
        // isPaused and isStopped are left true here, which means only another restart is needed to
        // meet the check again.
        isRestarted = false;
    }

    @Override
    public void onActivityPause() {
        Timber.d(TAG + "On Pause");
        isPaused = true;

        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityStop() {
        Timber.d(TAG + "On Stop");
        isStopped = true;
    }

    private void openActivityAgain() {
        isPaused = false;
        isStopped = false;
    }

    @Override
    public void onActivityDestroy() {
        Timber.d(TAG + "On Destroy");
        // The receiver is unregistered from the application context, the same context it was
        // registered on in onBuildActivityCreated. Nulling the field keeps a later call from
        // unregistering it a second time.
        stoptimertask();
        if (mSmsBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
            mSmsBroadcastReceiver = null;
        }
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled. Auto-repeat events have a repeat count above
        // zero and are ignored, so finish runs once per press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            backToPreviousPage();
        }
    }

    @Override
    public void onActivityFinish() {
        Timber.d(TAG + "On Finish");
        stoptimertask();
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestart() {
        Timber.d(TAG + "On Restart");
        isRestarted = true;
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
        Timber.d(TAG + " REQUEST_CODE = " + requestCode + " | " + resultCode + " | " + Activity.RESULT_OK + " | " + data);
        // Only the phone hint picker result is used here, and only when it carries data; the
        // chosen credential id is just logged.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String credentialId = credential.getId();
                Timber.d(TAG + " CREDENTIAL ID = " + credentialId);

            }
        }

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }


    @Override
    public void onBuildActivityCreated() {
        // Callbacks from ServiceUserPresent for the code field. Only doneEditText and setSmsCode
        // act on the screen; the other methods return their input or null.
        ServiceUserPresent.CommUserPresent commUserPresent = new ServiceUserPresent.CommUserPresent() {
            @Override
            public String doneEditText(String data) {
                // Existing users submit as soon as doneEditText sees a full six-character code.
                // New users only get the length check here and submit through the sign-up button.
                if (!isNewUser) {
                    if (editVerificationCode.getText().length() == 6) {
                        // The request is posted to the UI thread together with hiding any earlier
                        // mismatch error. The parameter order is credential, code, push token,
                        // device info, the same as in signup.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorValidation(false);
                                hitFetchWithRequestBodySendSmsCode("fetchWithRequestBodySendCredential",
                                        new String[]{credentialUser, userSmsCode
                                                ,PrefHandler.getTokenIdFirebaseNotif(activity)
                                                ,FuncHelper.deviceInfo(activity)});
                            }
                        });
                    } else {
                        showErrorValidation(true);
                    }
                } else {

                    // For new users a short code shows the mismatch error; a full code does
                    // nothing here because the button handles submission.
                    if (editVerificationCode.getText().length() != 6) {
                        showErrorValidation(true);
                    }
                }
                return data;
            }

            @Override
            public String donePhoneOrEmail(String data, boolean isService) {
                Timber.d(TAG + "DATA_PHONE_EMAIL = " + data);

                return data;
            }

            @Override
            public String setSmsCode(String data, Object object) {
                Timber.d(TAG + "DATA_SMS - " + data);
                // Any new value clears the mismatch error. A full six-character code closes the
                // keyboard and shows the sign-up or sign-in button.
                showErrorValidation(false);
                userSmsCode = data;
                if (userSmsCode.length() == 6) {
                    FuncHelper.hideKeyboardAuto(editVerificationCode, activity);
                    showSignUpButton();
                }

                return userSmsCode;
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

            @Override
            public String setName(String data, Object object) {
                return data;
            }

             @Override
            public String setEmail(String data, Object object) {
                return data;
            }

            @Override
            public String setPassword(String data, Object object) {
                return data;
            }

            @Override
            public String setText_AfterTextChanged(String data, Object object) {
                return data;
            }

            @Override
            public String setText_BeforeTextChanged(String data, Object object) {
                return null;
            }

            @Override
            public String setNickName(String data, Object object) {
                return null;
            }

            @Override
            public String setPlateNumber(String data, Object object) {
                return null;
            }

            @Override
            public String setMake(String data, Object object) {
                return null;
            }

            @Override
            public String setPatch(String data, Object object) {
                return null;
            }

            @Override
            public String setTypeS(String data, Object object) {
                return null;
            }

            @Override
            public String setColor(String data, Object object) {
                return null;
            }

            @Override
            public String setConfirmPlateNumber(String data, Object object) {
                return null;
            }

            @Override
            public String setZipCode(String data, Object object) {
                return null;
            }

            @Override
            public String setPlateState(String data, Object object) {
                return null;
            }

            @Override
            public String setOverview(String data, Object object) {
                return null;
            }

            @Override
            public String setMakePercent(String data, Object object) {
                return null;
            }

            @Override
            public String setTypeSPercent(String data, Object object) {
                return null;
            }

            @Override
            public String setColorPercent(String data, Object object) {
                return null;
            }

            @Override
            public String setSerialNumberTag(String data, Object object) {

                return data;
            }

            @Override
            public String setParamVal5(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal6(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal7(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal8(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal9(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal1(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal2(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal3(String data, Object object) {
                return null;
            }

            @Override
            public String setParamVal4(String data, Object object) {
                return null;
            }
        };
        // A fresh User backs the presenter. The presenter serves as its own text-watching
        // behaviour and as the editor action listener of the code field, which is how doneEditText
        // gets triggered.
        user = new User();
        serviceUserPresent = new ServiceUserPresent<>(commUserPresent, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setSmsCode(editVerificationCode);
        editVerificationCode.setOnEditorActionListener(serviceUserPresent);

        layoutParamsTitleVerificationCode = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity, layoutParamsTitleVerificationCode, null);

        textVerificationCode.setLayoutParams(layoutParamsTitleVerificationCode);
        textVerificationCode.requestLayout();
        //Privacy policy
        Spannable spannable0ToString = FuncHelper.openDialogPrivacyPolicy(activity, privacyPolicy.getText().toString(),
                getResources().getInteger(R.integer.offset) + 54, getResources().getInteger(R.integer.offset) + 66, 0);
        // Two link spans are applied one after the other, the second call building on the first
        // call's result. Their character ranges are offset from the R.integer.offset resource.
        Spannable spannable1ToString = FuncHelper.openDialogPrivacyPolicy(activity, spannable0ToString,
                getResources().getInteger(R.integer.offset) + 71, getResources().getInteger(R.integer.offset) + 85, 1);
        privacyPolicy.setText(spannable1ToString);
        // LinkMovementMethod makes the spans clickable, and the transparent highlight removes the
        // tap highlight colour.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setHighlightColor(Color.TRANSPARENT);

        // The intent map must contain text_email_phone, and is_new_user must be a Boolean;
        // otherwise these lines throw.
        credentialUser = mparcel.get("text_email_phone").toString();
        isNewUser = (boolean) mparcel.get("is_new_user");
        // Values accepted by FieldValidation.validate are shown unchanged; anything else is
        // formatted as a US number by constructUsNumber.
        if (FieldValidation.validate(credentialUser)) {
            phoneNumber.setText(credentialUser);
        } else {
            phoneNumber.setText(constructUsNumber(credentialUser));
        }

        FuncHelper.setDefaultPositionBackButton(activity,back, FuncHelper.LayoutParamsBackButton.RELATIVE_LAYOUT);
        if (!isNewUser)
            textVerificationCode.setText("Looks like you already have an account. Enter the verification code we sent to sign back in.");

        //SMS BROADCAST RECIEVER
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // The receiver reports retrieved codes back to onOtpReceived, because this activity is set
        // as its listener just below.
        mSmsBroadcastReceiver = new SmsBroadcastReceiver();

        //////////////////////////SMS BROADCAST //////////////////////////////
        mSmsBroadcastReceiver.setOnOtpListeners(this);

        // Listens for SMS_RETRIEVED_ACTION on the application context. onActivityDestroy
        // unregisters it from that same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        getApplicationContext().registerReceiver(mSmsBroadcastReceiver, intentFilter);

        // One ServiceCallBack handles all three request kinds; the three fields are differently
        // typed views of the same object.
        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        otpListener= serviceCallBack;
        credentialsListener= serviceCallBack;
        registrationListener = serviceCallBack;
        // After a 200 ms delay on the main looper, the SMS Retriever and the countdown start.
        // runOnUiThread runs the block immediately because the handler already posts to the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VerificationCode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startSMSListener();
                        startTimer();
                    }
                });

            }
        }, 200L);
    }

    /**
     * Sends the credential and code, then clears both flags so the reply is routed to the
     * credential branch of successPostGetData.
     */
    private void hitFetchWithRequestBodySendSmsCode(String function,String[] param){
        credentialsListener.fetchWithRequestBodySendCredential(activity,function,param);
        isSMSVerification=false;
        isCallSteps=false;
    }

    /**
     * Requests a new SMS and marks the reply for the branch that hides the resend link and
     * restarts the timer.
     */
    private void hitFetchWithRequestBodySMSVerification(String function,String[] param){
        otpListener.fetchWithRequestBodySMSVerification(activity,function,param);
        isSMSVerification=true;
        isCallSteps=false;
    }

    /**
     * Requests the onboarding steps and marks the reply for the isCallSteps branch, which saves
     * the steps and routes the user.
     */
    private void hitFetchWithQuerySteps(String function,String param){
        registrationListener.fetchWithQuerySteps(activity,function,param);
        isSMSVerification=false;
        isCallSteps=true;
    }

    private void startRunReadSMS() {
        startTimer();
    }

    /**
     * Schedules a tick every 1000 ms, starting at once. Starting from 0, ticks raise the counter
     * to 1, 2 and so on up to 301, one per second, and update the ring on the UI thread. The tick
     * that finds 301, about 301 s after the start, shows the resend link if smsCodeVerify is null,
     * hides the sign-up button for new users, and cancels the timer.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(statusProgressBar<=300) {
                    Timber.d(TAG+ "Timer run - " + statusProgressBar);
                    statusProgressBar++;
                    VerificationCode.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressVericationCode.setProgressValue(statusProgressBar);
                        }
                    });
                    // The return skips the stop call at the bottom, so the timer keeps running
                    // while the counter is still counting.
                    return;
                }else {
                    // Skipped when the user left through backToPreviousPage, which also sets 301.
                    // In that case, and for any counter above 301, the tick only stops the timer.
                    if(!isBackToPreviousPage && statusProgressBar==301) {
                        if (smsCodeVerify == null) {
                            VerificationCode.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textResend.setVisibility(View.VISIBLE);
                                    errorInfo.setVisibility(View.GONE);
                                }
                            });
                        }
                        if (isNewUser) {
                            VerificationCode.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideSignUpButton();
                                }
                            });
                        }
                    }

                }
                Timber.d(TAG+"Timer finish - "+statusProgressBar);
                stoptimertask();
            }
        };
        // Fixed-delay schedule with no initial delay; each run reads and writes the shared
        // statusProgressBar.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            // Clearing the field turns later calls, from finish and destroy for example, into
            // no-ops.
            timer=null;
            Timber.d(TAG+"Timer finish / interupt - "+statusProgressBar);

        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Strips a leading +1 (every "+1" once the string starts with one), then spaces, parentheses
     * and dashes, and formats the first ten digits. For example, "+1 212-555-0147" becomes
     * "2125550147" and then "+1 (212) 555 0147". Fewer than ten characters left after stripping
     * throws StringIndexOutOfBoundsException, and characters after the tenth are dropped.
     */
    private String constructUsNumber(String phoneNumber) {
        if (phoneNumber.startsWith("+1"))
            phoneNumber = phoneNumber.replaceAll("\\+1", "");
        phoneNumber = phoneNumber.replaceAll("\\s", "");
        phoneNumber = phoneNumber.replaceAll("\\(", "");
        phoneNumber = phoneNumber.replaceAll("\\)", "");
        phoneNumber = phoneNumber.replaceAll("-", "");
        //construct into +1 (xxx) xxx xxxx
        phoneNumber = "+1 (" + phoneNumber.substring(0, 3) + ") " + phoneNumber.substring(3, 6) + " " + phoneNumber.substring(6, 10);
        return phoneNumber;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getViewTreeObserverActivity() {


    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer s, Integer t) {
        overridePendingTransition(s, t);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer s, Integer t) {
        overridePendingTransition(R.anim.activity_stay, R.anim.smooth_change_activity_out);

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_verification_code;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return "VERIFICATION-CODE";
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData) {

        return null;
    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean allowedToGoNextActivity) {
        return false;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataIntent) {
        // Keeps the intent map that onBuildActivityCreated later reads, so this must run before
        // that method.
        mparcel = mapDataIntent.getMap();
    }

    /**
     * Routes each server reply by the flag pair set by the most recent hit method: the SMS resend
     * reply, the steps reply, or, when both flags are false, the credential reply. The credential
     * branch ends by firing the steps request, so a successful sign-in produces two replies in
     * that order.
     */
    @Override
    public void successPostGetData(Object data) {
        if(isSMSVerification){
            // A successful resend hides the link again and starts a new countdown from the counter
            // reset in resend.
            textResend.setVisibility(View.GONE);
            startTimer();
        }else if(isCallSteps){
            // When Gson parses into an untyped Map, JSON numbers become Double and nested objects
            // become LinkedTreeMap. This is why the code casts to Double, calls intValue, and
            // round-trips the data node through toJson to get a plain Map.
            Map<String, Object> mapCredential = new Gson().fromJson(data.toString(), Map.class);
            // success must be present in the reply; unboxing a missing value throws.
            boolean success=(Boolean)mapCredential.get("success");
            if (success){
                LinkedTreeMap dataNode = (LinkedTreeMap) mapCredential.get("data");
                Map<String, Object> mapContent = new Gson().fromJson(new Gson().toJson(dataNode), Map.class);

                Timber.d(TAG+"successPostGetData - MapContent - "+mapContent);
                FuncHelper.setStepRegistrationUser(activity,mapContent);

                ArrayList<StepModel>listSteps=null;
                List<Map<String, Object>> listMapSteps = (List) mapContent.get("steps");
                Timber.d("test 1"+listMapSteps);
                // Each step needs a name, both priorities as numbers and three boolean flags. For
                // example, a priorityOnBoarding of 2 arrives as 2.0 and is stored as 2.
                if (listMapSteps.size() > 0){
                    listSteps = new ArrayList<>();
                    for (Map<String, Object> mapSteps : listMapSteps) {

                        StepModel stepModel = new StepModel((String) mapSteps.get("name"));
                        stepModel.setPriorityOnBoarding(((Double) mapSteps.get("priorityOnBoarding")).intValue());
                        stepModel.setPriorityFulfillment(((Double) mapSteps.get("priorityFulfillment")).intValue());
                        stepModel.setStatus((boolean) mapSteps.get("status"));
                        stepModel.setOptionalOnBoarding((boolean) mapSteps.get("optionalOnBoarding"));
                        stepModel.setOptionalFulfillment((boolean) mapSteps.get("optionalFulfillment"));
                        Timber.d("test 1 "+stepModel.toString());
                        listSteps.add(stepModel);

                    }
                }
                    // The parsed steps seed OnBoardingFlux and are also persisted through
                    // StepController.
                    OnBoardingFlux.init(listSteps);
                   StepController controller=new StepController();
                   controller.insertAll(listSteps);

            }
            // Runs whether or not the steps reply reported success. Auto reload is switched on
            // with both thresholds at 0 before the user is routed.
            Map<String,Object> param=new HashMap<>();
            param.put("auto_reload",true);
            param.put("minimal_balance_below",0);
            param.put("minimal_balance_reload",0);
            PrefHandler.setBalanceAutoReload(param,activity);
            FuncHelper.hideKeyboardAuto(editVerificationCode,activity);
            // NEW_USER comes from the earlier credential reply: true leads to onboarding through
            // openTransponderPage, false leads to the home page.
            if(NEW_USER) {
                openTransponderPage();
            }else toHomePage();

        }else{

            Timber.d(TAG+"Success_Data received");
            // Credential reply branch. Nothing is stored or requested when success is false.
            Map<String, Object> mapString = new Gson().fromJson(data.toString(), Map.class);
            boolean success = (Boolean) mapString.get("success");
            if (success) {
                LinkedTreeMap dataNode = (LinkedTreeMap) mapString.get("data");
                Map<String, Object> mapContent = new Gson().fromJson(new Gson().toJson(dataNode), Map.class);
                // Each limit is written only when it is present, so a missing one leaves whatever
                // PrefHandler held before.
                String initialTopUpAmount = (String) mapContent.get("initialTopUpAmount");
                String minimalBalance = (String) mapContent.get("minAutoReloadAmount");
                String ifBalanceBelow = (String) mapContent.get("ifBalanceBelow");
                String maxTransaction = (String) mapContent.get("maxTransactionLimit");
                if (initialTopUpAmount != null)
                    PrefHandler.setAutoReloadAmount(initialTopUpAmount, activity);
                if (minimalBalance != null)
                    PrefHandler.setMinAutoReloadAmount(minimalBalance, activity);
                if (ifBalanceBelow != null)
                    PrefHandler.setIfBalanceBelow(ifBalanceBelow, activity);
                if (maxTransaction != null)
                    PrefHandler.setMaxTransactionLimit(maxTransaction, activity);
                LinkedTreeMap userNode = (LinkedTreeMap) mapContent.get("user");
                LinkedTreeMap orderInfoNode = (LinkedTreeMap) mapContent.get("orderInfo");
                LinkedTreeMap transponderNode = (LinkedTreeMap) mapContent.get("transponderWaiting");
                // When user or orderInfo is absent, toJson(null) yields "null" and fromJson
                // returns null, which is why mapOrderInfo is checked before use.
                Map<String, Object> mapUser = new Gson().fromJson(new Gson().toJson(userNode), Map.class);
                Map<String, Object> mapOrderInfo = new Gson().fromJson(new Gson().toJson(orderInfoNode), Map.class);
                if (mapOrderInfo != null) {

                    String id = (String) mapOrderInfo.get("orderId");
                    String price = (String) mapOrderInfo.get("price");
                    String date = (String) mapOrderInfo.get("date");
                    String statusOrderInfo = (String) mapOrderInfo.get("status");
                    String address_order = (String) mapOrderInfo.get("address");
                    String paymentMethod = (String) mapOrderInfo.get("paymentMethod");
                    PrefHandler.setTagOrderID(id, activity);
                    // A missing or empty price counts as "0.00". Other values are rounded to a
                    // whole number, so "12.50" gives 13 and "9.49" gives 9.
                    int priceInt = (int) Math.round(Double.parseDouble(price == null || price.isEmpty() ? "0.00" : price));
                    PrefHandler.setTagPrice(priceInt, activity);
                    PrefHandler.setTagOrderDate(date, activity);
                    PrefHandler.setTagOrderStatus(statusOrderInfo, activity);
                    PrefHandler.setTagOrderAddress(address_order, activity);
                    PrefHandler.setTagOrderPayment(paymentMethod, activity);
                }
                // The toll tag notification flag is true only when the reply contains a
                // transponderWaiting node.
                PrefHandler.setPrefNotifyTollTag(transponderNode != null, activity);


                String id = (String) mapUser.get("id");

                // Identifies the user to the Intercom client by server id. The stored push token
                // is forwarded only when one exists and is not empty.
                Registration registration = Registration.create().withUserId(id);
                Intercom.client().registerIdentifiedUser(registration);
                if (PrefHandler.getTokenIdFirebaseNotif(activity) != null && !PrefHandler.getTokenIdFirebaseNotif(activity).isEmpty()) {

                    IntercomPushClient intercomPushClient = new IntercomPushClient();
                    intercomPushClient.sendTokenToIntercom(this.getApplication(), PrefHandler.getTokenIdFirebaseNotif(activity));
                }
                String accountKey = (String) mapUser.get("email");
                // Missing fields become empty strings. Of these five, only nameSocialMedia is
                // saved; the rest only appear in the log line further down.
                String imageID = mapUser.get("firstName") == null ? "" : (String) mapUser.get("firstName");
                String nameUser = mapUser.get("lastName") == null ? "" : (String) mapUser.get("lastName");
                String password = mapUser.get("avatar") == null ? "" : (String) mapUser.get("avatar");
                String nameSocialMedia = mapUser.get("fullName") == null ? "" : (String) mapUser.get("fullName");
                String role = mapUser.get("lastLogin") == null ? "" : (String) mapUser.get("lastLogin");
                // newUser and isLoginByPhone must both be present as booleans, or the unboxing
                // throws.
                NEW_USER = (boolean) mapUser.get("newUser");
                boolean isLoginByPhone = (boolean) mapUser.get("isLoginByPhone");
                String email_contact = (String) mapUser.get("contactEmail");
                // An empty contactEmail falls back to email, and an empty phone falls back to
                // contactPhone. A null value stays null and is saved as null.
                if (email_contact != null && email_contact.equalsIgnoreCase("")) {
                    email_contact = (String) mapUser.get("email");
                }
                String phone_contact = (String) mapUser.get("phone");
                if (phone_contact != null && phone_contact.equalsIgnoreCase("")) {
                    phone_contact = (String) mapUser.get("contactPhone");
                }
                PrefHandler.setUserName_SocialMedia(nameSocialMedia, activity);
                PrefHandler.setContactEmail(email_contact, activity);
                PrefHandler.setContactPhone(phone_contact, activity);
                PrefHandler.setMethodLoginByPhone(isLoginByPhone, activity);
                // A missing balance is saved as "0.00". Otherwise the parsed Double's text is
                // saved, so a JSON 25 is stored as "25.0".
                PrefHandler.setUserBalance(mapUser.get("balance") == null ? "0.00" : mapUser.get("balance").toString(), activity);

                String tag = (String) mapUser.get("tollTag");
                Timber.d("tolltag insert:"+tag);
                // One leading "00" is removed before the tag is stored, so "00123ABC" becomes
                // "123ABC". A null or empty tag inserts nothing.
                if (tag != null && !tag.isEmpty()) {
                    if (tag.startsWith("00")) {
                        tag = tag.substring(2);
                    }
                    Timber.d("tolltag1 insert:"+tag);
                    TollTagController tollTagController = new TollTagController();
                    tollTagController.insert(new TollTagModel(tag));
                }

                // Shares the server's newUser value through DataStatic for other screens.
                DataStatic.IS_NEW_USER = NEW_USER;

                //vehicle
                List<Map<String, Object>> listMapVehicle = (ArrayList) mapUser.get("vehicles");
                List<VehicleModel> vehicleModelList = new ArrayList<>();
                // Each vehicle map becomes a VehicleModel keyed by its id. A missing patch becomes
                // an empty string.
                if (listMapVehicle != null && listMapVehicle.size() != 0) {
                    for (Map<String, Object> mapVehicle : listMapVehicle) {
                        VehicleModel vehicleModel = new VehicleModel((String) mapVehicle.get("id"));
                        vehicleModel.setLicensePlateNumber((String) mapVehicle.get("licensePlateNumber"));
                        vehicleModel.setLicensePlateState((String) mapVehicle.get("licensePlateState"));
                        vehicleModel.setNickname((String) mapVehicle.get("nickname"));
                        vehicleModel.setPatch(mapVehicle.get("patch") == null ? "" : (String) mapVehicle.get("patch"));
                        vehicleModel.setOverview((String) mapVehicle.get("overview"));
                        // Quote characters are removed from make, type and colour, so "\"Blue\""
                        // becomes "Blue"; missing values become empty strings.
                        vehicleModel.setMake(mapVehicle.get("make") != null ? ((String) mapVehicle.get("make")).replace("\"", "") : "");
                        vehicleModel.setType(mapVehicle.get("type") != null ? ((String) mapVehicle.get("type")).replace("\"", "") : "");
                        vehicleModel.setColor(mapVehicle.get("color") != null ? ((String) mapVehicle.get("color")).replace("\"", "") : "");
                        // Percentages default to 0.0 and are truncated, so 87.6 is stored as "87"
                        // and a missing value as "0".
                        vehicleModel.setMakePercent(Integer.toString(((Double) (mapVehicle.get("makePercent") == null ? 0.0 : mapVehicle.get("makePercent"))).intValue()));
                        vehicleModel.setTypePercent(Integer.toString(((Double) (mapVehicle.get("typePercent") == null ? 0.0 : mapVehicle.get("typePercent"))).intValue()));
                        vehicleModel.setColorPercent(Integer.toString(((Double) (mapVehicle.get("colorPercent") == null ? 0.0 : mapVehicle.get("colorPercent"))).intValue()));
                        VehicleController vehicleController = new VehicleController();
                        vehicleController.insert(vehicleModel);
                        vehicleModelList.add(vehicleModel);
                    }
                }
                if (vehicleModelList.size() != 0) {
                    VehicleController vehicleController = new VehicleController();
                    vehicleController.insertAll(vehicleModelList);
                }
                //Address
                List<Map<String, Object>> listMapAddress = (ArrayList) mapUser.get("addresses");
                // The raw address list is handed to FuncHelper before it is turned into
                // AddressModel rows.
                FuncHelper.setListAccountAddress(activity,listMapAddress);
                List<AddressModel> addressModelList = new ArrayList<>();
                if (listMapAddress != null && listMapAddress.size() != 0) {
                    for (Map<String, Object> mapAddress : listMapAddress) {
                        AddressModel model = new AddressModel((String) mapAddress.get("id"));
                        model.setAddress((String) mapAddress.get("address"));
                        model.setAddress2((String) mapAddress.get("address2"));
                        model.setStateId((String) mapAddress.get("stateId"));
                        model.setStateName((String) mapAddress.get("stateName"));
                        model.setCity((String) mapAddress.get("city"));
                        model.setPostalCode((String) mapAddress.get("postalCode"));
                        // Each address must carry a numeric default, because it is unboxed
                        // directly; 1.0 marks the primary address.
                        model.setPrimary((Double) mapAddress.get("default") == 1 ? true : false);
                        addressModelList.add(model);
                    }

                }
                if (addressModelList.size() != 0) {
                    AddressController controller = new AddressController();
                    controller.insertAll(addressModelList);
                }
                List<Map<String, Object>> listMapPayment = (ArrayList) mapUser.get("payments");
                FuncHelper.setListPaymentCards(activity,listMapPayment);

                List<PaymentModel> paymentModelList = new ArrayList<>();
                if (listMapPayment != null && listMapPayment.size() != 0) {
                    for (Map<String, Object> mapPayment : listMapPayment) {
                        PaymentModel model = new PaymentModel((String) mapPayment.get("id"));
                        model.setCardNumber((String) mapPayment.get("cardNumber"));
                        model.setCardHolderName((String) mapPayment.get("cardholderName"));
                        model.setExpirationMonth((String) mapPayment.get("expirationMonth"));
                        model.setExpirationYear((String) mapPayment.get("expirationYear"));
                        model.setPaymentMethod((String) mapPayment.get("paymentMethods"));
                        model.setPaymentType((String) mapPayment.get("paymentTypes"));
                        // A missing default counts as not primary here; 1.0 marks the primary
                        // card.
                        boolean isPrimary=mapPayment.get("default") != null?(Double) mapPayment.get("default") == 1:false;
                        model.setPrimary(isPrimary);
                        paymentModelList.add(model);
                    }
                }
                if (paymentModelList.size() != 0) {
                    PaymentController controller = new PaymentController();
                    controller.insertAll(paymentModelList);
                }
                // The tokens and expiry are read from the top level of the reply, beside success,
                // not from the data node. expiredAt must be present as a number.
                String access = (String) mapString.get("accessToken");
                String refresh = (String) mapString.get("refreshToken");
                double expiredAt = (double) mapString.get("expiredAt");

                Map<String, Object> mapToken = new HashMap<>();

                // The access token is saved with its "Bearer " prefix; the expiry is stored as the
                // Double from the reply.
                mapToken.put("access_token", "Bearer " + access);
                mapToken.put("refresh_token", refresh);
                mapToken.put("expired_at", expiredAt);
                PrefHandler.setAccessToken(mapToken, activity);
                Timber.d(TAG+"successPostGetData - DATA USER = :" + id + ":\n:" + accountKey + ":\n:" + imageID + ":\n:" + nameUser +
                        ":\n:" + password + ":\n:" + role +":\nNew User = "+NEW_USER);


                PrefHandler.setUserName(credentialUser, activity);
                String emailRe = (String) mapUser.get("contactEmail");
                // The saved email is the account email, then contactEmail, then an empty string,
                // taking the first one that is not null.
                PrefHandler.setUserEmail(accountKey == null ? emailRe == null ? "" : emailRe : accountKey, activity);
                PrefHandler.setUserID(id, activity);
                PrefHandler.setTurnOnNotification(true, activity);


                // Runs last, after NEW_USER is set, so the steps branch of successPostGetData can
                // choose where to go next.
                hitFetchWithQuerySteps("fetchWithQuerySteps","stepsNew");

            }

        }
    }

    /**
     * Config loading success and failure lead to the same result: the first onboarding step opens
     * and this screen finishes, so a config error does not block onboarding.
     */
    private void openTransponderPage() {

        ProductConfig.getInstance().loadValues(activity, new ProcessData() {
            @Override
            public void successPostGetData(Object data) {
                OnBoardingFlux.getInstance().sendToFirstStep(VerificationCode.this.activity);
                finish();
            }

            @Override
            public void errorPostGetData(Object data) {
                OnBoardingFlux.getInstance().sendToFirstStep(VerificationCode.this.activity);
                finish();
            }
        });
    }


    private void showSignUpButton() {
        signupLayout.setVisibility(View.VISIBLE);
        // New users see the sign-up label and existing users see the sign-in label.
        signUp.setText(isNewUser ? R.string.sign_up : R.string.sign_in);
    }

    /**
     * Toggles whether the code field can take focus; resend and errorPostGetData call it to turn
     * focus back on.
     */
    private void onOffSmsCode(boolean state) {
        editVerificationCode.setFocusable(state);
        editVerificationCode.setFocusableInTouchMode(state);
    }

    private void hideSignUpButton() {
        signupLayout.setVisibility(View.GONE);
    }

    /**
     * Saves the user name, turns notifications on and opens the home screen with products.
     */
    private void toHomePage() {
        PrefHandler.setUserName(credentialUser, activity);
        PrefHandler.setTurnOnNotification(true, activity);
        Register.openHomeWithProducts(activity);
    }

    /**
     * Sends the same request as the automatic path in doneEditText, using the code last stored by
     * setSmsCode.
     */
    private void signup() {
        hitFetchWithRequestBodySendSmsCode("fetchWithRequestBodySendCredential", new String[]{credentialUser, userSmsCode
                ,PrefHandler.getTokenIdFirebaseNotif(activity) ,FuncHelper.deviceInfo(activity)});
    }

    /**
     * Any failed request shows the mismatch message and makes the code field focusable again.
     */
    @Override
    public void errorPostGetData(Object data) {
        Timber.d(TAG + "errorPostGetData - " + data.toString());
        showErrorValidation(true);
        onOffSmsCode(true);
    }

    /**
     * The message text is set on every call, but it is shown only when error is true, so passing
     * false hides it.
     */
    private void showErrorValidation(boolean error) {
        verificationTextLayout.setError(getString(R.string.the_code_you_entered_doesn_t_match_the_code_we_sent_you_please_try_again));
        verificationTextLayout.setErrorEnabled(error);
    }

    @Override
    public void onOtpReceived(String otp) {
        Timber.d(TAG+" OTP == " + otp);
        // Puts the code from the SMS broadcast into the same field the user types into.
        editVerificationCode.setText(otp);
    }

    @Override
    public void onOtpTimeout() {
    }

    /**
     * Starts the SMS Retriever for this activity. Success and failure are only logged; retrieved
     * codes arrive through the broadcast receiver registered in onBuildActivityCreated.
     */
    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> mTask = mClient.startSmsRetriever();
        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Timber.d(TAG+" SMS CLIENT SUCCESS LISTENER");
            }
        });
        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Timber.d(TAG+" SMS CLIENT FAILURE LISTENER = " + e.getMessage()+" | "+e.getCause());
            }
        });
    }

    /**
     * Opens the phone number hint picker through mGoogleApiClient with phone identifiers enabled.
     * The result comes back in onActivityMResult under RESOLVE_HINT, and a send failure only
     * prints its stack trace.
     */
    public void getHintPhoneNumber() {

        //////////////////GETTING PHONE NUMBER ///////////////////////////////////
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }
}
