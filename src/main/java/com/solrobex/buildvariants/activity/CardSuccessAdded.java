/*
 * Shows a summary of the card just added: brand with a masked number, cardholder name, expiry and
 * a brand icon, all read from the map handed over by the previous screen.
 * getMapDataIntentFromActivity must store that map before init runs, because init reads
 * ACCOUNT_ID, NEW_ADDRESS and the card fields from it. The continue button opens the home page
 * unless NEW_ADDRESS is "0". A service response whose parsed "success" is true also opens it. The
 * first press of the back key is consumed rather than passed on.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.Map;

import timber.log.Timber;

public class CardSuccessAdded extends BuildActivity<View>  implements ActivityListener<Integer>, ServicesListener
{
    private final String TAG = getClass().getName() + "- CARD_SUCCESS_ADDED - ";
    private FragmentActivity activity;
    private Map mparcel;
    @BindView(R.id.title_finish_add_card_info)   TextView textAddCardInfo;
    @BindView(R.id.card_brand)              TextView textCardBrand;
    @BindView(R.id.card_name)               TextView textCardName;
    @BindView(R.id.card_expires)            TextView textCardExpires;
    @BindView(R.id.img_brand)               ImageView imgBrand;
    @BindView(R.id.bottom_layout)           RelativeLayout bottomLayout;

    /**
     * Filled from the incoming map in init; next() compares NEW_ADDRESS against "0", which
     * BillingAddress sends for an existing address.
     */
    String ACCOUNT_ID, NEW_ADDRESS, USER_PROFILE_NAME;
    private RelativeLayout.LayoutParams layoutParamsBottom;
    private LinearLayout.LayoutParams layoutParamsTitleAddCardInfo;

    @OnClick(R.id.layout_continue)
    public void next()
    {
        // Any NEW_ADDRESS value other than "0", compared ignoring case, opens the home page; "0"
        // leaves the user on this screen.
        if(!NEW_ADDRESS.equalsIgnoreCase("0"))
        {
            openHomePage();
        }
    }

    private HomeCallBack.Address addressListener;

    @Override
    public void onCreateActivity(Bundle instance)
    {
        activity = this;
        ButterKnife.bind(this);
        // Creates a service callback bound to this activity.
        addressListener = new ServiceCallBack(activity);
    }

    @Override
    public void getViewTreeObserverActivity() { }

    @Override
    public void onBuildActivityCreated()
    {
        init();
    }

    private void init()
    {
        layoutParamsTitleAddCardInfo = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity, layoutParamsTitleAddCardInfo, null);
        textAddCardInfo.setLayoutParams(layoutParamsTitleAddCardInfo);
        textAddCardInfo.requestLayout();
        layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginBottomTitle(activity, null, layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();
        // toString is called on every one of these values, so each key must be present in the map.
        ACCOUNT_ID = mparcel.get("ACCOUNT_ID").toString();
        NEW_ADDRESS = mparcel.get("NEW_ADDRESS").toString();
        String brand = mparcel.get("card_brand").toString();
        String number = mparcel.get("card_number").toString();
        String cardMonth = mparcel.get("card_month").toString();
        String cardYear = mparcel.get("card_year").toString();
        // Keeps only the last four characters: "4242424242424242" becomes "****4242". A number
        // shorter than four characters makes substring throw.
        number ="****" + number.substring(number.length() - 4);
        textCardBrand.setText(FuncHelper.capitalizeStartChar (brand) + " " + number);
        textCardName.setText(mparcel.get("card_name").toString());
        // The text is "Expires ", then the month as returned by validNumberUnderTen, a slash, and
        // the year as received.
        textCardExpires.setText("Expires "+ FuncHelper.validNumberUnderTen(cardMonth)
                +"/"+cardYear);
        setImageCardBrand(brand);
    }

    /**
     * Picks the icon by a case-insensitive brand match; any other brand leaves the image view
     * unchanged.
     */
    private void setImageCardBrand(String brand)
    {
        if(brand.equalsIgnoreCase("mastercard"))
            imgBrand.setImageResource(R.drawable.ic_cc_mastercard);
        else if(brand.equalsIgnoreCase("visa"))
            imgBrand.setImageResource(R.drawable.ic_cc_visa);
        else if(brand.equalsIgnoreCase("discover"))
            imgBrand.setImageResource(R.drawable.ic_cc_discover);
        else if(brand.equalsIgnoreCase("amex"))
            imgBrand.setImageResource(R.drawable.ic_cc_amex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the initial back press is consumed; auto-repeat events from a held key, and all
        // other keys, go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityRestart() { }

    @Override
    public void onActivityResume() { }

    @Override
    public void onActivityPause() { }

    @Override
    public void onActivityStop() { }

    @Override
    public void onActivityDestroy() { }

    @Override
    public boolean onActivitySecure()
    {
        return FuncHelper.SecureActivity(activity);
    }

    @Override public int baseContentView()
    {
        return R.layout.activity_card_success_added;
    }

    @Override
    public void onActivityFinish() { }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) { }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) { }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) { }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnimationRes, Integer exitAnimationRes)
    {
        overridePendingTransition(enterAnimationRes,exitAnimationRes);
    }

    @Override
    public Intent setResultIntent()
    {
        return null;
    }

    @Override
    public ActivityListener createListenerForActivity()
    {
        return this;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData)
    {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity()
    {
        // Same tag as BillingAddress uses for its incoming data.
        return "USER-PROFILE";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapMapDataFromLastActivity)
    {
        mparcel = mapMapDataFromLastActivity.getMap();
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean isVerify)
    {
        return false;
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    @Override
    public int setPermission()
    {
        return 0;
    }

    @Override
    public void successPostGetData(Object post)
    {
        Timber.d(TAG + "SUCCESS_POST_GET_DATA - " + post.toString());
        Gson gsonBuilder = new Gson();
        // The response text is parsed as JSON into a map. "success" must be present and a JSON
        // boolean, which Gson reads as a Boolean, for the cast and unboxing to work.
        Map mapAddCard = gsonBuilder.fromJson(post.toString(), Map.class);
        boolean success = (Boolean) mapAddCard.get("success");
        if(success)
            openHomePage();
        else
        {
            // On failure, the raw response text is shown in a long toast.
            Toast.makeText(activity, post.toString(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void errorPostGetData(Object obj)
    {
        Timber.d(TAG + "ERROR_POST_GET_DATA - " + obj.toString());
        FuncHelper.setDefaultScreenErrorMessage(activity, obj.toString());
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnimationRes, Integer exitAnimationRes)
    {
        // Ignores the arguments and always uses the smooth change animations.
        overridePendingTransition(R.anim.smooth_change_activity_in,R.anim.smooth_change_activity_out);
    }

    private void openHomePage()
    {
        FuncHelper.OPEN_HOME_PAGE(activity);
    }

    @Override
    public View setViewTreeObserverActivity()
    {
        return null;
    }

    @Override
    public boolean setAnalytics()
    {
        return true;
    }
}
