/*
 * Feeds a tabbed main-menu pager: ListData supplies the tab titles and icons, and pages 0 to 2 are
 * MainMenuFragment1, 2 and 3. The adapter keeps references to those three fragments so the host
 * can push data into them through the control methods. Each control method first creates its
 * fragment if none is cached, points the matching listener field at it, and then forwards the
 * call. instantiateItem records fragments the pager restores, and destroyItem clears them.
 * Fragment 3's location request goes to the host listener, and fragment 2's direction callbacks go
 * through a relay to the FHome listener.
 */
package com.solrobex.buildvariants.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.Home;
import com.solrobex.buildvariants.data.ListData;
import com.solrobex.buildvariants.fragment.MainMenuFragment1;
import com.solrobex.buildvariants.fragment.MainMenuFragment2;
import com.solrobex.buildvariants.fragment.MainMenuFragment3;

import java.util.Map;

import timber.log.Timber;

public class MainMenuAdapter extends FragmentStatePagerAdapter implements MainMenuFragment3.CommMainMenuFragment3 {

    /**
     * Prefix for this adapter's log lines, built from the runtime class name.
     */
    private final String TAG = getClass().getName() + "- MENU_ADAPTER - ";

    /**
     * Cached page fragments. Each is null until getItem or a control method builds it or
     * instantiateItem records a restored one, and destroyItem sets it back to null.
     */
    private MainMenuFragment1 frament1;
    private MainMenuFragment2 frament2;
    private MainMenuFragment3 frament3;
    /**
     * Relay that passes fragment 2's callbacks on to listenerFHomeFragment2. getItem(1) creates
     * it, or setListenActSearchLoc creates it when none exists yet.
     */
    private MainMenuFragment2.CommMainMenuFragment2 listenerMMFragment2 = null;
    private CommMainMenuAdapter listener;
    /**
     * The control methods repoint listenerFragment1 and listenerFragment2 at the current cached
     * fragment just before each forwarded call.
     */
    private CommMainMenuAdapter_Fragment1 listenerFragment1;
    private CommMainMenuAdapter_Fragment2 listenerFragment2;
    /**
     * The relay calls this directly. It must therefore be set, through setDirections_Fragment2 or
     * its setter, before fragment 2 calls setDirections or closeSearchLocation.
     */
    private CommMainMenuAdapter_FHome_Fragment2 listenerFHomeFragment2 ;
    /**
     * Holds the last non-null map given to setArgs_Fragment1.
     */
    private Map args;

    public void setListener(CommMainMenuAdapter listener) {
        this.listener = listener;
    }

    public void setListener_Fragment1(CommMainMenuAdapter_Fragment1 listenerFragment1) {
        this.listenerFragment1 = listenerFragment1;
    }

    public void setListener_Fragment2(CommMainMenuAdapter_Fragment2 listenerFragment2) {
        this.listenerFragment2 = listenerFragment2;
    }

    public void setListener_FHome_Fragment2(CommMainMenuAdapter_FHome_Fragment2 listenerFHomeFragment2) {
        this.listenerFHomeFragment2 = listenerFHomeFragment2 ;
    }

    public void setEnableProviderOrGps(boolean sts){
        // frament3 is assigned only when the pager builds or restores that page, so the call is
        // skipped until then.
        if (frament3 != null) {
            frament3.setEnableProviderOrGps(sts);
        }
    }

    /**
     * Handed to fragments 1 and 2 only inside getItem. A value set later reaches those pages only
     * when getItem runs for them again.
     */
    Home.ParkingBooked homeListener;
    FragmentActivity f;

    public MainMenuAdapter(FragmentManager fm, FragmentActivity f) {
        super(fm);
        this.f = f;
    }

    public Home.ParkingBooked getHomeListener() {
        return homeListener;
    }

