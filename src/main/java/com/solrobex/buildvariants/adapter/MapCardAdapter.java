/*
 * Keeps a pager of 16 map info card fragments, one fixed fragment type per page, and passes data
 * from the host to them. getItem and instantiateItem store the fragment for page p in field
 * fragment(p+1), so page 0 is fragment1 and page 15 is fragment16. Each public setter first makes
 * sure its field is non-null, creating a detached instance if the pager has not produced one yet.
 * It then posts the call to the main looper with a 200 ms delay. Page 0 is reached through
 * CommMapCardAdapter_Fragment1, and pages 1 to 15 through CommMapCardAdapter_Fragment2 and the
 * shared regFragmentListener helpers.
 */
package com.solrobex.buildvariants.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrobex.buildvariants.fragment.MapCardInfo_10_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_11_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_12_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_13_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_14_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_15_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_16_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_2_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_3_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_4_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_5_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_6_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_7_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_8_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_9_New_Fragment;
import com.solrobex.buildvariants.fragment.MapCardInfo_Fragment;

import java.util.Map;

import timber.log.Timber;

public class MapCardAdapter extends FragmentStatePagerAdapter {
    private FragmentActivity activity;
    /**
     * Each fragmentN field holds the page at position N-1. It is null until getItem,
     * instantiateItem or one of the setters assigns it. A setter-created instance is not added to
     * the pager by this class, so calls made through it may reach a fragment that is not on screen
     * until instantiateItem replaces it.
     */
    private MapCardInfo_Fragment fragment1;
    private MapCardInfo_2_New_Fragment fragment2;
    private MapCardInfo_3_New_Fragment fragment3;
    private MapCardInfo_4_New_Fragment fragment4;
    private MapCardInfo_5_New_Fragment fragment5;
    private MapCardInfo_6_New_Fragment fragment6;
    private MapCardInfo_7_New_Fragment fragment7;
    private MapCardInfo_8_New_Fragment fragment8;
    private MapCardInfo_9_New_Fragment fragment9;
    private MapCardInfo_10_New_Fragment fragment10;
    private MapCardInfo_11_New_Fragment fragment11;
    private MapCardInfo_12_New_Fragment fragment12;
    private MapCardInfo_13_New_Fragment fragment13;
    private MapCardInfo_14_New_Fragment fragment14;
    private MapCardInfo_15_New_Fragment fragment15;
    private MapCardInfo_16_New_Fragment fragment16;


    /**
     * Re-pointed to fragment1 at the start of every posted page 0 runnable, so a value set earlier
     * through setListener_Fragment1 is overwritten before it is used there.
     */
    private CommMapCardAdapter_Fragment1 listenerFragment1;
    /**
     * A single slot shared by pages 1 to 15. Each posted runnable in regFragmentListener or
     * regFragmentListener2 overwrites it just before the call, so it only names the right target
     * during that runnable.
     */
    private CommMapCardAdapter_Fragment2 listenerFragment2;

    /**
     * Any listener set here is replaced by fragment1 when the next page 0 runnable runs.
     */
    public void setListener_Fragment1(CommMapCardAdapter_Fragment1 listenerFragment1) {
        this.listenerFragment1 = listenerFragment1;
    }

    public void setListener_Fragment2(CommMapCardAdapter_Fragment2 listenerFragment2) {
        this.listenerFragment2 = listenerFragment2;
    }

