/*
 * Hosts a card entry form built on the Stripe CardInputWidget inside the BuildActivity framework.
 * onCreateActivity stores the activity as its own context, binds the widget through ButterKnife,
 * creates a progress dialog and reads the widget's card. startProgress and finishProgress show and
 * dismiss that one dialog. Service errors appear as a short toast, and the other lifecycle hooks
 * do nothing or return fixed defaults.
 */
package com.solrobex.buildvariants.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import java.util.HashMap;

public class PaymentVado extends BuildActivity<View> implements
        ActivityListener<Integer>, ServicesListener {
    /**
     * Filled by ButterKnife.bind in onCreateActivity; it is null before that call and again after
     * unbind.
     */
    @BindView(R.id.card_input_widget)
    CardInputWidget cardInputWidget;
    /**
     * One dialog shared by startProgress and finishProgress; it is created in onCreateActivity, so
     * both helpers must run after that.
     */
    private ProgressDialog progress;
    private FragmentActivity activity;
    private ApiServicePresent apiServicePresent;
    private Stripe mStripe;

    private Card card;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Stored so that callbacks such as errorPostGetData and onActivitySecure have a context to
        // pass on.
        activity = this;
        ButterKnife.bind(this);

        progress = new ProgressDialog(this);

        card = cardInputWidget.getCard();
    }

    private void buy() {

    }

    private void charge(Token token) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("itemName", "test");
        map.put("cardToken", token.getId());
        map.put("name", "Jane Doe");
        map.put("email", "jane.doe@example.com");
        map.put("address", "HIHI");
        map.put("zip", "99999");
        map.put("city_state", "CA");

        startProgress("Purchasing Item");
    }

    /**
     * Replaces the title with the given text and sets a fixed "Please Wait" message each time
     * before showing the dialog.
     */
    private void startProgress(String s) {
        progress.setTitle(s);
        progress.setMessage("Please Wait");
        progress.show();
    }

    /**
     * Dismisses the same dialog that startProgress showed; pairing the two calls is up to the
     * caller.
     */
    private void finishProgress() {
        progress.dismiss();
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

    }

    @Override
    public void errorPostGetData(Object throwable) {
        // Shows the raw toString of the error, whereas PaymentMyBank passes it through
        // FuncHelper.getErrorMsg first.
        Toast.makeText(activity, throwable.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean setConnection) {
        return false;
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
     * Returns null, so this screen supplies no result Intent.
     */
    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean onActivitySecure() {
    // The answer comes from FuncHelper.SecureActivity for this activity.
    return FuncHelper.SecureActivity(activity);
    }



    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityMResult(int requestCode, int mResultCode, Intent mResultData) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityFinish() {

    }


    @Override
    public void onBuildActivityCreated() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public int baseContentView() {
        // This layout must contain card_input_widget, which the binding requires.
        return R.layout.activity_payment_vado;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable intentData) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode,
                                                   String[] perms, int[] grantResults) {
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }
}
