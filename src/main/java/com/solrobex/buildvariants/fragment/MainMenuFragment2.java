/*
 * Keeps a map screen in step with the user's position: each fix from Home or from
 * fetchNewLatestLoc goes through setUserLocation to requestMapData, whose replies fill the card
 * pagers in setTollData and showFacilities. The map state lives in tollCards, facilities,
 * destination and routes. drawMap rebuilds every marker and line from those four fields, so each
 * change to them is followed by a drawMap call. The map and the data can arrive in either order,
 * because onMapReady and each data path call drawMap and drawMap does nothing until a map exists.
 * After exit(), new locations and requests are ignored.
 */
package com.solrobex.buildvariants.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calravan.soft.ino.base.BaseFragment;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.AccountBalanceDetail;
import com.solrobex.buildvariants.activity.Home;
import com.solrobex.buildvariants.adapter.MainMenuAdapter;
import com.solrobex.buildvariants.adapter.MapCardAdapter;
import com.solrobex.buildvariants.adapter.MapCardDirectionAdapter;
import com.solrobex.buildvariants.adapter.MapCardParkingAdapter;
import com.solrobex.buildvariants.controller.FacilityController;
import com.solrobex.buildvariants.model.Facility;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.TouchableWrapper;
import com.solrobex.buildvariants.utils.map.DirectionFinder;
import com.solrobex.buildvariants.utils.map.DirectionFinderListener;
import com.solrobex.buildvariants.utils.map.Route;
import com.solrobex.buildvariants.view.InfoWindowBooked;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Map tab of Home. For the user's location it asks the toll information (POST toll/information)
 * and shows the tolls and highway alerts as cards in MapCardAdapter (page 0: alert counts and the
 * toll the user is in or the alert the user is at; pages 1-5: one toll facility each; then the
 * alerts), lists the parking facilities in MapCardParkingAdapter, and finds the route to a picked
 * point with DirectionFinder for the MapCardDirectionAdapter cards; a route card opens the
 * navigation app. The Google map adds markers, lines and picking by tap or by dragging the map
 * under the centre pin; everything else runs without it. The cards find this fragment through
 * newInstance(), which returns the instance newInstanceAlways() made last.
 */
