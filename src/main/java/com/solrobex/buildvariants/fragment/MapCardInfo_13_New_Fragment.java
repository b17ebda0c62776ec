package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.MapCardAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class MapCardInfo_13_New_Fragment extends BaseFragment
        implements MapCardAdapter.CommMapCardAdapter_Fragment2 {
    /**
     * Not read anywhere in this class.
     */
    private static String TAG = "- MapCardInfo_13 - ";

    /**
     * Callback the card uses to reach its host. setDestination fills it with a new
     * MainMenuFragment2, which must therefore implement this interface.
     */
    public interface CommMapCardInfo_13_New_Fragment {
        void showTurnByTurn(Map viewMap, View view);

        void openPageTurnByTurn();
    }

    /**
     * Created in onCreateMView, so the delegating methods below throw a NullPointerException if
     * they are called before the view exists.
     */
    private cr_fragment crFragment;

    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;

    @BindView(R.id.text_state_route)
    TextView titleZero;

    @BindView(R.id.text_toll_title1)
    TextView title1;

    @BindView(R.id.text_toll_title2)
    TextView title2;

    @BindView(R.id.text_toll_title3)
    TextView title3;
    @BindView(R.id.text_toll_title4)
    TextView title4;
    @BindView(R.id.text_toll_title5)
    TextView title5;
    @BindView(R.id.text_toll_title6)
    TextView title6;

    @BindView(R.id.text_toll_bottom_title1)
    TextView titleBottom1;

    @BindView(R.id.layout_toll_bottom_title1)
    LinearLayout layoutBottom1;

    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;

    @BindView(R.id.card_location)
    CardView mainCardLayout;

    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;

    /**
     * Maps field names to the bound views. It is built on each view creation and handed to
     * crFragment.
     */
    private Map viewMap;

    private CommMapCardInfo_13_New_Fragment listener;

    /**
     * setDestination overwrites this, so a listener set here lasts only until the next destination
     * arrives.
     */
    public void setListener(CommMapCardInfo_13_New_Fragment listener){
        this.listener = listener;
    }

    /**
     * Bound by the generated binding, which debounces repeated taps. The listener is passed on as
     * is, and it is null until setListener or setDestination has run.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn(){
        moveCardToBottom();
    }

    private FragmentActivity activity;

    private Unbinder unbinder;

    public MapCardInfo_13_New_Fragment() {
        // Required empty public constructor
    }

    /**
     * Get a new instance of the MapCardInfo_13_New_Fragment
     *
     * @return MapCardInfo_13_New_Fragment
     */
    public static MapCardInfo_13_New_Fragment newInstance(){
        return new MapCardInfo_13_New_Fragment();
    }

    /**
     * override this method to do additional custom stuff, or can just leave it as it is..
     *
     * @param savedInstanceState the bundle received
     */
    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Must come first: the bound fields stay null until this call fills them, and the map
        // below reads them.
        unbinder = ButterKnife.bind(this,view);
        // activity is set in onMAttach, which runs before this. It is still null here if that
        // context was not an Activity.
        crFragment = new cr_fragment(activity);
        // A fresh map on each view creation, so it never holds views from an earlier hierarchy.
        viewMap = new HashMap();
        viewMap.put("titleZero",titleZero);
        viewMap.put("title1",title1);
        viewMap.put("title2",title2);
        viewMap.put("title3",title3);
        viewMap.put("title4",title4);
        viewMap.put("title5",title5);
        viewMap.put("title6",title6);
        viewMap.put("titleBottom1",titleBottom1);

        viewMap.put("mainCardLayout",mainCardLayout);
        viewMap.put("layoutBottom1",layoutBottom1);
        viewMap.put("layoutChildCard",layoutChildCard);

        // The views are handed over before hideSomeView, which delegates to the same crFragment.
        crFragment.setView(viewMap);

        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        layoutBottom1.setVisibility(View.VISIBLE);

        hideSomeView(View.GONE);
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreateMView(LayoutInflater, ViewGroup, Bundle, View)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onMAttach(Context context) {
        if (context instanceof Activity){
            this.activity = (FragmentActivity) context;
        }
    }

    /**
     * Called when the fragment is detached removing any activity references the fragment may have created
     */
    @Override
    public void onMDetach() {
        // Only this field is cleared. The value already passed to crFragment at construction is
        // not reached by this.
        if (activity != null){
            activity = null;
        }
    }

    /**
     * Called when the fragment instance is going to be destroyed
     */
    @Override
    public void onMDestroy() {

    }

    /**
     * Called when the fragment instance view hierarchy is going to be destroyed
     */
    @Override
    public void onMDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * @return the layout resource of this card
     */
    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    /**
     * Called after {@link #onCreateMView(LayoutInflater, ViewGroup, Bundle, View)} is called
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Called when the fragment is stopped.
     */
    @Override
    public void onMStop() {

    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Receive the result of a permissions request.
     *
     * @param requestCode  The request code passed in.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results.
     */
    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Set a hint to the system about whether this fragment's UI is
     * currently visible to the user.
     *
     * @param isVisibleToUser Set a hint to the system about whether this fragment's UI is
     *                        currently visible to the user.
     */
    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void setDestination(Map hashMap) {
        // Each call sets the live MainMenuFragment2 (newInstance returns the one the menu made).
        this.setListener(MainMenuFragment2.newInstance());
        crFragment.setDestination(hashMap);
    }

    @Override
    public void setDataDefCardToBottom(int widthCardMain, int widthContentCard
            , int heightCardMain, FrameLayout.LayoutParams cardViewParams
            , View viewCard, FrameLayout.LayoutParams margins
            , ImageView iconStateRoute, MapCardInfo_Fragment.CommMapCardInfo_Fragment interFace) {
        // All the work is delegated. This fragment keeps none of these values.
        crFragment.setDataDefCardToBottom(widthCardMain,widthContentCard,heightCardMain
                ,cardViewParams,viewCard,margins,iconStateRoute,interFace);
    }

    @Override
    public void setBackNormalData(Map viewMap) {
        // Uses the map passed in, not this fragment's own viewMap.
        crFragment.setBackNormalData(viewMap);
    }

    private void moveCardToBottom(){
        crFragment.moveCardToBottom(listener);
    }

    private void hideSomeView(int gone){
        crFragment.hideSomeView(gone);
    }
}