    /**
     * The FragmentManager goes to FragmentStatePagerAdapter, which adds, saves and restores the
     * page fragments.
     */
    public MapCardAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return fragment1= MapCardInfo_Fragment.newInstance();
            case 1: return  fragment2=MapCardInfo_2_New_Fragment.newInstance();
            case 2: return fragment3=MapCardInfo_3_New_Fragment.newInstance();
            case 3: return fragment4=MapCardInfo_4_New_Fragment.newInstance();
            case 4: return fragment5=MapCardInfo_5_New_Fragment.newInstance();
            case 5: return fragment6=MapCardInfo_6_New_Fragment.newInstance();
            case 6: return fragment7=MapCardInfo_7_New_Fragment.newInstance();
            case 7: return fragment8=MapCardInfo_8_New_Fragment.newInstance();
            case 8: return fragment9=MapCardInfo_9_New_Fragment.newInstance();
            case 9:return fragment10=MapCardInfo_10_New_Fragment.newInstance();
            case 10:return fragment11=MapCardInfo_11_New_Fragment.newInstance();
            case 11: return fragment12=MapCardInfo_12_New_Fragment.newInstance();
            case 12: return fragment13=MapCardInfo_13_New_Fragment.newInstance();
            case 13: return fragment14=MapCardInfo_14_New_Fragment.newInstance();
            case 14: return fragment15=MapCardInfo_15_New_Fragment.newInstance();
            case 15: return fragment16=MapCardInfo_16_New_Fragment.newInstance();
            // Positions below getCount all have a case. This branch returns a page 0 type fragment
            // without storing it in any field.
            default: return MapCardInfo_Fragment.newInstance();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page restored from saved state is handed back here without a getItem call, so the
        // field is set to the instance the pager actually shows.
        Object item = super.instantiateItem(container, position);
        // The instanceof guard leaves the field unchanged when the returned item is not of that
        // page's type. When the item came from getItem the field already holds it and the
        // assignment repeats it.
        switch (position) {
            case 0: if (item instanceof MapCardInfo_Fragment) fragment1 = (MapCardInfo_Fragment) item; break;
            case 1: if (item instanceof MapCardInfo_2_New_Fragment) fragment2 = (MapCardInfo_2_New_Fragment) item; break;
            case 2: if (item instanceof MapCardInfo_3_New_Fragment) fragment3 = (MapCardInfo_3_New_Fragment) item; break;
            case 3: if (item instanceof MapCardInfo_4_New_Fragment) fragment4 = (MapCardInfo_4_New_Fragment) item; break;
            case 4: if (item instanceof MapCardInfo_5_New_Fragment) fragment5 = (MapCardInfo_5_New_Fragment) item; break;
            case 5: if (item instanceof MapCardInfo_6_New_Fragment) fragment6 = (MapCardInfo_6_New_Fragment) item; break;
            case 6: if (item instanceof MapCardInfo_7_New_Fragment) fragment7 = (MapCardInfo_7_New_Fragment) item; break;
            case 7: if (item instanceof MapCardInfo_8_New_Fragment) fragment8 = (MapCardInfo_8_New_Fragment) item; break;
            case 8: if (item instanceof MapCardInfo_9_New_Fragment) fragment9 = (MapCardInfo_9_New_Fragment) item; break;
            case 9: if (item instanceof MapCardInfo_10_New_Fragment) fragment10 = (MapCardInfo_10_New_Fragment) item; break;
            case 10: if (item instanceof MapCardInfo_11_New_Fragment) fragment11 = (MapCardInfo_11_New_Fragment) item; break;
            case 11: if (item instanceof MapCardInfo_12_New_Fragment) fragment12 = (MapCardInfo_12_New_Fragment) item; break;
            case 12: if (item instanceof MapCardInfo_13_New_Fragment) fragment13 = (MapCardInfo_13_New_Fragment) item; break;
            case 13: if (item instanceof MapCardInfo_14_New_Fragment) fragment14 = (MapCardInfo_14_New_Fragment) item; break;
            case 14: if (item instanceof MapCardInfo_15_New_Fragment) fragment15 = (MapCardInfo_15_New_Fragment) item; break;
            case 15: if (item instanceof MapCardInfo_16_New_Fragment) fragment16 = (MapCardInfo_16_New_Fragment) item; break;
        }
        // The pager receives the same object whether or not a field was updated.
        return item;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and instantiateItem (positions 0 to
        // 15). A larger count would make the extra pages fall to getItem's default branch.
        return 16;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, so any tab strip bound to this pager shows no text.
        return "";
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Any exception thrown while the superclass rebuilds saved fragment state is caught
            // and logged at debug level instead of propagating. The pager then continues with
            // whatever state the superclass managed to apply, and fields are filled later by
            // instantiateItem.
            super.restoreState(state, loader);
        }catch (Exception e){
            Timber.d("Error_Restore_State of Fragment : "+e.getLocalizedMessage());
        }
    }

    /**
     * Delivers the count to page 0 after a 200 ms delay on the main thread. If fragment1 is still
     * null, a new unattached instance is created first, so the posted runnable never reads a null
     * field.
     */
    public void setHighwayAlert(final int count) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();

        // Binding to the main looper runs the delayed call on the UI thread, whichever thread
        // calls setHighwayAlert.
        Handler handler = new Handler(Looper.getMainLooper());
        // The 200 ms delay is fixed. Calls made in order are posted with the same delay, so they
        // reach the fragment in the order they were made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the field fragment1 when it runs, not when it was posted. If
                // instantiateItem swaps in the shown page within the 200 ms, that newer fragment
                // receives the call.
                setListener_Fragment1(fragment1);
                // listenerFragment1 was just set to fragment1, which cannot be null here because
                // the method assigned it before posting.
                listenerFragment1.setHighwayAlert(count);
            }
        }, 200);
    }

    /**
     * Same ensure, post and re-point sequence as setHighwayAlert, for the toll road count.
     */
    public void setTollroadAlert(final int count) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                // Targets whichever fragment1 holds 200 ms after the call.
                listenerFragment1.setTollroadAlert(count);
            }
        }, 200);
    }

    /**
     * Same delayed page 0 delivery, for the accident count.
     */
    public void setAccidentAlert(final int count) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.setAccidentAlert(count);
            }
        }, 200);
    }

    /**
     * Same delayed page 0 delivery, for the parking count.
     */
    public void setParkingAlert(final int count) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.setParkingAlert(count);
            }
        }, 200);
    }

    /**
     * Passes a boolean to page 0 through the same 200 ms main-thread post. The value is captured
     * at call time, and the target fragment is read when the runnable runs.
     */
    public void finishDataAlert(final boolean result) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.finishDataAlert(result);
            }
        }, 200);
    }

    /**
     * Forwards layout values, views and a callback to page 0 unchanged after 200 ms. The adapter
     * does not read or modify any of them, so the caller must keep the views and layout params
     * valid until the runnable has run.
     */
    public void setDataDefCardToBottom(final int calcDefTopCardMgn , final int calcMoveCardBottom,
                                       final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                       final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                       final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                // Every argument is the final value captured when setDataDefCardToBottom was
                // called. The receiving fragment gets the same object references, not snapshots.
                listenerFragment1.setDataDefCardToBottom(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
            }
        }, 200);
    }

    /**
     * Same delayed page 0 delivery. navigation_path is typed Object and passed on unchanged, so
     * its shape is decided entirely by the receiving fragment.
     */
    public void changeCardData(final boolean onRoad, final boolean freeway, final Object navigation_path) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.changeCardData(onRoad, freeway, navigation_path);
            }
        }, 200);
    }

    /**
     * Hands the raw config Map to page 0 after 200 ms. The same Map object is passed, so changes
     * the caller makes before the runnable runs are seen by the fragment.
     */
    public void setBackNormalData(final Map config) {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.setBackNormalData(config);
            }
        }, 200);
    }

    /**
     * Unlike the other page 0 methods this call is synchronous, with no post and no delay. The
     * result comes straight from whatever fragment1 holds now, which may be a freshly created
     * instance that is not attached to the pager.
     */
    public int getHeightCard() {
        if (fragment1==null)
            fragment1 = MapCardInfo_Fragment.newInstance();
        // Also overwrites listenerFragment1 immediately, outside any posted runnable.
        setListener_Fragment1(fragment1);
        // The height comes from the fragment's own getHeightCard and is returned as is.
        return listenerFragment1.getHeightCard();
    }


    // type 0 sets the destination, type 1 restores the normal data
    private void regFragmentListener(final int type ,final Fragment fragment,final  Map config) {
        // Shared by the setDestination and setBackNormalData methods of pages 1 to 15. The
        // fragment is captured when the caller runs, so unlike the page 0 methods, a replacement
        // stored by instantiateItem during the 200 ms delay does not redirect this call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast is checked only when the runnable runs, so each fragment passed in must
                // implement CommMapCardAdapter_Fragment2. The shared listenerFragment2 slot then
                // points at this page until the next posted runnable replaces it.
                setListener_Fragment2((CommMapCardAdapter_Fragment2) fragment);
                // A type other than 0 or 1 still sets listenerFragment2 but calls nothing on it.
                switch (type){
                    case  0:
                        listenerFragment2.setDestination(config);
                        break;
                    case  1:
                        listenerFragment2.setBackNormalData(config);
                        break;
                }
            }
        }, 200);
    }

    /**
     * Same delayed, captured-fragment pattern as regFragmentListener, but it carries the card
     * layout arguments for setDataDefCardToBottom.
     */
    private void regFragmentListener2(final int type ,final Fragment fragment, final int calcDefTopCardMgn , final int calcMoveCardBottom,
                                             final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                             final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                             final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same run-time cast and shared slot overwrite as in regFragmentListener.
                setListener_Fragment2((CommMapCardAdapter_Fragment2) fragment);
                // Only type 0 is handled. Every caller in this class passes 0, and any other value
                // would set the listener without invoking anything.
                switch (type){
                    case  0:
                        listenerFragment2.setDataDefCardToBottom(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
                        break;
                }
            }
        }, 200);
    }


    /**
     * The calls page 0 accepts from this adapter. MapCardInfo_Fragment must implement it, since
     * fragment1 is passed to setListener_Fragment1 without a cast.
     */
    public interface CommMapCardAdapter_Fragment1{

        void finishDataAlert(boolean result);
        void setAccidentAlert(final int count);
        void setTollroadAlert(final int count);
        void setHighwayAlert(final int count);
        void setParkingAlert(final int count);


        /**
         * navigationPath is untyped here, so implementers choose how to read it.
         */
        void changeCardData(boolean onRoad, boolean freeway, Object navigationPath);
        void setDataDefCardToBottom(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                    final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                    final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                    final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener);
        void setBackNormalData(final Map config);
        /**
         * The only method in either interface that returns a value, and the only one the adapter
         * calls without posting.
         */
        int getHeightCard();
    }


    /**
     * The calls pages 1 to 15 accept. Conformance is only checked by the casts inside the posted
     * runnables, not at compile time.
     */
    public interface CommMapCardAdapter_Fragment2 {
        void setDestination(final Map map);
        void setDataDefCardToBottom(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                    final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                    final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                    final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener);
        void setBackNormalData(final Map config);
    }