public class MainMenuFragment2 extends BaseFragment implements MainMenuAdapter.CommMainMenuAdapter_Fragment2,
        MapCardInfo_Fragment.CommMapCardInfo_Fragment,
        MapCardInfo_2_New_Fragment.CommMapCardInfo_2_New_Fragment, MapCardInfo_3_New_Fragment.CommMapCardInfo_3_New_Fragment,
        MapCardInfo_4_New_Fragment.CommMapCardInfo_4_New_Fragment, MapCardInfo_5_New_Fragment.CommMapCardInfo_5_New_Fragment,
        MapCardInfo_6_New_Fragment.CommMapCardInfo_6_New_Fragment, MapCardInfo_7_New_Fragment.CommMapCardInfo_7_New_Fragment,
        MapCardInfo_8_New_Fragment.CommMapCardInfo_8_New_Fragment, MapCardInfo_9_New_Fragment.CommMapCardInfo_9_New_Fragment,
        MapCardInfo_10_New_Fragment.CommMapCardInfo_10_New_Fragment, MapCardInfo_11_New_Fragment.CommMapCardInfo_11_New_Fragment,
        MapCardInfo_12_New_Fragment.CommMapCardInfo_12_New_Fragment, MapCardInfo_13_New_Fragment.CommMapCardInfo_13_New_Fragment,
        MapCardInfo_14_New_Fragment.CommMapCardInfo_14_New_Fragment, MapCardInfo_15_New_Fragment.CommMapCardInfo_15_New_Fragment,
        MapCardInfo_16_New_Fragment.CommMapCardInfo_16_New_Fragment,
        MapCard_1_Direction_Fragment.CommMapCardDirection_1_New_Fragment, MapCard_2_Direction_Fragment.CommMapCardDirection_2_New_Fragment,
        OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener,
        TouchableWrapper.moveMap, DirectionFinderListener, ParkingDetailFragment.isBooked {

    /**
     * Prefix for every Timber log line of this class, so its messages can be filtered together.
     */
    private final String TAG = getClass().getName() + "- MAIN_MENU_2 - ";
    /** Radius in metres around the user for the toll information. */
    private static final String RADIUS_TOLL_INFO = "10000";
    /** Card page per toll type, each card written for one facility; highway alerts take the pages from FIRST_ALERT_PAGE on. */
    private static final Map<String, Integer> TOLL_PAGES = new HashMap<>();
    /**
     * Highway alerts start right after the five toll pages. Page 0 is never filled from this
     * table.
     */
    private static final int FIRST_ALERT_PAGE = 6;

    static {
        TOLL_PAGES.put("bridge", 1);
        TOLL_PAGES.put("timedbridge", 2);
        TOLL_PAGES.put("tunnel", 3);
        TOLL_PAGES.put("hotlane", 4);
        TOLL_PAGES.put("expresslane", 5);
    }

    /**
     * Shared instance that the card fragments reach through newInstance(); newInstanceAlways()
     * replaces it.
     */
    private static MainMenuFragment2 instance;

    /**
     * Set only when the attaching context is an Activity, and cleared in onMDetach. Every location
     * and network path checks it for null first.
     */
    private FragmentActivity activity;
    private CommMainMenuFragment2 listener;
    /**
     * Asked for the currently booked facility when the parking cards are built, and told when a
     * new one is booked.
     */
    private Home.ParkingBooked homeListener;

    private ViewPager viewPagerCard, viewPagerDirection, viewPagerParking;
    private ImageView imgCenterPosition;
    private ProgressBar progressMap;
    private MapCardAdapter cardAdapter;
    private MapCardDirectionAdapter directionAdapter;
    private GoogleMap googleMap;

    private LatLng userLocation;
    private LatLng destination;
    /** Toll and highway-alert cards by page, from the last reply. */
    private Map<Integer, Map> tollCards = new HashMap<>();
    private ArrayList<Facility> facilities;
    private List<Route> routes = new ArrayList<>();
    /** -1 while a toll request is out, else the number of replies so far. */
    private int countServerResp = 0;
    private int tabHeight;
    /**
     * placeOnPageZero records whether page 0 shows a toll or an alert, so it is reset only once.
     * cardsReady gates margin updates until the first reply. mapDragged separates user drags from
     * programmatic camera moves. exited stops all later requests.
     */
    private boolean placeOnPageZero, cardsReady, mapDragged, cardNormalPos = true, exited;

    /**
     * Creates an instance only when none exists yet; later calls return that same object.
     */
    public static MainMenuFragment2 newInstance() {
        if (instance == null) {
            instance = new MainMenuFragment2();
        }
        return instance;
    }

    public static MainMenuFragment2 newInstanceAlways() {
        instance = new MainMenuFragment2();
        return instance;
    }

    public void setListener(CommMainMenuFragment2 listener) {
        this.listener = listener;
    }

    public void setHomeListener(Home.ParkingBooked homeListener) {
        this.homeListener = homeListener;
    }

    @Override
    public int baseContentView() {
        return R.layout.mainmenu2;
    }

    @Override
    public void onMAttach(Context context) {
        // A non-Activity context leaves activity null, which makes the location and request
        // methods return early.
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        viewPagerCard = view.findViewById(R.id.viewpager_map_card);
        viewPagerDirection = view.findViewById(R.id.viewpager_map_direction);
        viewPagerParking = view.findViewById(R.id.viewpager_parking);
        imgCenterPosition = view.findViewById(R.id.img_center_position);
        progressMap = view.findViewById(R.id.progress_map);

        // Every card page is kept alive, because the adapters deliver to pages whose views exist.
        cardAdapter = new MapCardAdapter(getChildFragmentManager(), activity);
        // The limit equals the page count, so no card page is destroyed while the user swipes.
        viewPagerCard.setOffscreenPageLimit(cardAdapter.getCount());
        viewPagerCard.setAdapter(cardAdapter);
        directionAdapter = new MapCardDirectionAdapter(getChildFragmentManager(), activity);
        viewPagerDirection.setOffscreenPageLimit(directionAdapter.getCount());
        viewPagerDirection.setAdapter(directionAdapter);

        // The map sits in a TouchableWrapper, which reports drags of the map to tryVelocity.
        TouchableWrapper wrapper = new TouchableWrapper(activity, this);
        wrapper.setId(R.id.layout_map_touch);
        ((FrameLayout) view.findViewById(R.id.layout_map_container)).addView(wrapper,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The map fragment is looked up by the wrapper's id first. A child fragment manager
        // restored after recreation then reuses its existing map fragment instead of stacking a
        // second one.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.layout_map_touch);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.layout_map_touch, mapFragment).commit();
        }
        // onMapReady runs later on the main thread; until then googleMap is null and drawMap is a
        // no-op.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
        // The first view creation has no position yet, so a fix is fetched. A recreated view with
        // a known position only reloads the data.
        if (userLocation == null) {
            fetchNewLatestLoc();
        } else {
            requestMapData();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setInfoWindowAdapter(new InfoWindowBooked(getLayoutInflater()));
        // The blue my-location dot is only enabled with fine-location permission, since the map
        // refuses it otherwise.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        if (userLocation != null) {
            // If a position arrived before the map, the camera starts there at zoom 13; otherwise
            // setUserLocation moves it on the first fix.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 13));
        }
        drawMap();
    }

    // ---------------------------------------------------------------------------------------------
    // Home's calls (CommMainMenuAdapter_Fragment2)
    // ---------------------------------------------------------------------------------------------

    /**
     * Takes {"latitude","longitude"} as text or numbers and asks the tolls and parking around it.
     */
    @Override
    public void setUserLocation(Map args) {
        // Both coordinates are read through toString(), so Strings from preferences and Doubles
        // from locationMap parse the same way, e.g. "51.5" or 51.5 both give 51.5.
        if (exited || args == null || args.get("latitude") == null || args.get("longitude") == null) {
            return;
        }
        boolean first = userLocation == null;
        userLocation = new LatLng(Double.parseDouble(args.get("latitude").toString()),
                Double.parseDouble(args.get("longitude").toString()));
        Timber.d(TAG + "USER_LOCATION - " + userLocation);
        // Only the first fix moves the camera, so later periodic fixes don't pull the view away
        // from where the user panned.
        if (first && googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 13));
        }
        // Every accepted fix triggers a new toll request; facilities are fetched only while none
        // are loaded yet.
        requestMapData();
    }

    /**
     * Home's "Get directions": the route from the user to the picked point.
     */
    @Override
    public void setLocDirections() {
        if (userLocation == null || destination == null || activity == null) {
            Timber.d(TAG + "NO_DIRECTIONS - " + userLocation + " | " + destination);
            return;
        }
        try {
            // Both ends are sent as six-decimal text. The key comes from FuncHelper.getKey, and
            // the results arrive in onDirectionFinderStart and onDirectionFinderSuccess.
            new DirectionFinder(this, latLngText(userLocation), latLngText(destination), FuncHelper.getKey(activity)).execute();
        } catch (UnsupportedEncodingException e) {
            Timber.d(TAG + "DIRECTIONS_ERROR - " + e.getLocalizedMessage());
        }
    }

    /**
     * The tab height is how much of a lowered card stays in view.
     */
    @Override
    public void getHeightTab(int tab) {
        // The height is stored even before any reply so that setTollData can use it. Margins are
        // recomputed right away only once cards exist.
        tabHeight = tab;
        if (cardsReady) {
            setCardMargins();
        }
    }

    /**
     * Called from Home's timer thread: the latest fix from the location manager, else from the
     * fused location client, else the stored one.
     */
    @Override
    public void fetchNewLatestLoc() {
        // The work is posted to the main looper because the caller is a timer thread, while the
        // map, views and location callbacks here belong to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without permission, the stored location from PrefHandler is used;
                    // setUserLocation ignores it if either coordinate is missing.
                    setUserLocation(PrefHandler.getDataLocation(activity));
                    return;
                }
                LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // The GPS fix is preferred; the network provider is tried only when GPS has none.
                Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (last != null) {
                    setUserLocation(locationMap(last));
                    return;
                }
                // The fused client is asked only when both providers returned nothing. Its answer
                // arrives asynchronously, tied to the activity's lifecycle, and a null location is
                // skipped.
                LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                        .addOnSuccessListener(activity, location -> {
                            if (location != null) {
                                setUserLocation(locationMap(location));
                            }
                        });
            }
        });
    }

    /**
     * Back closes the route cards when they are shown.
     */
    @Override
    public boolean onKeyDown() {
        // Returning true tells Home that back was used up closing the route cards; false lets Home
        // handle it.
        if (!routes.isEmpty()) {
            closeDirections();
            return true;
        }
        return false;
    }

    @Override
    public int checkServerResp() {
        // -1 means a toll request is still out. 0 means the last one failed or had no usable data.
        // 1 or more counts successful replies.
        return countServerResp;
    }

    @Override
    public void hideLytOnMaps() {
        if (!routes.isEmpty()) {
            closeDirections();
        }
    }

    @Override
    public void exit() {
        exited = true;
    }

    // ---------------------------------------------------------------------------------------------
    // Tolls and parking
    // ---------------------------------------------------------------------------------------------

    private void requestMapData() {
        if (exited || activity == null || getView() == null || userLocation == null) {
            return;
        }
        // Marks the request as pending and tells the card adapter that the alert counts are
        // loading, before the network call starts.
        countServerResp = -1;
        cardAdapter.finishDataAlert(false);
        // The request body holds the latitude, the longitude and the radius as text, in that
        // order.
        new ServiceCallBack(activity).fetchWithRequestBodyTollInfo(activity, "fetchWithRequestBodyTollInfo",
                new String[]{String.valueOf(userLocation.latitude), String.valueOf(userLocation.longitude), RADIUS_TOLL_INFO},
                new ServicesListener() {
                    @Override
                    public void successPostGetData(Object response) {
                        Timber.d(TAG + "SUCCESS_POSTGET_DATA - TOLL_INFO - " + response);
                        // Gson turns the JSON into maps, lists, Booleans and Doubles. This is why
                        // "success" is compared with Boolean.TRUE and why counts are parsed as
                        // doubles.
                        Map responseMap = new Gson().fromJson(response.toString(), Map.class);
                        if (Boolean.TRUE.equals(responseMap.get("success")) && responseMap.get("data") instanceof Map) {
                            setTollData((Map) responseMap.get("data"));
                        } else {
                            // A reply without success or without a data object counts as a
                            // failure: the counter returns to 0 and loading is marked finished.
                            countServerResp = 0;
                            cardAdapter.finishDataAlert(true);
                        }
                    }

                    @Override
                    public void errorPostGetData(Object response) {
                        Timber.d(TAG + "ERROR_POSTGET_DATA - TOLL_INFO - " + response);
                        countServerResp = 0;
                        cardAdapter.finishDataAlert(true);
                    }

                    @Override
                    public boolean verifyDataNonNullOrZero(boolean isVerify) {
                        return false;
                    }
                });

        // Facilities are loaded once and stay loaded. A failure leaves them null, so the next
        // location fix tries again.
        if (facilities == null) {
            FacilityController.getFacilities(TAG, activity, new ProcessData() {
                @Override
                public void successPostGetData(Object list) {
                    showFacilities((List<Facility>) list);
                }

                @Override
                public void errorPostGetData(Object response) {
                    Timber.d(TAG + "NO_FACILITIES - " + response);
                }
            });
        }
    }

    /**
     * Fills the cards from data{inside, roadName, tolls[], highways[], atAlert, alerts{}}: each toll
     * on its type's page, the highway alerts on the pages from FIRST_ALERT_PAGE on, the counts on
     * page 0, and on page 0 the toll the user is in, or else the highway alert the user is at.
     */
    private void setTollData(Map data) {
        // A reply that arrives after the view was destroyed is dropped before any counter or
        // adapter change.
        if (getView() == null) {
            return;
        }
        // A pending -1 becomes 1; a second reply with no new request in between makes 2.
        countServerResp = Math.max(countServerResp, 0) + 1;
        Map alerts = data.get("alerts") instanceof Map ? (Map) data.get("alerts") : new HashMap();
        // Missing tollroad and parking counts are set to 0. Missing highway and accident counts
        // are left unchanged on the adapter.
        cardAdapter.setTollroadAlert(count(alerts.get("tollroad")));
        cardAdapter.setParkingAlert(count(alerts.get("parking")));
        if (alerts.get("highway") != null) {
            cardAdapter.setHighwayAlert(count(alerts.get("highway")));
        }
        if (alerts.get("accident") != null) {
            cardAdapter.setAccidentAlert(count(alerts.get("accident")));
        }
        cardAdapter.finishDataAlert(true);

        Map<Integer, Map> cards = new HashMap<>();
        Map insideCard = null;
        List<Map> tolls = data.get("tolls") instanceof List ? (List<Map>) data.get("tolls") : new ArrayList<Map>();
        for (Map toll : tolls) {
            // The type is read as text, so an unknown type and a missing type ("null") both find
            // no page and are skipped.
            Integer page = TOLL_PAGES.get(String.valueOf(toll.get("type")));
            // Only the first toll of each type gets a card; later tolls of the same type are
            // dropped.
            if (page == null || cards.containsKey(page)) {
                continue;
            }
            // The "show" flag is written into the reply's own map, which is then handed to the
            // card.
            toll.put("show", true);
            cards.put(page, toll);
            // The first kept toll whose roadName matches the reply's roadName becomes the
            // candidate for page 0. A missing roadName on the toll gives "null", which never
            // equals it.
            if (insideCard == null && String.valueOf(toll.get("roadName")).equals(data.get("roadName"))) {
                insideCard = toll;
            }
        }
        List<Map> highways = data.get("highways") instanceof List ? (List<Map>) data.get("highways") : new ArrayList<Map>();
        // Alerts fill pages upward from FIRST_ALERT_PAGE until the adapter's pages run out; with
        // 16 pages, for example, at most ten alerts are shown (pages 6 to 15).
        for (int i = 0; i < highways.size() && FIRST_ALERT_PAGE + i < cardAdapter.getCount(); i++) {
            highways.get(i).put("show", true);
            cards.put(FIRST_ALERT_PAGE + i, highways.get(i));
        }
        // Pages that had a toll before and have none now go back to their placeholders.
        for (Integer page : tollCards.keySet()) {
            if (!cards.containsKey(page)) {
                // A null card tells the adapter to show that page's placeholder again.
                setCardDestination(page, null);
            }
        }
        for (Map.Entry<Integer, Map> card : cards.entrySet()) {
            setCardDestination(card.getKey(), card.getValue());
        }
        // The new page map replaces the old one only after both loops, because the clearing loop
        // has to see the previous pages.
        tollCards = cards;

        // The "inside" flag alone is not enough; a toll card with the same road name must also
        // exist.
        boolean inside = Boolean.TRUE.equals(data.get("inside")) && insideCard != null;
        Map alertHere = data.get("atAlert") instanceof Map ? (Map) data.get("atAlert") : null;
        if (inside) {
            cardAdapter.changeCardData(true, true, insideCard);
        } else if (alertHere != null) {
            cardAdapter.changeCardData(true, false, alertHere);
        } else if (placeOnPageZero) {
            cardAdapter.changeCardData(false, false, null);
        }
        placeOnPageZero = inside || alertHere != null;

        cardsReady = true;
        // Margins are set after the cards are filled so that each page gets the pager and pin to
        // move; drawMap then adds the new toll markers.
        setCardMargins();
        drawMap();
    }

    private void setCardDestination(int page, Map data) {
        // Page n is served by the adapter's setter numbered n+1. Page 0 and any page above 15 are
        // ignored.
        switch (page) {
            case 1: cardAdapter.setDestination_new_fragment2(data); break;
            case 2: cardAdapter.setDestination_new_fragment3(data); break;
            case 3: cardAdapter.setDestination_new_fragment4(data); break;
            case 4: cardAdapter.setDestination_new_fragment5(data); break;
            case 5: cardAdapter.setDestination_new_fragment6(data); break;
            case 6: cardAdapter.setDestination_new_fragment7(data); break;
            case 7: cardAdapter.setDestination_new_fragment8(data); break;
            case 8: cardAdapter.setDestination_new_fragment9(data); break;
            case 9: cardAdapter.setDestination_new_fragment10(data); break;
            case 10: cardAdapter.setDestination_new_fragment11(data); break;
            case 11: cardAdapter.setDestination_new_fragment12(data); break;
            case 12: cardAdapter.setDestination_new_fragment13(data); break;
            case 13: cardAdapter.setDestination_new_fragment14(data); break;
            case 14: cardAdapter.setDestination_new_fragment15(data); break;
            case 15: cardAdapter.setDestination_new_fragment16(data); break;
            default: break;
        }
    }

    /**
     * Gives every card page the pager and the centre pin to move: the pager's bottom margin goes
     * between 0 and low enough that a tab's height of the card stays in view.
     */
    private void setCardMargins() {
        // Before the first layout the pager's height is 0, so no margin could be derived; the next
        // reply or tab height calls this again.
        if (getView() == null || viewPagerCard.getHeight() == 0) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPagerCard.getLayoutParams();
        FrameLayout.LayoutParams paramsImg = (FrameLayout.LayoutParams) imgCenterPosition.getLayoutParams();
        // With a tab height of 150 and a pager 800 tall, down is 150 - 800 = -650. With no tab
        // height, a quarter is kept visible: 200 - 800 = -600.
        int peek = tabHeight > 0 ? tabHeight : viewPagerCard.getHeight() / 4;
        // The min with 0 keeps the lowered margin from ever going above the normal position when
        // the peek is taller than the pager.
        int down = Math.min(0, peek - viewPagerCard.getHeight());
        // The pin's current top margin is passed as its resting position, from which the cards
        // move it.
        int top = paramsImg.topMargin;
        cardAdapter.setDataDefCardToBottom(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment2(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment3(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment4(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment5(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment6(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment7(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment8(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment9(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment10(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment11(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment12(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment13(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment14(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment15(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
        cardAdapter.setDataDefCardToBottom_new_fragment16(0, down, top, params, viewPagerCard, paramsImg, imgCenterPosition, this);
    }

    /**
     * One ParkingDetailFragment per facility; the one Home holds as booked is marked booked.
     */
    private void showFacilities(List<Facility> list) {
        if (getView() == null) {
            return;
        }
        // The list is copied, so the booked flags set below and in isBooked change only this
        // fragment's own list.
        facilities = new ArrayList<>(list);
        Facility booked = homeListener != null ? homeListener.getParkingBooked() : null;
        MapCardParkingAdapter parkingAdapter = new MapCardParkingAdapter(getChildFragmentManager(), facilities);
        for (Facility facility : facilities) {
            // Home's booked id is compared as text with each facility's id, so one booked facility
            // is marked at most once per matching id.
            if (booked != null && String.valueOf(booked.getId()).equals(facility.getId())) {
                facility.setBooked(true);
            }
            ParkingDetailFragment detail = new ParkingDetailFragment();
            // Each detail fragment gets the user's position as it stands now; later fixes don't
            // update it.
            detail.setCurrentLocation(userLocation);
            detail.setListener(this);
            // The fragments are added in the list's order, so page i of the parking pager is
            // facilities.get(i). onMarkerClick relies on this.
            parkingAdapter.addFrag(detail);
        }
        viewPagerParking.setAdapter(parkingAdapter);
        viewPagerParking.setVisibility(View.VISIBLE);
        drawMap();
    }

    @Override
    public void isBooked(Facility facility) {
        Timber.d(TAG + "PARKING_BOOKED - " + facility);
        for (int i = 0; facilities != null && i < facilities.size(); i++) {
            // Every flag is rewritten, so after this exactly the facilities whose id equals the
            // new one are booked and any earlier booking is cleared.
            facilities.get(i).setBooked(facilities.get(i).getId().equals(facility.getId()));
        }
        if (homeListener != null) {
            homeListener.parkingBooked(facility);
        }
        drawMap();
    }

    @Override
    public void addFunds() {
        // Opens the account balance screen from the activity this fragment is attached to.
        startActivity(new Intent(activity, AccountBalanceDetail.class));
    }

    // ---------------------------------------------------------------------------------------------
    // Picking a point, directions and navigation
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onMapClick(LatLng point) {
        destination = point;
        if (googleMap != null) {
            // This animation also ends in onCameraIdle, but mapDragged is false then, so the
            // tapped point is not replaced by the camera target.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
        }
        drawMap();
        showDirectionsButton();
    }

    /**
     * After the user dragged the map, the point under the centre pin is the one picked.
     */
    @Override
    public void onCameraIdle() {
        // onCameraIdle fires after every camera move. The flag limits the pick to moves that
        // started with a user drag, and clearing it keeps one drag from picking twice.
        if (mapDragged && googleMap != null) {
            mapDragged = false;
            destination = googleMap.getCameraPosition().target;
            showDirectionsButton();
        }
    }

    @Override
    public void tryVelocity(int y) {
        // Only the value 1 marks a drag; other values are ignored.
        if (y == 1) {
            mapDragged = true;
            if (listener != null) {
                listener.closeSearchLocation();
            }
        }
    }

    /**
     * Home places the button at twice the margin it is given: just under the centre pin.
     */
    private void showDirectionsButton() {
        if (listener != null && imgCenterPosition != null) {
            FrameLayout.LayoutParams paramsImg = (FrameLayout.LayoutParams) imgCenterPosition.getLayoutParams();
            // With the pin's top margin at 300 and a height of 60, Home receives (300 + 60) / 2 =
            // 180 and places the button at 360, the pin's bottom edge.
            listener.setDirections((paramsImg.topMargin + imgCenterPosition.getHeight()) / 2);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        // Toll markers carry their card page, and parking markers carry their Facility object (see
        // drawMap).
        if (tag instanceof Integer) {
            viewPagerCard.setCurrentItem((Integer) tag);
        } else if (tag instanceof Facility && facilities != null) {
            // indexOf finds the same Facility object that drawMap used as the tag, so the parking
            // page matches the marker.
            viewPagerParking.setCurrentItem(facilities.indexOf(tag));
        }
        // Returning false lets the map do its default: centre on the marker and open its info
        // window.
        return false;
    }

    @Override
    public void onDirectionFinderStart() {
        if (progressMap != null) {
            progressMap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first route goes to the first direction card, a second one to the second card.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> route) {
        if (getView() == null) {
            return;
        }
        // The spinner is hidden before the empty check, so a failed search doesn't leave it
        // showing.
        progressMap.setVisibility(View.GONE);
        if (route.isEmpty()) {
            Toast.makeText(activity, R.string.map_no_route, Toast.LENGTH_SHORT).show();
            return;
        }
        // The route list is stored before drawMap and the back handling, which both look at
        // routes.
        routes = route;
        if (listener != null) {
            listener.closeSearchLocation();
        }
        // The toll cards are hidden, not removed, so closeDirections can show them again without
        // reloading.
        viewPagerCard.setVisibility(View.INVISIBLE);
        viewPagerDirection.setVisibility(View.VISIBLE);
        viewPagerDirection.setCurrentItem(0);
        directionAdapter.setRoute_Fragment1(routeData(route.get(0)));
        if (route.size() > 1) {
            directionAdapter.setRoute_Fragment2(routeData(route.get(1)));
        } else {
            // With only one route, the second card goes back to its placeholder, so a route from
            // an earlier search can't stay on it.
            directionAdapter.setDefCardView_Fragment2();
        }
        drawMap();
    }

    private Map routeData(Route route) {
        // All coordinates go in as text. The coordinate text doubles as the city and the titles,
        // and the distance text as the description.
        Map<String, Object> data = new HashMap<>();
        data.put("startLatitude", String.valueOf(route.startLocation.latitude));
        data.put("startLongitude", String.valueOf(route.startLocation.longitude));
        data.put("endLatitude", String.valueOf(route.endLocation.latitude));
        data.put("endLongitude", String.valueOf(route.endLocation.longitude));
        data.put("city", latLngText(route.endLocation));
        data.put("province", "");
        data.put("ori_title", latLngText(route.startLocation));
        data.put("dest_title", latLngText(route.endLocation));
        data.put("dest_desc", route.distance.text);
        data.put("duration", route.duration.text);
        data.put("distance", route.distance.text);
        data.put("show", true);
        return data;
    }

    private void closeDirections() {
        // Clearing routes is what makes onKeyDown and hideLytOnMaps treat the route cards as
        // closed. The picked point is dropped as well.
        routes = new ArrayList<>();
        destination = null;
        directionAdapter.setDefCardView_Fragment1();
        directionAdapter.setDefCardView_Fragment2();
        viewPagerDirection.setVisibility(View.INVISIBLE);
        viewPagerCard.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.closeSearchLocation();
        }
        drawMap();
    }

    /**
     * A direction card gives endLatitude/endLongitude, a toll card latitude/longitude.
     */
    @Override
    public void showTurnByTurn(Map data, View view) {
        // Direction cards are preferred; a toll card without end coordinates falls back to its own
        // latitude and longitude.
        Object latitude = data.get("endLatitude") != null ? data.get("endLatitude") : data.get("latitude");
        Object longitude = data.get("endLongitude") != null ? data.get("endLongitude") : data.get("longitude");
        if (latitude != null && longitude != null) {
            // The values are joined as they stand, e.g. "51.5,-0.12", which is the "lat,lng" form
            // openNavigation expects.
            openNavigation(latitude + "," + longitude);
        }
    }

    @Override
    public void openPageTurnByTurn() {
        // Navigates to the tapped or dragged-to point; nothing happens when no point is picked.
        if (destination != null) {
            openNavigation(latLngText(destination));
        }
    }

    /**
     * Turn-by-turn navigation to "lat,lng" in the Google Maps app.
     */
    private void openNavigation(String latLng) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latLng));
        // Limiting the intent to the Google Maps package means a missing app throws
        // ActivityNotFoundException, which is caught and only logged.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Timber.d(TAG + "NO_NAVIGATION_APP - " + e.getLocalizedMessage());
        }
    }

    @Override
    public void setNormalTop(boolean isNormalPos) {
        // The value is only stored and logged.
        cardNormalPos = isNormalPos;
        Timber.d(TAG + "CARD_NORMAL_POSITION - " + cardNormalPos);
    }

    /**
     * Redraws the markers (tolls, parking, the picked point) and the routes; nothing without a map.
     */
    private void drawMap() {
        if (googleMap == null) {
            return;
        }
        // Everything is cleared and redrawn from the fields, so a removed toll, a changed booking
        // or closed routes disappear without tracking single markers.
        googleMap.clear();
        for (Map.Entry<Integer, Map> card : tollCards.entrySet()) {
            Map toll = card.getValue();
            // Coordinates are parsed from their text, so both Gson Doubles and numeric strings
            // work. The page is the tag that onMarkerClick uses.
            googleMap.addMarker(new MarkerOptions().title(String.valueOf(toll.get("roadName")))
                    .position(new LatLng(Double.parseDouble(String.valueOf(toll.get("latitude"))),
                            Double.parseDouble(String.valueOf(toll.get("longitude"))))))
                    .setTag(card.getKey());
        }
        for (int i = 0; facilities != null && i < facilities.size(); i++) {
            Facility facility = facilities.get(i);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(facility.getLatitude(), facility.getLongitude()))
                    .title(facility.isBooked() ? getString(R.string.map_parking_booked, facility.getName()) : facility.getName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)))
                    .setTag(facility);
        }
        if (destination != null) {
            googleMap.addMarker(new MarkerOptions().position(destination)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        // The first route is drawn in blue and any others in gray, all 10 pixels wide.
        for (int i = 0; i < routes.size(); i++) {
            googleMap.addPolyline(new PolylineOptions().addAll(routes.get(i).points).width(10)
                    .color(i == 0 ? Color.BLUE : Color.GRAY));
        }
    }

    private static int count(Object value) {
        // Gson numbers arrive as Doubles like 3.0; parsing the text and truncating gives 3, and a
        // text value such as "3" works the same way. A missing value counts as 0.
        return value == null ? 0 : (int) Double.parseDouble(value.toString());
    }

    private static String latLngText(LatLng latLng) {
        // Locale.US keeps the decimal point a dot in every device language, e.g. (51.5, -0.12)
        // becomes "51.500000,-0.120000".
        return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }

    private static Map<String, Object> locationMap(Location location) {
        // The coordinates are stored as Doubles, which setUserLocation reads through toString().
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        return map;
    }

    @Override
    public void onMDetach() {
        // A null activity makes posted location work and new requests return early once the
        // fragment is detached.
        activity = null;
    }

    @Override
    public void onMDestroyView() {
        // Without the map, drawMap does nothing until onMapReady supplies a new one for a
        // recreated view.
        googleMap = null;
    }

    /**
     * Implemented by Home's adapter: show the "Get directions" button at a margin, and hide it.
     */
    public interface CommMainMenuFragment2 {
        /**
         * Receives the margin computed in showDirectionsButton.
         */
        void setDirections(int type);

        /**
         * Called when the user drags the map, when routes are shown and when they are closed.
         */
        void closeSearchLocation();
    }
}
