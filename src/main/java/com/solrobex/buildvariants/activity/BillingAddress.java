/*
 * Shows the user's stored addresses as a selectable list and, once one is selected, passes the
 * card details received from the previous screen, together with the chosen account id, on to the
 * card-added screen. getMapDataIntentFromActivity must store the incoming map before init runs,
 * because init reads the card fields from it. onCreateActivity binds the views, then
 * onBuildActivityCreated runs init, which lays out the screen, builds the ListObject rows from the
 * stored account map and pre-builds the outgoing parcel. Row taps come back through setViewHolder,
 * which rewrites the selection flags and records ACCOUNT_ID and hasClickedListView. oldAddress
 * needs both of those fields before it will continue.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerBillingAddress;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BillingAddress extends BuildActivity<View> implements ActivityListener<Integer>,
        ServicesListener, RecyclerBillingAddress.CommRecyclerBillingAddress
{
    private final String TAG = getClass().getName() + "- BILLING_ADDRESS - ";
    private FragmentActivity activity;
    private final int VERTICAL_ITEM_SPACE = 0;
    /**
     * Set when a row carries selection flag 1, either from stored data in init or from a tap in
     * setViewHolder; oldAddress does nothing while it is false.
     */
    private boolean hasClickedListView;
    private List listMapAddress;
    /**
     * Rows built in init: text1 is the title, text2 the formatted address, text3 the account id,
     * and the fourth constructor argument is a 0/1 selection flag.
     */
    private ListObject listAddress;
    private RecyclerBillingAddress adapter;
    /**
     * Account id (element 0 of the stored list) of the row currently flagged as selected; sent
     * onward under the key ACCOUNT_ID.
     */
    private String ACCOUNT_ID;
    /**
     * Card data from the previous screen; init calls toString on card_id, card_brand, card_number,
     * card_name, card_month, card_year and card_cvc, so each key must be present.
     */
    private Map mparcel;
    /**
     * Outgoing parcel built at the end of init; oldAddress adds the account id, profile name and
     * NEW_ADDRESS flag to it before opening the next screen.
     */
    private MapDataParcelable dataMParcelable;
    @BindView(R.id.title_billing_address)   TextView textBillingAddress;
    @BindView(R.id.bottom_layout)           RelativeLayout bottomLayout;
    @BindView(R.id.old_address)             LinearLayout layoutAddOldAddress;
    @BindView(R.id.listView)                RecyclerView listView;

    private RelativeLayout.LayoutParams layoutParamsBottom;
    private LinearLayout.LayoutParams layoutParamsTitleBillingAddress;

    @OnClick(R.id.ic_back)
    public void back()
    {
        finish();
    }

    @OnClick(R.id.new_address)
    public void newAddress() { }

    @OnClick(R.id.old_address)
    public void oldAddress()
    {
        // Continues only when at least one row exists and one is selected. NEW_ADDRESS "0" marks
        // an existing address, and for that value CardSuccessAdded's continue button does not open
        // the home page.
        if (listAddress.size() > 0 && hasClickedListView == true)
        {
            String USER_PROFILE_NAME = PrefHandler.getUserName_Card(activity);
            dataMParcelable.put("ACCOUNT_ID", ACCOUNT_ID);
            dataMParcelable.put("USER_PROFILE_NAME", USER_PROFILE_NAME);
            dataMParcelable.put("NEW_ADDRESS", "0");
            FuncHelper.OPEN_PAGE_CARD_SUCCESS_ADDED(activity, dataMParcelable);
        }
    }

    @Override
    public void onCreateActivity(Bundle instance)
    {
        // Binding must happen here, before init touches any of the bound views.
        activity = this;
        ButterKnife.bind(this);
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
        // The title gets fresh wrap-content params whose top margin FuncHelper fills in;
        // requestLayout makes the new params take effect.
        layoutParamsTitleBillingAddress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity,layoutParamsTitleBillingAddress, null);
        textBillingAddress.setLayoutParams(layoutParamsTitleBillingAddress);
        textBillingAddress.requestLayout();

        // The bottom bar gets its margin from FuncHelper and is then pinned to the bottom of its
        // RelativeLayout parent.
        layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginBottomTitle(activity,null, layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();

        // The list is vertical with zero item spacing, and its own nested scrolling is turned off.
        listView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        FuncHelper.setNestedScroll(listView,false);

        listAddress = new ListObject();
        // Each value in this map is an ArrayList whose elements 0, 1, 3, 5, 6 and 7 are read
        // below. Element 7 must be a Double, or the (double) cast throws a ClassCastException.
        Map accountId = PrefHandler.getAccount_ID(activity);
        // With no stored accounts the old-address button is hidden, both loops add nothing, and
        // the adapter gets an empty list.
        if(accountId.size() == 0)
        {
            layoutAddOldAddress.setVisibility(View.GONE);
        }
        int currentPosition = 0;
        boolean isSelected = false;

        // The first pass only finds out whether any stored entry already carries flag 1.
        for (Object key : accountId.keySet())
        {
            List currentList = (ArrayList) accountId.get(key);
            int utils = (int)(double)currentList.get(7);
            if(utils == 1)
            {
                isSelected = true;
            }
        }
        currentPosition = 0;
        // The second pass builds one row per entry, in the map's key iteration order.
        for (Object key : accountId.keySet())
        {
            List currentList = (ArrayList) accountId.get(key);
            String text1 = currentList.get(1).toString();
            // Elements 5, 3 and 6 holding "A", "B" and "C" give the text "A, B C".
            String text2 = currentList.get(5).toString() + ", " +
                    currentList.get(3).toString() + " " + currentList.get(6).toString();
            // Only the first row is special: if no entry is flagged, it is forced to flag 1 and
            // becomes the selection.
            if (currentPosition == 0)
            {
                // with no address marked as selected, the first one becomes the selected address
                if(isSelected == false)
                {
                    hasClickedListView = true;
                    ACCOUNT_ID = currentList.get(0).toString();
                    listAddress.add(new ListObject(text1,text2, currentList.get(0).toString(),1));
                }
                else
                {
                    // Example: stored flags 0, 1, 0 give isSelected true, so the first row keeps 0
                    // and the second row sets ACCOUNT_ID. If several entries are flagged,
                    // ACCOUNT_ID ends up as the last flagged one.
                    int temp = (int)(double)currentList.get(7);
                    listAddress.add(new ListObject(text1, text2, currentList.get(0).toString(), temp));
                    if(temp == 1)
                    {
                        hasClickedListView = true;
                        ACCOUNT_ID = currentList.get(0).toString();
                    }
                }
            }
            else
            {
                int temp = (int)(double)currentList.get(7);
                listAddress.add(new ListObject(text1, text2, currentList.get(0).toString(), temp));
                if(temp == 1)
                {
                    hasClickedListView = true;
                    ACCOUNT_ID = currentList.get(0).toString();
                }
            }
            currentPosition += 1;
        }
        // Passing this as the callback is what routes row taps to setViewHolder.
        adapter = new RecyclerBillingAddress(activity, activity, this,
                R.layout.list_item_billing_address, listAddress, "");
        listView.setAdapter(adapter);
        // Built once from the incoming card fields, with null and "default" as the last two
        // arguments; oldAddress later adds to this same object.
        dataMParcelable = FuncHelper.DATA_NEW_CARD(
                mparcel.get("card_id").toString(),
                mparcel.get("card_brand").toString(),
                mparcel.get("card_number").toString(),
                mparcel.get("card_name").toString(),
                mparcel.get("card_month").toString(),
                mparcel.get("card_year").toString(),
                mparcel.get("card_cvc").toString(),
                null,
                "default"
        );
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
    public void onActivityDestroy()
    {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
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
    public void onActivityMResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    @Override
    public boolean onActivitySecure()
    {
        return FuncHelper.SecureActivity(activity);
    }

    @Override public int baseContentView()
    {
        return R.layout.activity_billing_address;
    }

    @Override
    public ActivityListener createListenerForActivity()
    {
        return this;
    }

    /**
     * Returns null; data leaves this screen through FuncHelper.OPEN_PAGE_CARD_SUCCESS_ADDED in
     * oldAddress instead.
     */
    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapData)
    {
        return null;
    }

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
    public String getTagDataIntentFromActivity()
    {
        // CardSuccessAdded returns the same tag for its incoming data.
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
    public void setAnimationOnCloseActivity(Integer enterAnimationRes, Integer exitAnimationRes)
    {
        // Ignores the arguments and always uses the smooth change animations.
        overridePendingTransition(R.anim.smooth_change_activity_in,R.anim.smooth_change_activity_out);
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

    @Override
    public int setPermission()
    {
        return 0;
    }

    @Override
    public void successPostGetData(Object post)
    {
        Timber.d(TAG + "SUCCESS_POST_GET_DATA - " + post.toString());
    }

    @Override
    public void errorPostGetData(Object post)
    {
        Timber.d(TAG + "ERROR_POST_GET_DATA - " + post.toString());
        // On failure, FuncHelper's default error screen is shown with the message text.
        FuncHelper.setDefaultScreenErrorMessage(activity, post.toString());
    }

    /**
     * Adapter callback on a row tap. Every row is rebuilt with flag 1 when its id matches
     * account_ID ignoring case and 0 otherwise, and the matching row is recorded as selected.
     * Example: ids a, b, c with account_ID "B" give flags 0, 1, 0 and ACCOUNT_ID "b". Only the
     * adapter receives the new list, so listAddress keeps the flags set in init.
     */
    @Override
    public void setViewHolder(View holder, int position, String account_ID)
    {
        ListObject returnUpdatedList = new ListObject();
        for (ListObject listObject : listAddress)
        {
            if(listObject.text3.equalsIgnoreCase(account_ID))
            {
                Timber.d(TAG + "ADDRESS_SAME - "+ listObject.text3 + " | " + account_ID);
                returnUpdatedList.add(new ListObject(listObject.text1, listObject.text2, listObject.text3, 1));
                ACCOUNT_ID = listObject.text3;
                hasClickedListView = true;
            }
            else
            {
                Timber.d(TAG + "ADDRESS_NOT_SAME - "+ listObject.text3 + " | " + account_ID);
                returnUpdatedList.add(new ListObject(listObject.text1, listObject.text2, listObject.text3, 0));
            }
        }
        adapter.updateListItems(returnUpdatedList);
    }
}