////    FRAGMENT_2

    public void setDestination_new_fragment2(final Map map) {
       // Page 1 setters use fragment2. If the pager has not built page 1 yet, a detached instance
       // is created here, so the posted call has a non-null target.
       if(fragment2==null)
           fragment2 =  MapCardInfo_2_New_Fragment.newInstance();
       regFragmentListener(0,fragment2,map);
    }


    /**
     * Page 1 version of the card layout call. Everything is forwarded through regFragmentListener2
     * with type 0 after 200 ms.
     */
    public void setDataDefCardToBottom_new_fragment2(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                    final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                    final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                    final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment2==null)
            fragment2 =  MapCardInfo_2_New_Fragment.newInstance();
        regFragmentListener2(0,fragment2,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Type 1 routes to setBackNormalData on the page 1 fragment captured now.
     */
    public void setBackNormalData_fragment2(final Map config) {
        if(fragment2==null)
            fragment2 =  MapCardInfo_2_New_Fragment.newInstance();
        regFragmentListener(1,fragment2,config);
    }

    ///    FRAGMENT_3


    public void setDestination_new_fragment3(final Map map) {
        // Page 2 (fragment3) destination call. It goes through the same ensure, capture and 200 ms
        // post path as page 1.
        if(fragment3==null)
            fragment3 =  MapCardInfo_3_New_Fragment.newInstance();
        regFragmentListener(0,fragment3,map);
    }


    /**
     * Layout values for page 2, captured and delivered after the delay.
     */
    public void setDataDefCardToBottom_new_fragment3(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment3==null)
            fragment3 =  MapCardInfo_3_New_Fragment.newInstance();
        regFragmentListener2(0,fragment3,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Restores normal data on the page 2 fragment held at call time.
     */
    public void setBackNormalData_fragment3(final Map config) {
        if(fragment3==null)
            fragment3 =  MapCardInfo_3_New_Fragment.newInstance();
        regFragmentListener(1,fragment3,config);
    }

    ///    FRAGMENT_4

    public void setDestination_new_fragment4(final Map map) {
        // Page 3 is fragment4. A missing instance is created before posting so the cast in
        // regFragmentListener has an object to check.
        if(fragment4==null)
            fragment4 =  MapCardInfo_4_New_Fragment.newInstance();
        regFragmentListener(0,fragment4,map);
    }


    /**
     * Layout forwarding for page 3 via regFragmentListener2.
     */
    public void setDataDefCardToBottom_new_fragment4(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment4==null)
            fragment4 =  MapCardInfo_4_New_Fragment.newInstance();
        regFragmentListener2(0,fragment4,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Type 1 call for page 3.
     */
    public void setBackNormalData_fragment4(final Map config) {
        if(fragment4==null)
            fragment4 =  MapCardInfo_4_New_Fragment.newInstance();
        regFragmentListener(1,fragment4,config);
    }


///    FRAGMENT_5

    public void setDestination_new_fragment5(final Map map) {
        // Page 4 is fragment5, following the same position plus one field naming.
        if(fragment5==null)
            fragment5 =  MapCardInfo_5_New_Fragment.newInstance();
        regFragmentListener(0,fragment5,map);
    }


    /**
     * Page 4 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment5(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment5==null)
            fragment5 =  MapCardInfo_5_New_Fragment.newInstance();
        regFragmentListener2(0,fragment5,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 4 normal data restore, delayed by 200 ms.
     */
    public void setBackNormalData_fragment5(final Map config) {
        if(fragment5==null)
            fragment5 =  MapCardInfo_5_New_Fragment.newInstance();
        regFragmentListener(1,fragment5,config);
    }

    ///    FRAGMENT_6

    public void setDestination_new_fragment6(final Map map) {
        // Page 5 is fragment6. The captured reference is the one present now, even if the pager
        // replaces it before the post runs.
        if(fragment6==null)
            fragment6 =  MapCardInfo_6_New_Fragment.newInstance();
        regFragmentListener(0,fragment6,map);
    }


    /**
     * Page 5 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment6(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment6==null)
            fragment6 =  MapCardInfo_6_New_Fragment.newInstance();
        regFragmentListener2(0,fragment6,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 5 normal data restore.
     */
    public void setBackNormalData_fragment6(final Map config) {
        if(fragment6==null)
            fragment6 =  MapCardInfo_6_New_Fragment.newInstance();
        regFragmentListener(1,fragment6,config);
    }

///    FRAGMENT_7

    public void setDestination_new_fragment7(final Map map) {
        // Page 6 is fragment7.
        if(fragment7==null)
            fragment7 =  MapCardInfo_7_New_Fragment.newInstance();
        regFragmentListener(0,fragment7,map);
    }


    /**
     * Page 6 layout forwarding through the shared helper.
     */
    public void setDataDefCardToBottom_new_fragment7(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment7==null)
            fragment7 =  MapCardInfo_7_New_Fragment.newInstance();
        regFragmentListener2(0,fragment7,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 6 normal data restore.
     */
    public void setBackNormalData_fragment7(final Map config) {
        if(fragment7==null)
            fragment7 =  MapCardInfo_7_New_Fragment.newInstance();
        regFragmentListener(1,fragment7,config);
    }

    ///    FRAGMENT_8

    public void setDestination_new_fragment8(final Map map) {
        // Page 7 is fragment8.
        if(fragment8==null)
            fragment8 =  MapCardInfo_8_New_Fragment.newInstance();
        regFragmentListener(0,fragment8,map);
    }


    /**
     * Page 7 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment8(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment8==null)
            fragment8 =  MapCardInfo_8_New_Fragment.newInstance();
        regFragmentListener2(0,fragment8,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 7 normal data restore.
     */
    public void setBackNormalData_fragment8(final Map config) {
        if(fragment8==null)
            fragment8 =  MapCardInfo_8_New_Fragment.newInstance();
        regFragmentListener(1,fragment8,config);
    }

    ///   FRAGMENT_9

    public void setDestination_new_fragment9(final Map map) {
        // Page 8 is fragment9.
        if(fragment9==null)
            fragment9 =  MapCardInfo_9_New_Fragment.newInstance();
        regFragmentListener(0,fragment9,map);
    }


    /**
     * Page 8 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment9(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                     final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                     final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                     final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment9==null)
            fragment9 =  MapCardInfo_9_New_Fragment.newInstance();
        regFragmentListener2(0,fragment9,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 8 normal data restore.
     */
    public void setBackNormalData_fragment9(final Map config) {
        if(fragment9==null)
            fragment9 =  MapCardInfo_9_New_Fragment.newInstance();
        regFragmentListener(1,fragment9,config);
    }

    ///   FRAGMENT_10

    public void setDestination_new_fragment10(final Map map) {
        // Page 9 is fragment10.
        if(fragment10==null)
            fragment10 =  MapCardInfo_10_New_Fragment.newInstance();
        regFragmentListener(0,fragment10,map);
    }


    /**
     * Page 9 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment10(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment10==null)
            fragment10 =  MapCardInfo_10_New_Fragment.newInstance();
        regFragmentListener2(0,fragment10,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 9 normal data restore.
     */
    public void setBackNormalData_fragment10(final Map config) {
        if(fragment10==null)
            fragment10 =  MapCardInfo_10_New_Fragment.newInstance();
        regFragmentListener(1,fragment10,config);
    }

    ///   FRAGMENT_11

    public void setDestination_new_fragment11(final Map map) {
        // Page 10 is fragment11.
        if(fragment11==null)
            fragment11 =  MapCardInfo_11_New_Fragment.newInstance();
        regFragmentListener(0,fragment11,map);
    }


    /**
     * Page 10 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment11(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment11==null)
            fragment11 =  MapCardInfo_11_New_Fragment.newInstance();
        regFragmentListener2(0,fragment11,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 10 normal data restore.
     */
    public void setBackNormalData_fragment11(final Map config) {
        if(fragment11==null)
            fragment11 =  MapCardInfo_11_New_Fragment.newInstance();
        regFragmentListener(1,fragment11,config);
    }


///   FRAGMENT_12

    public void setDestination_new_fragment12(final Map map) {
        // Page 11 is fragment12.
        if(fragment12==null)
            fragment12 =  MapCardInfo_12_New_Fragment.newInstance();
        regFragmentListener(0,fragment12,map);
    }


    /**
     * Page 11 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment12(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment12==null)
            fragment12 =  MapCardInfo_12_New_Fragment.newInstance();
        regFragmentListener2(0,fragment12,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 11 normal data restore.
     */
    public void setBackNormalData_fragment12(final Map config) {
        if(fragment12==null)
            fragment12 =  MapCardInfo_12_New_Fragment.newInstance();
        regFragmentListener(1,fragment12,config);
    }
///   FRAGMENT_13

    public void setDestination_new_fragment13(final Map map) {
        // Page 12 is fragment13.
        if(fragment13==null)
            fragment13 =  MapCardInfo_13_New_Fragment.newInstance();
        regFragmentListener(0,fragment13,map);
    }


    /**
     * Page 12 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment13(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment13==null)
            fragment13 =  MapCardInfo_13_New_Fragment.newInstance();
        regFragmentListener2(0,fragment13,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 12 normal data restore.
     */
    public void setBackNormalData_fragment13(final Map config) {
        if(fragment13==null)
            fragment13 =  MapCardInfo_13_New_Fragment.newInstance();
        regFragmentListener(1,fragment13,config);
    }

///   FRAGMENT_14

    public void setDestination_new_fragment14(final Map map) {
        // Page 13 is fragment14.
        if(fragment14==null)
            fragment14 =  MapCardInfo_14_New_Fragment.newInstance();
        regFragmentListener(0,fragment14,map);
    }


    /**
     * Page 13 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment14(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment14==null)
            fragment14 =  MapCardInfo_14_New_Fragment.newInstance();
        regFragmentListener2(0,fragment14,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 13 normal data restore.
     */
    public void setBackNormalData_fragment14(final Map config) {
        if(fragment14==null)
            fragment14 =  MapCardInfo_14_New_Fragment.newInstance();
        regFragmentListener(1,fragment14,config);
    }

///   FRAGMENT_15

    public void setDestination_new_fragment15(final Map map) {
        // Page 14 is fragment15.
        if(fragment15==null)
            fragment15 =  MapCardInfo_15_New_Fragment.newInstance();
        regFragmentListener(0,fragment15,map);
    }


    /**
     * Page 14 layout forwarding.
     */
    public void setDataDefCardToBottom_new_fragment15(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment15==null)
            fragment15 =  MapCardInfo_15_New_Fragment.newInstance();
        regFragmentListener2(0,fragment15,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 14 normal data restore.
     */
    public void setBackNormalData_fragment15(final Map config) {
        if(fragment15==null)
            fragment15 =  MapCardInfo_15_New_Fragment.newInstance();
        regFragmentListener(1,fragment15,config);
    }


///   FRAGMENT_16

    public void setDestination_new_fragment16(final Map map) {
        // Page 15, the last position below getCount, is fragment16.
        if(fragment16==null)
            fragment16 =  MapCardInfo_16_New_Fragment.newInstance();
        regFragmentListener(0,fragment16,map);
    }


    /**
     * Page 15 layout forwarding, the last use of regFragmentListener2.
     */
    public void setDataDefCardToBottom_new_fragment16(final int calcDefTopCardMgn, final int calcMoveCardBottom,
                                                      final int posTopImgCenter, final FrameLayout.LayoutParams paramsViewPager, final View viewMapCard,
                                                      final FrameLayout.LayoutParams layoutParamsCenterPos, final ImageView imgCenterPosition,
                                                      final MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        if(fragment16==null)
            fragment16 =  MapCardInfo_16_New_Fragment.newInstance();
        regFragmentListener2(0,fragment16,calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPager, viewMapCard, layoutParamsCenterPos, imgCenterPosition, listener);
    }

    /**
     * Page 15 normal data restore. Like every page 1 to 15 setter, it only queues the call and
     * returns before the fragment receives it.
     */
    public void setBackNormalData_fragment16(final Map config) {
        if(fragment16==null)
            fragment16 =  MapCardInfo_16_New_Fragment.newInstance();
        regFragmentListener(1,fragment16,config);
    }
}