    public void setHomeListener(Home.ParkingBooked homeListener) {
        this.homeListener = homeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already built by the control methods below is reused; otherwise a new one is
        // built. Fragments the pager restores from saved state are recorded in instantiateItem.
        Timber.d(TAG + "Get Item called - " + position);
        switch (position) {
            case 0:
                if (frament1 == null) {
                    frament1 = MainMenuFragment1.newInstance();
                }
                Timber.d(TAG + "Fragment 1 initialized..");

                frament1.setHomeListener(homeListener);
                return frament1;
            case 1:
                if (frament2 == null) {
                    frament2 = MainMenuFragment2.newInstanceAlways();
                }
                Timber.d(TAG + "Fragment 2 initialized..");
                // A new relay is built on every getItem(1) call and replaces the earlier one. Once
                // it exists, setListenActSearchLoc no longer creates or attaches one.
                listenerMMFragment2 = new MainMenuFragment2.CommMainMenuFragment2() {
                    @Override
                    public void setDirections(int type) {
                        listenerFHomeFragment2.setDirections(type);
                    }

                    @Override
                    public void closeSearchLocation() {
                        listenerFHomeFragment2.closeDirectios();
                    }
                };
                frament2.setListener(listenerMMFragment2);

                frament2.setHomeListener(homeListener);
                return frament2;
            case 2:
                if (frament3 == null) {
                    frament3 = MainMenuFragment3.newInstance();
                }
                Timber.d(TAG + "Fragment 3 initialized..");
                // Fragment 3 calls back setLocation on this adapter, which passes the call on to
                // listener.
                frament3.setListener(this);

                return frament3;
            default:
                // Reached only if ListData reports more than three titles. Such a page gets a
                // fresh MainMenuFragment1 that no field tracks.
                return MainMenuFragment1.newInstance();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When restoring, the superclass returns the fragment the FragmentManager already holds
        // instead of calling getItem. The instanceof checks keep each field's type correct before
        // it is cached.
        Object item = super.instantiateItem(container, position);
        if (position == 0 && item instanceof MainMenuFragment1) {
            frament1 = (MainMenuFragment1) item;
        } else if (position == 1 && item instanceof MainMenuFragment2) {
            frament2 = (MainMenuFragment2) item;
        } else if (position == 2 && item instanceof MainMenuFragment3) {
            frament3 = (MainMenuFragment3) item;
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The identity match drops the reference to a destroyed page, so the next getItem or
        // control call builds a new fragment instead of driving the old one.
        super.destroyItem(container, position, object);
        if (object == frament1) {
            frament1 = null;
        } else if (object == frament2) {
            frament2 = null;
        } else if (object == frament3) {
            frament3 = null;
        }
    }

    @Override
    public int getCount() {
        // The page count is the length of ListData's title array. getPageTitle, getTabView and
        // setSelectedTab index ListData's arrays by the same position, so those arrays need at
        // least this many entries.
        return ListData.MainMenuTabsTitle(f).length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ListData.MainMenuTabsTitle(f)[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // An exception while restoring saved page state is logged and swallowed, so it never
        // reaches the caller.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            Timber.d(TAG + "Error_Restore_State of Fragment : " + e.getLocalizedMessage());
        }
    }

    public View getTabView(int position) {
        // Inflated without a parent. The caller attaches it, normally as a tab's custom view,
        // which setSelectedTab later looks up.
        View view = LayoutInflater.from(f).inflate(R.layout.custom_tablayout, null);
        TextView textView = view.findViewById(R.id.text1);
        ImageView imageView = view.findViewById(R.id.image1);

        textView.setText(ListData.MainMenuTabsTitle(f)[position]);
        // Starts with the normal icon. setSelectedTab switches between the choosed and normal icon
        // arrays for the same position.
        imageView.setImageDrawable(f.getDrawable(ListData.MainMenuTabsIcon_Normal(f)[position]));
        return view;
    }

    /**
     * Recolours the text and swaps the icon of the tab at pos. A tab with no custom view is left
     * unchanged.
     */
    public void setSelectedTab(TabLayout tabLayout, int pos, boolean select) {
        View tabOne = tabLayout.getTabAt(pos).getCustomView();
        if (tabOne != null) {
            TextView textView = tabOne.findViewById(R.id.text1);
            ImageView imageView = tabOne.findViewById(R.id.image1);
            if (select) {
                textView.setTextColor(f.getColor(R.color.edit_text_normal_login));

                imageView.setImageDrawable(f.getDrawable(ListData.MainMenuTabsIcon_choosed(f)[pos]));
            } else {
                textView.setTextColor(f.getColor(R.color.tab_off));
                imageView.setImageDrawable(f.getDrawable(ListData.MainMenuTabsIcon_Normal(f)[pos]));
            }
        }
    }

    @Override
    public void setLocation() {
        // Passes fragment 3's request on to the host listener set through setListener.
        listener.setLocation();
    }

    //FRAGMENT1 CONTROL
    public void setArgs_Fragment1(Map args) {
        // Null args are ignored completely. Otherwise the map is stored and forwarded. A fragment
        // created here is the same instance getItem(0) later returns.
        if (args != null) {
            this.args = args;
            Timber.d(TAG + "Args fragment 1 called - " + frament1);
            if (frament1 == null) {
                frament1 = MainMenuFragment1.newInstance();
            }
            setListener_Fragment1(frament1);
            listenerFragment1.setArgs(args);
        }
    }

    /**
     * Same create-if-missing, repoint and forward steps as the other fragment-1 control methods.
     */
    public void setBalance_Fragment1(String balance) {
        Timber.d(TAG + "fragment 1 called Balance - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.setBalance(balance);
    }

    public void setRecentActivity_Fragment1(Object userActivities) {
        Timber.d(TAG + "fragment 1 called Recent Activity - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.setRecentActivity(userActivities);

    }

    public void showUpdateBalance_Fragment1(String balance) {
        Timber.d(TAG + "fragment 1 called Show Update Balance - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.showUpdateBalance(balance);

    }

    public void exit_Fragment1() {
        Timber.d(TAG + "fragment 1 called Exit - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.exit();

    }

    public void setReport(Object userReports) {

        Timber.d(TAG + "fragment 1 called Set Report - " + frament1);
        // Also targets fragment 1, even though the method name lacks the _Fragment1 suffix.
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.setReport(userReports);
    }

    public void setDynamicCard_1(Object object) {
        Timber.d(TAG + "fragment 1 called Set Dynamic Card - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }
        setListener_Fragment1(frament1);
        listenerFragment1.setDynamicCard_1(object);
    }

    public void updateStepRegistration() {
        Timber.d(TAG + "fragment 1 called Update Step Reg - " + frament1);
        if (frament1 == null) {
            frament1 = MainMenuFragment1.newInstance();
        }

        setListener_Fragment1(frament1);
        listenerFragment1.updateStepRegistration();
    }

    //FRAGMENT2 CONTROL
    public void setUserLocation_Fragment2(Map args) {
        // Fragment-2 control methods create the fragment with newInstance, while getItem uses
        // newInstanceAlways. They then try to attach the relay and forward the call.
        Timber.d(TAG + "fragment 2 called User Location - " + frament2);
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        // The relay is attached before the forwarded call, so fragment 2 already has a callback
        // target if it reacts at once.
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.setUserLocation(args);
    }

    public void setLocDirections_Fragment2() {
        Timber.d(TAG + "fragment 2 called User Location - " + frament2);
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.setLocDirections();
    }

    public void getHeightTab_Fragment2(int tab) {
        Timber.d(TAG + "fragment 2 called get height tag - " + frament2);
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.getHeightTab(tab);
    }

    public void exit_Fragment2() {
        Timber.d(TAG + "fragment 2 called exit - " + frament2);
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.exit();
    }

    /**
     * Forwards nothing to fragment 2. It only ensures the relay, and registers context as the
     * FHome listener when it is a Home. Any other context leaves the current listener unchanged.
     */
    public void setDirections_Fragment2(Context context) {
        Timber.d(TAG + "fragment 2 called Set Directions - " + frament2);
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }

        setListenActSearchLoc();
        if (context instanceof Home) {
            // The cast requires Home to implement CommMainMenuAdapter_FHome_Fragment2.
            setListener_FHome_Fragment2((CommMainMenuAdapter_FHome_Fragment2) context);
        }
    }

    public boolean onKeyDown() {
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        // The boolean comes straight from fragment 2's onKeyDown.
        return listenerFragment2.onKeyDown();
    }

    public void fetchNewLatestLoc() {
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.fetchNewLatestLoc();
    }

    public int checkServerResp() {
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        // The int comes straight from fragment 2's checkServerResp.
        return listenerFragment2.checkServerResp();
    }

    public void hideLytOnMaps() {
        if (frament2 == null) {
            frament2 = MainMenuFragment2.newInstance();
        }
        setListenActSearchLoc();
        setListener_Fragment2(frament2);
        listenerFragment2.hideLytOnMaps();
    }

    /**
     * Builds the relay and attaches it to frament2 only when no relay exists yet; after that, this
     * call does nothing. Callers create frament2 first, so it is non-null here.
     */
    private void setListenActSearchLoc() {
        if (listenerMMFragment2 == null) {
            listenerMMFragment2 = new MainMenuFragment2.CommMainMenuFragment2() {
                @Override
                public void setDirections(int type) {
                    listenerFHomeFragment2.setDirections(type);
                }

                @Override
                public void closeSearchLocation() {
                    listenerFHomeFragment2.closeDirectios();
                }
            };
            frament2.setListener(listenerMMFragment2);
        }
    }

    /**
     * Implemented by the host, which receives fragment 3's setLocation request.
     */
    public interface CommMainMenuAdapter {
        void setLocation();
    }

    /**
     * Implemented by MainMenuFragment1, since the control methods register frament1 as this
     * listener.
     */
    public interface CommMainMenuAdapter_Fragment1 {
        void setArgs(Map args);

        void setBalance(String balance);

        void setReport(Object userReports);

        void setRecentActivity(Object userActivities);

        void showUpdateBalance(String balance);

        void setDynamicCard_1(Object object);

        void updateStepRegistration();

        void exit();
    }

    /**
     * Implemented by MainMenuFragment2, since the control methods register frament2 as this
     * listener.
     */
    public interface CommMainMenuAdapter_Fragment2 {
        void setUserLocation(Map args);

        void setLocDirections();

        void getHeightTab(int tab);

        void fetchNewLatestLoc();

        boolean onKeyDown();

        int checkServerResp();

        void hideLytOnMaps();

        void exit();
    }

    /**
     * Receives fragment 2's direction requests through the relay. The relay maps
     * closeSearchLocation to closeDirectios.
     */
    public interface CommMainMenuAdapter_FHome_Fragment2 {
        void setDirections(int type);
        void closeDirectios();
    }

}
