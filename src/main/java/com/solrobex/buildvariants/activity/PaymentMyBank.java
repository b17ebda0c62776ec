/*
 * Runs a bank-linking flow in a WebView and turns its result into a saved payment account. init
 * builds an HTML page that loads the Plaid Link script and opens it when the page loads. The page
 * reports back only through console.log lines of the form 'key|value', which the WebChromeClient
 * parses into this activity's token, account, mask and institution fields. On the fifth counted
 * console message, if four of those values are set, they go to
 * ServiceCallBack.fetchWithRequestBodyAch. successPostGetData and errorPostGetData handle the
 * service reply: they record the outcome in successSubmitData and submitData and close the screen,
 * and setResultIntent packs those two strings into the result Intent.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PaymentMyBank extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
  /**
   * Prefix for every log line from this screen, so its messages can be filtered.
   */
  private final String TAG = getClass().getName() + "- PAYMENT_MYBANK - ";

  @BindView(R.id.webview)
  WebView webView;

  @OnClick(R.id.ic_back)
  public void back() {
    finish();
  }

  /**
   * Counts non-error console messages from the page, starting at 1; the submit check runs only
   * when it equals 5. With one selected account, the lines public_token, account_id, account_mask,
   * institution_id and institution_name make five, and any other console output from the page also
   * counts.
   */
  private int countConsole = 1;
  /**
   * Each of these stays null until its console line arrives; the submit check requires all of them
   * except insId.
   */
  private String publicToken = null;
  private String accountId = null;
  private String insId = null;
  private String insName = null;
  private String mask = null;
  private FragmentActivity activity;
  private ServiceCallBack serviceCallback;
  private HomeCallBack.Payment paymentListener;
  private String successSubmitData;
  private String submitData;


  @Override
  public void getMapDataIntentFromActivity(MapDataParcelable intentData) {

  }


  @Override
  public String getTagDataIntentFromActivity() {
    return null;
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
  public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable intentData) {
    return null;
  }

  /**
   * Both extras start as "0" in init. successPostGetData sets the first to "1" and the second to a
   * JSON object holding accountId and insName.
   */
  @Override
  public Intent setResultIntent() {
    Intent intent = new Intent();
    intent.putExtra("success_submit_new_data", successSubmitData);
    intent.putExtra("data", submitData);
    return intent;
  }

  @Override
  public View setViewTreeObserverActivity() {
    return null;
  }

  @Override
  public void getViewTreeObserverActivity() {

  }


  @Override
  public void onActivityRestart() {

  }

  @Override
  public void onActivityMResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onActivityFinish() {

  }


  @Override
  public void onBuildActivityCreated() {
    // Reset so that the fifth-message check counts from this page load.
    countConsole = 1;
    init();
  }

  private void init() {
    successSubmitData = "0";
    submitData = "0";
    // activity is the field assigned in onCreateActivity; the same ServiceCallBack object serves
    // as the HomeCallBack.Payment used for the submit call.
    serviceCallback = new ServiceCallBack(activity);
    paymentListener = serviceCallback;
    // The page is built entirely from script, so JavaScript must be enabled.
    webView.getSettings().setJavaScriptEnabled(true);
    // setting webview can open new window
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // A plain WebViewClient keeps navigation inside this WebView instead of handing URLs to
    // another app.
    webView.setWebViewClient(new WebViewClient());


    StringBuilder html = new StringBuilder();
    html.append("<html>");

    html.append("<head>");


    html.append("<script src=\"https://cdn.plaid.com/link/v2/stable/link-initialize.js\"></script>");


    html.append("</head>");

    html.append("<body>");
    // The script's only channel back to Java is console.log. Success writes one 'name|value' line
    // per value, and an exit with an error writes a single 'err_msg|text' line.
    html.append("<script>\nvar linkHandler = Plaid.create({\n" +
            "  env: 'sandbox',\n" +
            "  clientName: 'Example App',\n" +
            "  key: 'YOUR_PLAID_PUBLIC_KEY',\n" +
            "  product: ['auth'],\n" +
            "  selectAccount: true,\n" +
            "  onSuccess: function(public_token, metadata) {\n" +
            "    // Send the public_token and account ID to your app server.\n" +
            "    console.log('public_token|' + public_token);\n" +
            "    console.log('account_id|' + metadata.account_id);\n" +
            "for(var len=0; len < metadata.accounts.length; len++){console.log('account_mask|' + metadata.accounts[len].mask);}" +
            "    console.log('institution_id|' + metadata.institution.institution_id);\n" +
            "    console.log('institution_name|' + metadata.institution.name);\n" +
            "  },\n" +
            "  onExit: function(err, metadata) {\n" +
            "    // The user exited the Link flow.\n" +
            "    if (err != null) {\n" +
            "      // The user encountered a Plaid API error prior to exiting.\n" +
            "       console.log('err_msg|' + (err.display_message || err.error_message || err));\n" +
            "    }\n" +
            "  },\n" +
            "});\n" +
            "\n" +
            "// Trigger the Link UI\n" +
            "window.onload = () => {\n" +
            "    linkHandler.open();\n" +
            "  } ;" +
            "</script>");
    html.append("</body>");
    html.append("</html>");
    // Loading with an https base URL, instead of loadData, gives the inline page that origin
    // rather than an opaque one; the last argument is the history URL.
    webView.loadDataWithBaseURL("https://cdn.plaid.com", html.toString(), "text/html; charset=utf-8", "UTF-8", "https://cdn.plaid.com");

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage cm) {
        // the public token is a credential, keep it out of the log
        Timber.d(TAG + "WebView = " + (cm.message().indexOf("public_token") != -1 ? "public_token|<hidden>" : cm.message()));
        String cmMessage = cm.message();

        // An error line is shown as a toast and returns before countConsole is incremented, so
        // error lines never count toward the fifth message.
        if (cmMessage.indexOf("err_msg") != -1) {
          String[] a = cmMessage.split("\\|");
          String errMsg = a[1];
          Timber.d(TAG + "ERROR_MSG = " + errMsg);
          Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
          return true;
        } else {

          // Keys are matched by substring, in this order, and the value is the text after the
          // first '|'. A later line with the same key overwrites the earlier value, so with
          // several accounts mask keeps the last one.
          if (cmMessage.indexOf("public_token") != -1) {
            String[] a = cmMessage.split("\\|");
            publicToken = a[1];
            Timber.d(TAG + "PublicToken received");
          } else if (cmMessage.indexOf("account_id") != -1) {
            String[] a = cmMessage.split("\\|");
            accountId = a[1];
            Timber.d(TAG + "AccountID = " + accountId);
          } else if (cmMessage.indexOf("institution_id") != -1) {
            String[] a = cmMessage.split("\\|");
            insId = a[1];
            Timber.d(TAG + "insID = "+insId);
          } else if (cmMessage.indexOf("institution_name") != -1) {
            String[] a = cmMessage.split("\\|");
            insName = a[1];
            Timber.d(TAG + "insName = "+insName);
          } else if (cmMessage.indexOf("account_mask") != -1) {
            String[] a = cmMessage.split("\\|");
            mask = a[1];
            Timber.d(TAG + "MASK = "+mask);
          }
          Timber.d(TAG + "countConsole == "+countConsole);
          // The counter keeps rising, so this check passes at most once per page load. If any of
          // the four values is still null at that moment, nothing is sent.
          if (countConsole == 5) {
            if (publicToken == null) {
              Timber.d(TAG + "PublicToken is null");
            } else {
              Timber.d(TAG + "PublicToken is set");
            }
            // If success add payment gateway
            Timber.d(TAG + "ACCOUNT_ID = " + accountId + "\nPUBLIC_TOKEN = <hidden>" + "\nMASK = " + mask + "\nNAME = " + insName);
            if (accountId != null && publicToken != null && mask != null && insName != null) {
              // The receiving call gets the values in this order: accountId, publicToken, mask,
              // insName; insId is not sent.
              String[] data = new String[]{accountId, publicToken, mask, insName};
              String[] type = {"fetchWithRequestBodyAch"};
              hitFetchWithRequestBodyAch(type[0], data);
            }
          }
          countConsole++;
          return true;
        }

      }
    });


  }

  /**
   * Forwards the action name and the four values to the payment listener, with this activity as
   * context and null as the last argument.
   */
  private void hitFetchWithRequestBodyAch(String action, String[] vadoList) {
    paymentListener.fetchWithRequestBodyAch(activity, action, vadoList, null);
  }


  @Override
  public void setAnimationOnOpenActivity(Integer enter_anim, Integer exit_anim) {
    overridePendingTransition(enter_anim, exit_anim);
  }

  @Override
  public void setAnimationOnCloseActivity(Integer enter_anim, Integer exit_anim) {
    // Ignores both parameters and always applies the smooth change animations.
    overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
  }




  @Override
  public void successPostGetData(Object obj) {
    Timber.d( TAG + "successPostGetData_SETTING_PAYMENTS - " + obj.toString());

    // Gson parses a JSON object into a Map whose nested objects are LinkedTreeMap. The "success"
    // value must be a JSON boolean for this cast.
    Map<String, Object> mapSuccess = new Gson().fromJson(obj.toString(), Map.class);
    boolean success = (Boolean) mapSuccess.get("success");
    if (success) {
      LinkedTreeMap<String, Object> mapData = (LinkedTreeMap<String, Object>) mapSuccess.get("data");
      // Round-trips the data object through JSON to get a plain Map, then reads the new account's
      // id and bank name from it.
      Map<String, Object> mapAddress = new Gson().fromJson(new Gson().toJson(mapData), Map.class);
      String accountId = (String) mapAddress.get("id");
      String insName = (String) mapAddress.get("bankName");
      // "1" marks a saved account for the caller; submitData then looks like
      // {"accountId":"acc1","insName":"Bank"}.
      successSubmitData = "1";
      Map<String,String> newMap = new HashMap<>();
      newMap.put("accountId",accountId);
      newMap.put("insName",insName);
      submitData = new Gson().toJson(newMap);
      finish();
    } else {
      // A reply with success false hands the raw reply to FuncHelper and leaves the screen open.
      FuncHelper.setDefaultScreenErrorMessage(activity, obj.toString());
    }
  }

  @Override
  public void errorPostGetData(Object throwable) {
    Timber.d( TAG + "errorPostGetData - " + throwable.toString());
    // A service failure closes the screen with both result strings still "0".
    Toast.makeText(activity, FuncHelper.getErrorMsg(throwable.toString()), Toast.LENGTH_LONG).show();
    finish();
  }

  @Override
  public boolean verifyDataNonNullOrZero(boolean setConnection) {
    return false;
  }

  @Override
  public boolean onActivitySecure() {
    return FuncHelper.SecureActivity(activity);
  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onActivityDestroy() {

  }

  @Override
  public ActivityListener createListenerForActivity() {
    return this;
  }

  @Override
  public int baseContentView() {
    return R.layout.activity_payment_mybank;
  }

  @Override
  public void onCreateActivity(Bundle savedInstanceState) {
    // activity is the context later used for ServiceCallBack, toasts and FuncHelper; bind fills
    // webView and wires the back click.
    activity = this;
    ButterKnife.bind(this);
  }


  @Override
  public void onActivitySaveInstanceState(Bundle outState) {

  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onActivityRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityKeyDown(int keyCode, KeyEvent event) {

  }


}
