/*
 * Feeds a two-page pager of direction cards, one MapCard_1 and one MapCard_2 fragment. getItem and
 * instantiateItem keep the fragment fields pointed at the current pages. Each control method makes
 * sure its fragment exists, then posts a task to the main thread that runs 200 ms later. That task
 * registers the fragment as the listener and forwards the route or default-card call.
 */
package com.solrobex.buildvariants.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrobex.buildvariants.fragment.MapCard_1_Direction_Fragment;
import com.solrobex.buildvariants.fragment.MapCard_2_Direction_Fragment;
import com.solrobex.buildvariants.fragment.MapCard_3_Direction_Fragment;

import java.util.Map;

import timber.log.Timber;

public class MapCardDirectionAdapter extends FragmentStatePagerAdapter {

    /**
     * Current page fragments, refreshed by getItem and instantiateItem. Control methods create one
     * only when the field is null.
     */
    private MapCard_1_Direction_Fragment fragment1;
    private MapCard_2_Direction_Fragment fragment2;
    private MapCard_3_Direction_Fragment fragment3;
    private CommMapCardDirectionAdapter_Fragment1 listenerFragment1;
    public void setListener_Fragment1(CommMapCardDirectionAdapter_Fragment1 listenerFragment1){
        this.listenerFragment1 = listenerFragment1;
    }
    private CommMapCardDirectionAdapter_Fragment2 listenerFragment2;
    public void setListener_Fragment2(CommMapCardDirectionAdapter_Fragment2 listenerFragment2){
        this.listenerFragment2 = listenerFragment2;
    }

    private FragmentActivity f;
    public MapCardDirectionAdapter(FragmentManager fm, FragmentActivity f) {
        super(fm);
        this.f = f;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // Each getItem call builds a new instance and overwrites the field.
                fragment1 = MapCard_1_Direction_Fragment.newInstance();
                return fragment1;

            case 1:
                fragment2 = MapCard_2_Direction_Fragment.newInstance();
                return fragment2;

            default:
                // Not reached by the pager, because getCount is 2.
                return MapCard_1_Direction_Fragment.newInstance();
        }
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty.
        return "";
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // An exception while restoring saved page state is logged and not rethrown.
            super.restoreState(state, loader);
        } catch (Exception e) {
            Timber.d("Error_Restore_State of Fragment : " + e.getLocalizedMessage());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Casts by position. The types match what getItem returns for positions 0 and 1.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            fragment1 = (MapCard_1_Direction_Fragment) item;
        } else if (position == 1) {
            fragment2 = (MapCard_2_Direction_Fragment) item;
        }
        return item;
    }

    //fragment1
    public void setRoute_Fragment1(Map args){
        if(fragment1==null){
            fragment1 = MapCard_1_Direction_Fragment.newInstance();
        }

        // The field fragment1 is read when the task runs, 200 ms later, not when it is posted. If
        // instantiateItem replaced the fragment in between, the newer one receives the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                // The listener is set in the same task just before use, so it always points at the
                // fragment read above.
                listenerFragment1.setRoute(args);
            }
        }, 200);
    }
    public void setDefCardView_Fragment1(){
        if(fragment1==null){
            fragment1 = MapCard_1_Direction_Fragment.newInstance();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment1(fragment1);
                listenerFragment1.setDefCardView();
            }
        }, 200);
    }
    //fragment2
    public void setRoute_Fragment2(Map args){
        if(fragment2==null){
            fragment2 = MapCard_2_Direction_Fragment.newInstance();
        }
        // Same delayed register-and-forward steps as setRoute_Fragment1, for page 2.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment2(fragment2);
                listenerFragment2.setRoute(args);
            }
        }, 200);
    }
    public void setDefCardView_Fragment2(){
        if(fragment2==null){
            fragment2 = MapCard_2_Direction_Fragment.newInstance();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setListener_Fragment2(fragment2);
                listenerFragment2.setDefCardView();
            }
        }, 200);
    }

    /**
     * Implemented by MapCard_1_Direction_Fragment, which setRoute_Fragment1 registers as this
     * listener.
     */
    public interface CommMapCardDirectionAdapter_Fragment1{
        void setRoute(Map args);
        void setDefCardView();
    }

    /**
     * Implemented by MapCard_2_Direction_Fragment, which setRoute_Fragment2 registers as this
     * listener.
     */
    public interface CommMapCardDirectionAdapter_Fragment2{
        void setRoute(Map args);
        void setDefCardView();
    }
}
