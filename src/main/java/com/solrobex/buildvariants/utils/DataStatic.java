package com.solrobex.buildvariants.utils;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.model.MessageCard;

/**
 * Process-wide state shared by the screens, the background service and Home, whose shared
 * ServicesListener picks the branch for a reply by the flags set before the request.
 */
public class DataStatic {

    /** Survives the screens of the step flow; OnBoardingFlux.getInstance falls back to it. */
    public static OnBoardingFlux OnBoardingInstance;
    /** Set by Home; the background service uses it as its Context. */
    public static FragmentActivity STC_FRAGMENT_ACTIVITY;

    // Reply routing of Home: each flag is set before its request and cleared by the reply.
    public static boolean ADD_FUND_CARD_FRAGMENT_DASHBOARD;
    public static boolean UPDATE_BALANCE_USER;
    public static boolean DYNAMIC_CARD_FRAGMENT_DASHBOARD;
    public static boolean DYNAMIC_CARD_DELETE_FRAGMENT_DASHBOARD;
    public static boolean LOGOUT_APPS;

    public static boolean IS_NEW_USER;
    public static boolean isSupportGps;
    public static boolean notifyMeTollTag;
    /** True while Home is open (FuncHelper.SET_USER_HAVE_LOG_IN_OR_CLOSEAPPS). */
    public static boolean IS_USER_IN_VADO_HOME;

    /** A deep link waiting for Home: hasPendingIntent tells that goToIntent holds one. */
    public static boolean hasPendingIntent;
    public static DynamicLinkEnum goToIntent;

    /** Amount just added, shown once by the order-finished screen; 0 means none. */
    public static int ADD_FUNDING;
    public static MessageCard messageCard;
    public static CountDownTimer COUNT_DOWN_TIMER;
}
