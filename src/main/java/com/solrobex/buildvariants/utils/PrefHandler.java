/*
 * Stores the app's user, order, payment and settings values in one private SharedPreferences file
 * and reads them back through pairs of static setters and getters. Each pair is tied to one key
 * constant. Scalars are written directly, while maps and one set are turned into JSON with Gson
 * and stored as strings. Many pairs also keep the last value in a static field: the setter updates
 * it before writing, and the getter reloads it when given a Context but returns it unchanged when
 * the Context is null. Every write uses commit, and the clear methods remove stored entries
 * without touching the static fields.
 */
package com.solrobex.buildvariants.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrobex.buildvariants.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

import static android.content.Context.MODE_PRIVATE;

/**
 * All members are static, so the cached fields below are shared by every caller in the process
 * rather than belonging to an instance, and they reset only when the process restarts.
 */
public class PrefHandler {

    /**
     * Name of the single preferences file that every method opens. If this string changes, values
     * saved under the old name stay in the old file and are no longer read.
     */
    public static String prefName = "VADOPreferences";
    /**
     * Key of the string written by setAES and read by getAES. No copy of it is held in memory.
     */
    public static String prefaes = "AES";
    /**
     * Key of the string written by setIV and read by getIV. No copy of it is held in memory.
     */
    public static String prefiv = "IV";

    /**
     * Each of the following strings names one stored entry. Changing a string moves its entry:
     * data saved under the old string remains in the file but is never read again. setValueBoolean
     * and clearPreference take a raw key, so passing one of these constants reaches the same entry
     * as its dedicated pair.
     */
    public static String prefUserName = "USER-NAME";
    public static String prefUserEmail = "USER-EMAIL";
    public static String prefUserEmail_Second = "USER-EMAIL-SECOND";
    public static String prefUserName_SocialMedia = "USER-NAME-SOCIAL-MEDIA";
    public static String prefUserName_Card = "USER-NAME-CARD";
    public static String prefUserBalance = "USER-BALANCE";
    public static String prefPermissionsLocation = "permissions-location";
    public static String prefPermissionsStorage = "permissions-storage";
    /**
     * The next two keys are separate flags. prefAvailableToll belongs to
     * setAvailableToll/getAvailableToll, and prefLastAvailableToll belongs to
     * setIsAvailableToll/isAvailableToll. Writing one never changes the other.
     */
    public static String prefAvailableToll = "TAG-AVAILABLE-TOLL";
    public static String prefLastAvailableToll = "TAG-LAST-AVAILABLE-TOLL";
    public static String prefRecentSearchLocation = "RECENT-SEARCH-LOCATION";
    public static String prefNotifyTollTag = "TAG-NOTIFY-TOLL";
    public static String prefMethodUserLogin = "METHOD-USER-LOGIN";
    public static String prefDataLocation = "DATA-LOCATION";
    public static String prefTagPrice = "TAG-PRICE";
    public static String prefTagPriceID = "TAG-PRICE-ID";
    public static String prefTagOrderStatus = "TAG-ORDER-STATUS";
    public static String prefTagOrderDate = "TAG-ORDER-DATE";
    /**
     * The four reload and limit keys hold numbers stored as text. They are parsed only on read, so
     * bad text surfaces in the getter, not in the setter.
     */
    public static String prefAutoReloadAmount = "TAG-AutoReloadAmount";
    public static String prefMinAutoReloadAmount = "TAG-MinAutoReloadAmount";
    public static String prefIfBalanceBelow = "TAG-IfBalanceBelow";
    public static String prefMaxTransacLimit = "TAG-MaxTransacLimit";
    public static String prefContactEmail = "TAG-ContactEmail";
    public static String prefContactPhone = "TAG-ContactPhone";
    /**
     * This summary flag is written and read without a cached copy, unlike the notification and
     * location-service flags next to it.
     */
    public static String prefTurnOnSummaryEmail = "SUMMARY_EMAIL";
    public static String prefTurnOnNotification = "NOTIFICATION";
    public static String prefTurnOnLocationService = "LOCATION-SERVICE";
    public static String prefBalanceAutoReload = "BALANCE-AUTO-RELOAD";
    public static String prefWriteSerialNumberTag = "WRITE-SERIAL-NUMBER-TAG";
    public static String prefTokenIdFirebaseNotif = "TOKEN-ID-FB-NOTIF";
    public static String prefOrderID = "TAG-ORDER-ID";
    public static String prefOrderAddress = "TAG-ORDER-ADDRESS";
    public static String prefOrderEstimateDate = "TAG-ORDER-ESTIMATE-DATE";
    public static String prefOrderPayment = "TAG-ORDER-PAYMENT";
    public static String prefOrderPrePayment = "TAG-ORDER-Pre-PAYMENT";
    public static String prefMessageCardWelcome = "TAG-MESSAGE-CARD-WELCOME";
    public static String prefMessageCardCongrats = "TAG-MESSAGE-CONGRATS-";
    public static String prefCurrentAddress = "USER-CURRENT-ADDRESS";
    public static String prefCurrentAddressId = "USER-CURRENT-ADDRESS-ID";
    public static String prefAccessToken = "ACCESS-TOKEN";
    public static String prefStepRegistration = "STEP-REGISTRATION";
    public static String prefStepOrderTag = "STEP-ORDER-TAG";
    public static String prefSaveCardNotification = "SAVR-CARD-NOTIFICATION";
    public static String prefAccountId = "USER-ACCOUNT-ID";
    public static String prefPaymentId = "USER-PAYMENT-ID";
    public static String prefUser = "USER";
    public static String prefVehicle = "VEHICLE";
    public static String prefAppsInstalledInfo = "APPS-INSTALLED-INFO";
    public static String prefUserHasTopup = "USER-HAS-TOPUP";
    public static String prefPaymentMethod = "PAYMENT-METHOD-SAVED";
    public static String prefPaymentMethodUsed = "PAYMENT-METHOD-USED";
    public static String prefCredits = "credits";
    public static String prefDeviceId = "DEVICE-ID";
    public static String prefUserId = "USER-ID";
    public static String prefPaymentBrand = "PAYMENT-BRAND";
    public static String prefPaymentLastFour = "PAYMENT-LAST-FOUR";

    /**
     * In-memory copies of the last value set or read for the matching keys. A getter called with a
     * null Context returns its copy unchanged, so before any call it yields the initializer: ""
     * for these strings, false for the booleans and 0 for tagPrice.
     */
    private static String userName = "";
    private static String userEmail = "";
    private static String userEmail_Second = "";
    private static String userName_SocialMedia = "";
    private static String userName_Card = "";
    private static String balanceUser = "";
    private static boolean methodLoginByPhone;
    /**
     * The map and set fields start as null. Each holds either the exact object a setter was given
     * or the object Gson last parsed. Because setters keep the caller's reference, later changes
     * the caller makes to that map show up here but not in the stored JSON until the setter runs
     * again.
     */
    private static Map mLocation;
    private static String tagPriceID = "";
    private static String tagOrderID = "";
    private static int tagPrice;
    private static String tagOrderStatus = "";
    private static String tagOrderDate = "";
    private static boolean turnOnNotification;
    private static boolean turnOnLocationService;
    private static boolean writeSerialNumberTag;
    private static String tokenIdFirebaseNotif = "";
    private static String currentAddress = "";
    private static String currentAddressId = "";
    private static Map mBalanceAutoReload;
    private static Map mAccessToken;
    private static Map mAccount_ID;
    private static Map mPayment_ID;
    private static Map mUser;
    private static Map mVehicle;
    private static Map mStepOrderTag;
    private static Map mStepRegistration;
    private static Map mSaveCardNotification;
    private static boolean userHasTopup;
    private static Map mAppsInstalledInfo;
    private static Set listRecentSearchLocation;
    private static String paymentMethodUsed = "";
    private static String paymentLastFour = "";
    private static String paymentBrand = "";

    /**
     * Updates the cache before writing, so with a null Context the new value lives only in memory
     * until the process ends. A null argument is stored as a removal, because Android treats
     * putString with null as remove. The next getter call with a Context therefore reads "" and
     * replaces the cached null.
     */
    public static void setTagOrderStatus(String tagOrderStatus, Context context){
        PrefHandler.tagOrderStatus = tagOrderStatus;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefTagOrderStatus, PrefHandler.tagOrderStatus);
            // commit writes synchronously and reports success as a boolean. That result is
            // discarded here and in every other setter, so a failed write does not reach the
            // caller.
            edit.commit();
        }
    }
    /**
     * With a Context, reads storage and copies the result into the cache. A missing entry reads as
     * "", which then replaces any cached value. With a null Context, returns whatever an earlier
     * call in this process left behind.
     */
    public static String getTagOrderStatus(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefTagOrderStatus, "");
            if (ps != null) {
                PrefHandler.tagOrderStatus = ps;
            }
        }
        return PrefHandler.tagOrderStatus;
    }
    /**
     * Same cached pattern as the order-status pair, under prefTagOrderDate. The date is kept as
     * the text passed in, with no parsing or format check.
     */
    public static void setTagOrderDate(String tagOrderDate, Context context){
        PrefHandler.tagOrderDate = tagOrderDate;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefTagOrderDate, PrefHandler.tagOrderDate);
            edit.commit();
        }
    }
    /**
     * A missing entry gives "", which overwrites the cache. With a null Context, the last date set
     * or read in this process is returned.
     */
    public static String getTagOrderDate(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefTagOrderDate, "");
            if (ps != null) {
                PrefHandler.tagOrderDate = ps;
            }
        }
        return PrefHandler.tagOrderDate;
    }
    /**
     * Writes straight to storage with no cached copy, so a call with a null Context discards the
     * value entirely.
     */
    public static void setCredits(int userCredits, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(prefCredits, userCredits);
            edit.commit();
        }
    }
    /**
     * Returns 0 both for a null Context and for a missing entry, so a caller cannot tell "never
     * stored" from "stored 0".
     */
    public static int getCredits(Context context) {
        int credit = 0;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            credit = pref.getInt(prefCredits, 0);
        }
        return credit;
    }
    /**
     * Caches and stores the name of the payment method used, under prefPaymentMethodUsed. This is
     * a different entry from the one setPaymentMethod writes.
     */
    public static void setPaymentMethodUsed(String paymentMethod, Context context) {
        PrefHandler.paymentMethodUsed = paymentMethod;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefPaymentMethodUsed, PrefHandler.paymentMethodUsed);
            edit.commit();
        }
    }
    /**
     * Reloads from prefPaymentMethodUsed when a Context is given. Otherwise returns the cached
     * value, which is "" before any set or read.
     */
    public static String getPaymentMethodUsed(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefPaymentMethodUsed, "");
            if (ps != null) {
                PrefHandler.paymentMethodUsed = ps;
            }
        }
        return PrefHandler.paymentMethodUsed;
    }
    /**
     * Stored as text rather than a number, so leading zeros are kept: "0042" reads back as "0042",
     * where an int would give 42.
     */
    public static void setPaymentLastFour(String paymentLastFour, Context context) {
        PrefHandler.paymentLastFour = paymentLastFour;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefPaymentLastFour, PrefHandler.paymentLastFour);
            edit.commit();
        }
    }
    /**
     * A missing entry yields "" and also resets the cache to "". A null Context returns the cached
     * text.
     */
    public static String getPaymentLastFour(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefPaymentLastFour, "");
            if (ps != null) {
                PrefHandler.paymentLastFour = ps;
            }
        }
        return PrefHandler.paymentLastFour;
    }
    /**
     * Caches the brand text and persists it under prefPaymentBrand. The text is kept exactly as
     * passed, with no change of case or trimming.
     */
    public static void setPaymentBrand(String paymentBrand, Context context) {
        PrefHandler.paymentBrand = paymentBrand;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefPaymentBrand, PrefHandler.paymentBrand);
            edit.commit();
        }
    }
    /**
     * Reloads the brand when a Context is given. Otherwise returns the cached copy, which is ""
     * until set or read in this process.
     */
    public static String getPaymentBrand(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefPaymentBrand, "");
            if (ps != null) {
                PrefHandler.paymentBrand = ps;
            }
        }
        return PrefHandler.paymentBrand;
    }
    /**
     * Logs the new value through Timber, then writes it. Nothing is cached, so
     * getPrefNotifyTollTag with a null Context returns false whatever was set here.
     */
    public static void setPrefNotifyTollTag(boolean notifyTollTag, Context context) {
        Timber.d("setPrefNotifyTollTag:"+notifyTollTag);

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefNotifyTollTag, notifyTollTag);
            edit.commit();
        }
    }
    /**
     * false is returned for a null Context, a missing entry, or a stored false. The result is
     * logged before it is returned.
     */
    public static boolean getPrefNotifyTollTag(Context context) {
        boolean isNotify = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            isNotify = pref.getBoolean(prefNotifyTollTag, false);
        }
        Timber.d("getPrefNotifyTollTag:"+isNotify);
        return isNotify;
    }
    /**
     * Persists the location flag under prefPermissionsLocation with no cached copy. A null Context
     * drops the value after logging it.
     */
    public static void setPrefPermissionsLocation(boolean availableLocation, Context context) {
        Timber.d("setPrefNotifyTollTag:"+availableLocation);

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefPermissionsLocation, availableLocation);
            edit.commit();
        }
    }
    /**
     * Defaults to false for both a missing entry and a null Context, so "not yet recorded" reads
     * the same as "recorded false".
     */
    public static boolean getPrefPermissionsLocation(Context context) {
        boolean availableLocation = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            availableLocation = pref.getBoolean(prefPermissionsLocation, false);
        }
        return availableLocation;
    }
    /**
     * Persists the storage flag under prefPermissionsStorage, independent of the location flag. A
     * null Context drops the value.
     */
    public static void setPrefPermissionsStorage(boolean availableStorage, Context context) {
        Timber.d("setPrefNotifyTollTag:"+availableStorage);

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefPermissionsStorage, availableStorage);
            edit.commit();
        }
    }
    /**
     * Reads prefPermissionsStorage, with false as the default for a missing entry and for a null
     * Context.
     */
    public static boolean getPrefPermissionsStorage(Context context) {
        boolean availableStorage = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            availableStorage = pref.getBoolean(prefPermissionsStorage, false);
        }
        return availableStorage;
    }
    /**
     * Reads the prefLastAvailableToll flag, which only setIsAvailableToll writes. A call to
     * setAvailableToll never changes what this returns.
     */
    public static boolean isAvailableToll(Context context){
        boolean available = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            available = pref.getBoolean(prefLastAvailableToll, false);
        }

        Timber.d("isAvailableToll:"+available);
        return available;
    }
    /**
     * Logs and writes the prefLastAvailableToll flag read by isAvailableToll. There is no cached
     * copy, so a null Context drops the value.
     */
    public static void setIsAvailableToll(boolean availableToll, Context context) {
        Timber.d("setIsAvailableToll:"+availableToll);
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefLastAvailableToll, availableToll);
            edit.commit();
        }
    }
    /**
     * Writes the prefAvailableToll flag read by getAvailableToll. There is no logging and no
     * cache, unlike the prefLastAvailableToll pair.
     */
    public static void setAvailableToll(boolean availableToll, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefAvailableToll, availableToll);
            edit.commit();
        }
    }
    /**
     * Returns the prefAvailableToll flag, or false when it is absent or the Context is null.
     */
    public static boolean getAvailableToll(Context context) {
        boolean available = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            available = pref.getBoolean(prefAvailableToll, false);
        }

        return available;
    }
    /**
     * Caches and persists the user name. For a null argument, the entry is removed and the cache
     * holds null until the next read with a Context turns it into "".
     */
    public static void setUserName(String userName, Context context) {
        PrefHandler.userName = userName;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserName, PrefHandler.userName);
            edit.commit();
        }
    }
    /**
     * A missing entry reads as "" and overwrites the cache, so after clearPreference a read with a
     * Context returns "" even if the cache held a name.
     */
    public static String getUserName(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserName, "");
            if (ps != null) {
                PrefHandler.userName = ps;
            }
        }
        return PrefHandler.userName;
    }
    /**
     * The primary email goes to prefUserEmail. The second one has its own pair and entry, so
     * setting one never changes the other.
     */
    public static void setUserEmail(String userEmail, Context context) {
        PrefHandler.userEmail = userEmail;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserEmail, PrefHandler.userEmail);
            edit.commit();
        }
    }
    /**
     * Reloads the primary email when given a Context. Otherwise returns the cached copy, which is
     * "" before any set or read.
     */
    public static String getUserEmail(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserEmail, "");
            if (ps != null) {
                PrefHandler.userEmail = ps;
            }
        }
        return PrefHandler.userEmail;
    }
    /**
     * Writes the second email under prefUserEmail_Second and caches it in userEmail_Second, not in
     * userEmail.
     */
    public static void setUserEmail_Second(String userEmail, Context context) {
        PrefHandler.userEmail_Second = userEmail;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserEmail_Second, PrefHandler.userEmail_Second);
            edit.commit();
        }
    }
    /**
     * Returns the second email, or "" when none is stored. A null Context falls back to the cached
     * copy.
     */
    public static String getUserEmail_Second(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserEmail_Second, "");
            if (ps != null) {
                PrefHandler.userEmail_Second = ps;
            }
        }
        return PrefHandler.userEmail_Second;
    }
    /**
     * Caches and persists the social-media user name under its own key, separate from prefUserName
     * and prefUserName_Card.
     */
    public static void setUserName_SocialMedia(String userName_SocialMedia, Context context) {
        PrefHandler.userName_SocialMedia = userName_SocialMedia;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserName_SocialMedia, PrefHandler.userName_SocialMedia);
            edit.commit();
        }
    }
    /**
     * A missing entry reads as "". With a null Context the cache is returned unchanged.
     */
    public static String getUserName_SocialMedia(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserName_SocialMedia, "");
            if (ps != null) {
                PrefHandler.userName_SocialMedia = ps;
            }
        }
        return PrefHandler.userName_SocialMedia;
    }
    /**
     * Caches and persists the card name under prefUserName_Card.
     */
    public static void setUserName_Card(String userName_Card, Context context) {
        PrefHandler.userName_Card = userName_Card;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserName_Card, PrefHandler.userName_Card);
            edit.commit();
        }
    }
    /**
     * Reloads the card name when a Context is given. Otherwise returns the cached copy.
     */
    public static String getUserName_Card(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserName_Card, "");
            if (ps != null) {
                PrefHandler.userName_Card = ps;
            }
        }
        return PrefHandler.userName_Card;
    }
    /**
     * Keeps the balance as text exactly as passed. Text such as "$12.00" is accepted here but
     * makes getUserBalanceAmount throw NumberFormatException, since only commas are stripped
     * before parsing.
     */
    public static void setUserBalance(String userBalance, Context context) {
        PrefHandler.balanceUser = userBalance;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserBalance, PrefHandler.balanceUser);
            edit.commit();
        }
    }
    /**
     * Returns the stored balance text, "" when absent. This is the source getUserBalanceAmount
     * parses.
     */
    public static String getUserBalance(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefUserBalance, "");
            if (ps != null) {
                PrefHandler.balanceUser = ps;
            }
        }
        return PrefHandler.balanceUser;
    }
    /**
     * The stored balance as a number. It may be stored as formatted currency ("1,250.00"), so the
     * thousands separators are dropped. No stored balance ("") gives 0.0; other non-numeric text
     * makes parseDouble throw.
     */
    public static double getUserBalanceAmount(Context context) {
        // Goes through getUserBalance, so with a null Context this parses the cached copy. That
        // copy is "" until a balance is set or read, which gives 0.0.
        String balance = getUserBalance(context).replace(",", "");
        return balance.isEmpty() ? 0.0 : Double.parseDouble(balance);
    }
    /**
     * The flag is cached and persisted. Because false is also the default read back, storing false
     * looks the same as never storing anything.
     */
    public static void setMethodLoginByPhone(boolean methodLoginByPhone, Context context) {
        PrefHandler.methodLoginByPhone = methodLoginByPhone;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefMethodUserLogin, PrefHandler.methodLoginByPhone);
            edit.commit();
        }
    }
    /**
     * The boolean and int getters assign the read straight into the cache. A Context with no
     * stored entry therefore resets the cache to false, even if a setter earlier ran with a null
     * Context.
     */
    public static boolean getMethodLoginByPhone(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.methodLoginByPhone = pref.getBoolean(prefMethodUserLogin, false);
        }
        return PrefHandler.methodLoginByPhone;
    }
    /**
     * Caches the notification switch and writes it under prefTurnOnNotification.
     */
    public static void setTurnOnNotification(boolean turnOnNotification, Context context) {
        PrefHandler.turnOnNotification = turnOnNotification;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefTurnOnNotification, PrefHandler.turnOnNotification);
            edit.commit();
        }
    }
    /**
     * Returns the stored switch, false when absent. With a null Context, returns the cached value
     * from the last set or read.
     */
    public static boolean getTurnOnNotification(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.turnOnNotification = pref.getBoolean(prefTurnOnNotification, false);
        }
        return PrefHandler.turnOnNotification;
    }
    /**
     * Writes the summary switch under prefTurnOnSummaryEmail with no cache. A null Context means
     * the value is not kept anywhere.
     */
    public static void setTurnOnSummary(boolean turnOnSummary, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefTurnOnSummaryEmail, turnOnSummary);
            edit.commit();
        }
    }
    /**
     * false for a missing entry or a null Context, because nothing is cached for this switch.
     */
    public static boolean getTurnOnSummary(Context context) {
        boolean turnOnSummary = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            turnOnSummary = pref.getBoolean(prefTurnOnSummaryEmail, false);
        }
        return turnOnSummary;
    }
    /**
     * Caches the location-service switch and writes it under prefTurnOnLocationService.
     */
    public static void setTurnOnLocationService(boolean turnOnLocationService, Context context) {
        PrefHandler.turnOnLocationService = turnOnLocationService;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefTurnOnLocationService, PrefHandler.turnOnLocationService);
            edit.commit();
        }
    }
    /**
     * Reloads the switch when given a Context, defaulting to false. A null Context returns the
     * cached copy.
     */
    public static boolean getTurnOnLocationService(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.turnOnLocationService = pref.getBoolean(prefTurnOnLocationService, false);
        }
        return PrefHandler.turnOnLocationService;
    }
    /**
     * Makes the given map the cached copy and writes it as JSON. A null map is written as the text
     * null, which the getter parses back to null.
     */
    public static void setBalanceAutoReload(Map balanceAutoReload, Context context) {
        if (PrefHandler.mBalanceAutoReload == null) {
            PrefHandler.mBalanceAutoReload = new HashMap();
        }
        PrefHandler.mBalanceAutoReload = balanceAutoReload;

        // The JSON is built from the cached field right after it was assigned, so the stored text
        // matches the map passed in.
        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(mBalanceAutoReload);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefBalanceAutoReload, json);
            edit.commit();
        }
    }
    /**
     * Parses the stored JSON with a raw HashMap type token, so Gson picks each value's type. JSON
     * numbers come back as Double (a stored 50 reads as 50.0), and nested objects come back as
     * Gson's own map type.
     */
    public static Map getBalanceAutoReload(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefBalanceAutoReload, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                // A missing entry reads as "", which Gson parses to null, so the cached map is
                // cleared and null is returned. Malformed JSON makes Gson throw
                // JsonSyntaxException out of this method.
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                mBalanceAutoReload = mAccount;
            }
        }
        return mBalanceAutoReload;
    }
    public static void setWriteSerialNumberTag(boolean writeSerialNumberTag, Context context) {
        PrefHandler.writeSerialNumberTag = writeSerialNumberTag;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefWriteSerialNumberTag, PrefHandler.writeSerialNumberTag);
            edit.commit();
        }
    }
    public static boolean getWriteSerialNumberTag(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.writeSerialNumberTag = pref.getBoolean(prefWriteSerialNumberTag, false);
        }
        return PrefHandler.writeSerialNumberTag;
    }
    /**
     * Caches the caller's map and stores it as JSON under prefDataLocation. Values of any type are
     * written, but the getter reads them back as strings.
     */
    public static void setDataLocation(Map dataLocation, Context context) {
        PrefHandler.mLocation = dataLocation;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(mLocation);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefDataLocation, json);
            edit.commit();
        }
    }
    /**
     * Uses a HashMap<String, String> token, so Gson reads numbers and booleans back as text: a
     * stored 12.5 returns "12.5". A nested object or array as a value makes Gson throw.
     */
    public static Map<String, String> getDataLocation(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefDataLocation, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
            }.getType();
            // With nothing stored, Gson returns null for the empty string, so both the cache and
            // the result become null.
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                mLocation = mAccount;
            }
        }
        return mLocation;
    }
    /**
     * Caches and persists the token string unchanged under prefTokenIdFirebaseNotif.
     */
    public static void setTokenIdFirebaseNotif(String tokenIdFirebaseNotif, Context context) {
        PrefHandler.tokenIdFirebaseNotif = tokenIdFirebaseNotif;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefTokenIdFirebaseNotif, PrefHandler.tokenIdFirebaseNotif);
            edit.commit();
        }
    }
    /**
     * Reloads the token when given a Context. A missing entry gives "" and clears the cached
     * token.
     */
    public static String getTokenIdFirebaseNotif(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefTokenIdFirebaseNotif, "");
            if (ps != null) {
                PrefHandler.tokenIdFirebaseNotif = ps;
            }
        }
        return PrefHandler.tokenIdFirebaseNotif;
    }
    /**
     * Caches the price as an int and writes it with putInt. Fractional amounts cannot be
     * represented here.
     */
    public static void setTagPrice(int tagPrice, Context context) {
        PrefHandler.tagPrice = tagPrice;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(prefTagPrice, PrefHandler.tagPrice);
            edit.commit();
        }
    }
    /**
     * 0 is the default for a missing entry and also overwrites the cache in that case. A null
     * Context returns the cached price.
     */
    public static int getTagPrice(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.tagPrice = pref.getInt(prefTagPrice, 0);
        }
        return PrefHandler.tagPrice;
    }
    /**
     * Stored as text and parsed only when read. An invalid string is accepted here and fails
     * later, while a null argument removes the entry so the default comes back.
     */
    public static void setAutoReloadAmount(String autoReloadAmount, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefAutoReloadAmount, autoReloadAmount);
            edit.commit();
        }
    }
    /**
     * A missing entry falls back to "30", so a fresh install reads 30.0, while a null Context
     * gives 0.0. Stored text that parseDouble cannot read, including "", throws
     * NumberFormatException; "12.50" reads as 12.5.
     */
    public static double getAutoReloadAmount(Context context) {
        double busDoc = 0.0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefAutoReloadAmount, "30");
            busDoc = Double.parseDouble(ps);
        }
        return busDoc;
    }
    /**
     * Writes the minimum reload amount as text under its own key. It is parsed only in
     * getMinAutoReloadAmount.
     */
    public static void setMinAutoReloadAmount(String autoReloadAmount, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefMinAutoReloadAmount, autoReloadAmount);
            edit.commit();
        }
    }
    /**
     * Also defaults to "30" when absent, giving 30.0. A null Context gives 0.0, and unparsable
     * stored text throws NumberFormatException.
     */
    public static double getMinAutoReloadAmount(Context context) {
        double busDoc = 0.0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefMinAutoReloadAmount, "30");
            busDoc = Double.parseDouble(ps);
        }
        return busDoc;
    }
    /**
     * Stores the balance threshold as text. It is parsed on read, with "0" as the missing-entry
     * default.
     */
    public static void setIfBalanceBelow(String ifBalanceBelow, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefIfBalanceBelow, ifBalanceBelow);
            edit.commit();
        }
    }
    /**
     * A missing entry reads as "0", giving 0.0, which is the same result as a null Context.
     * Unparsable text throws NumberFormatException.
     */
    public static double getIfBalanceBelow(Context context) {
        double busDoc = 0.0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefIfBalanceBelow, "0");
            busDoc = Double.parseDouble(ps);
        }
        return busDoc;
    }
    /**
     * Stores the transaction limit as text under prefMaxTransacLimit.
     */
    public static void setMaxTransactionLimit(String maxTransactionLimit, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefMaxTransacLimit, maxTransactionLimit);
            edit.commit();
        }
    }
    /**
     * Defaults to "0", giving 0.0, when absent. A null Context also gives 0.0, and unparsable text
     * throws.
     */
    public static double getMaxTransactionLimit(Context context) {
        double busDoc = 0.0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String ps = pref.getString(prefMaxTransacLimit, "0");
            busDoc = Double.parseDouble(ps);
        }
        return busDoc;
    }
    /**
     * Writes the contact email without caching it.
     */
    public static void setContactEmail(String contactEmail, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefContactEmail, contactEmail);
            edit.commit();
        }
    }
    /**
     * Returns the stored contact email, or "" for a missing entry or a null Context.
     */
    public static String getContactEmail(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefContactEmail, "");
        }
        return "";
    }
    /**
     * Writes the contact phone as text without caching it, so formatting such as spaces or a
     * leading plus is kept.
     */
    public static void setContactPhone(String contactPhone, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefContactPhone, contactPhone);
            edit.commit();
        }
    }
    /**
     * Returns the stored contact phone, or "" for a missing entry or a null Context.
     */
    public static String getContactPhone(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefContactPhone, "");
        }
        return "";
    }
    /**
     * Caches the order ID and stores it under prefOrderID.
     */
    public static void setTagOrderID(String tagOrderID, Context context) {
        PrefHandler.tagOrderID = tagOrderID;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefOrderID, PrefHandler.tagOrderID);
            edit.commit();
        }
    }
    /**
     * Assigns the read directly to the cache, so a missing entry resets it to "". A null Context
     * returns the last cached ID.
     */
    public static String getTagOrderID(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.tagOrderID = pref.getString(prefOrderID, "");
        }
        return PrefHandler.tagOrderID;
    }
    /**
     * Stores the order address with no cache.
     */
    public static void setTagOrderAddress(String tagOrderAddress, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefOrderAddress, tagOrderAddress);
            edit.commit();
        }
    }
    /**
     * Unlike most string getters here, both a missing entry and a null Context yield null, so
     * callers must check for null rather than for "".
     */
    public static String getTagOrderAddress(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefOrderAddress, null);
        }
        return null;
    }
    /**
     * Stores the order payment text under prefOrderPayment with no cache.
     */
    public static void setTagOrderPayment(String tagOrderPayment, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefOrderPayment, tagOrderPayment);
            edit.commit();
        }
    }
    /**
     * Returns null when nothing is stored or the Context is null.
     */
    public static String getTagOrderPayment(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefOrderPayment, null);
        }
        return null;
    }
    /**
     * Stores the pre-payment text under its own key, separate from the order payment entry.
     */
    public static void setTagOrderPrePayment(String tagOrderPrePayment, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefOrderPrePayment, tagOrderPrePayment);
            edit.commit();
        }
    }
    /**
     * Returns null for a missing entry or a null Context, matching the other order getters.
     */
    public static String getTagOrderPrePayment(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefOrderPrePayment, null);
        }
        return null;
    }
    /**
     * Stores the estimate date text as given.
     */
    public static void setTagOrderEstimateDate(String tagOrderEstimateDate, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefOrderEstimateDate, tagOrderEstimateDate);
            edit.commit();
        }
    }
    /**
     * When nothing is stored, falls back to the app's default_delivery_time string resource,
     * resolved through the given Context. Only a null Context yields null.
     */
    public static String getTagOrderEstimateDate(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getString(prefOrderEstimateDate, context.getString(R.string.default_delivery_time));
        }
        return null;
    }
    /**
     * Stores an int under the welcome message key. Nothing is cached.
     */
    public static void setMessageCardWelcome(int messageCard, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(prefMessageCardWelcome, messageCard);
            edit.commit();
        }
    }
    /**
     * 0 is returned both when nothing is stored and when the Context is null.
     */
    public static int getMessageCardWelcome(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getInt(prefMessageCardWelcome, 0);
        }
        return 0;
    }
    /**
     * Stores an int under prefMessageCardCongrats, independent of the welcome value.
     */
    public static void setMessageCardCongrats(int messageCard, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(prefMessageCardCongrats, messageCard);
            edit.commit();
        }
    }
    /**
     * Reads the congratulations int, defaulting to 0 for a missing entry or a null Context.
     */
    public static int getMessageCardCongrats(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            return pref.getInt(prefMessageCardCongrats, 0);
        }
        return 0;
    }
    /**
     * Caches the price ID and stores it under prefTagPriceID, separate from the int price entry.
     */
    public static void setTagPriceID(String tagPriceID, Context context) {
        PrefHandler.tagPriceID = tagPriceID;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefTagPriceID, PrefHandler.tagPriceID);
            edit.commit();
        }
    }
    /**
     * A missing entry gives "" and resets the cache. A null Context returns the cached ID.
     */
    public static String getTagPriceID(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.tagPriceID = pref.getString(prefTagPriceID, "");
        }
        return PrefHandler.tagPriceID;
    }
    /**
     * Caches the address ID in currentAddressId and persists it under prefCurrentAddressId.
     */
    public static void setAddressID(String addressID, Context context) {
        PrefHandler.currentAddressId = addressID;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefCurrentAddressId, PrefHandler.currentAddressId);
            edit.commit();
        }
    }
    /**
     * Reloads the address ID, "" when absent. A null Context falls back to the cache.
     */
    public static String getAddressID(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.currentAddressId = pref.getString(prefCurrentAddressId, "");
        }
        return PrefHandler.currentAddressId;
    }
    /**
     * Caches the address text and persists it under prefCurrentAddress, separately from its ID.
     */
    public static void setAddressCurrent(String currentAddress, Context context) {
        PrefHandler.currentAddress = currentAddress;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefCurrentAddress, PrefHandler.currentAddress);
            edit.commit();
        }
    }
    /**
     * Reads the address text straight into the cache, "" when absent.
     */
    public static String getAddressCurrent(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.currentAddress = pref.getString(prefCurrentAddress, "");
        }
        return PrefHandler.currentAddress;
    }
    /**
     * Caches the caller's map and stores it as JSON. Passing null writes the text null, which
     * reads back as null.
     */
    public static void setAccessToken(Map accessToken, Context context) {
        PrefHandler.mAccessToken = accessToken;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mAccessToken);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefAccessToken, json);
            edit.commit();
        }
    }
    /**
     * The declared return type says String values, but the raw HashMap token lets Gson choose
     * types, so a numeric field in the stored JSON comes back as a Double.
     */
    public static Map<String, String> getAccessToken(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefAccessToken, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                // With nothing stored, Gson returns null for "", so the cached map becomes null
                // and null is returned.
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mAccessToken = mAccount;
            }
        }
        return PrefHandler.mAccessToken;
    }
    /**
     * Stores the registration step map as JSON under prefStepRegistration and caches the caller's
     * reference.
     */
    public static void setStepRegistration(Map stepRegistration, Context context) {
        PrefHandler.mStepRegistration = stepRegistration;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mStepRegistration);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefStepRegistration, json);
            edit.commit();
        }
    }
    /**
     * Parses the step map with a raw token. An integer step such as 2 reads back as 2.0, and a
     * missing entry yields null.
     */
    public static Map getStepRegistration(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefStepRegistration, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mStepRegistration = mAccount;
            }
        }
        return PrefHandler.mStepRegistration;
    }
    /**
     * Stores the order step map as JSON under prefStepOrderTag and caches the same map object.
     */
    public static void setStepOrderTag(Map stepCreateOrder, Context context) {
        PrefHandler.mStepOrderTag = stepCreateOrder;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mStepOrderTag);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefStepOrderTag, json);
            edit.commit();
        }
    }
    /**
     * Rebuilds the order step map from JSON, with numbers as Double. A missing entry gives null,
     * and malformed JSON throws JsonSyntaxException.
     */
    public static Map getStepOrderTag(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefStepOrderTag, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mStepOrderTag = mAccount;
            }
        }
        return PrefHandler.mStepOrderTag;
    }
    /**
     * Stores the card-notification map as JSON and caches the caller's reference.
     */
    public static void setSaveCardNotification(Map saveCardNotification, Context context) {
        PrefHandler.mSaveCardNotification = saveCardNotification;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mSaveCardNotification);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefSaveCardNotification, json);
            edit.commit();
        }
    }
    /**
     * Parses the stored map with a raw token. It is null when absent and replaces the cached map
     * either way when a Context is given.
     */
    public static Map getSaveCardNotification(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefSaveCardNotification, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mSaveCardNotification = mAccount;
            }
        }
        return PrefHandler.mSaveCardNotification;
    }
    /**
     * Stores the account ID map as JSON under prefAccountId.
     */
    public static void setAccount_ID(Map account_ID, Context context) {
        PrefHandler.mAccount_ID = account_ID;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mAccount_ID);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefAccountId, json);
            edit.commit();
        }
    }
    /**
     * Declared as Map<String, String> but parsed with a raw token, so values keep their JSON
     * types. A missing entry gives null.
     */
    public static Map<String, String> getAccount_ID(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefAccountId, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mAccount_ID = mAccount;
            }
        }
        return PrefHandler.mAccount_ID;
    }
    /**
     * Stores the payment ID map as JSON under prefPaymentId.
     */
    public static void setPayment_ID(Map payment_ID, Context context) {
        PrefHandler.mPayment_ID = payment_ID;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mPayment_ID);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefPaymentId, json);
            edit.commit();
        }
    }
    /**
     * Same raw-token parsing as getAccount_ID. A null Context returns the cached map, which is
     * null before any set or read.
     */
    public static Map<String, String> getPayment_ID(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefPaymentId, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mPayment_ID = mAccount;
            }
        }
        return PrefHandler.mPayment_ID;
    }
    /**
     * Stores the user account map as JSON under the prefUser key and caches it in mUser.
     */
    public static void setAccountInfo(Map user, Context context) {
        PrefHandler.mUser = user;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mUser);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUser, json);
            edit.commit();
        }
    }
    /**
     * Rebuilds the user map from JSON. Nested objects come back as Gson's own map type rather than
     * HashMap, and a missing entry gives null.
     */
    public static Map getAccountInfo(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefUser, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mUser = mAccount;
            }
        }
        return PrefHandler.mUser;
    }
    /**
     * Stores the vehicle map as JSON under prefVehicle and caches the caller's reference.
     */
    public static void setVehicle(Map vehicle, Context context) {
        PrefHandler.mVehicle = vehicle;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mVehicle);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefVehicle, json);
            edit.commit();
        }
    }
    /**
     * Parses the vehicle map with a raw token, returning null when nothing is stored or when the
     * stored text is null.
     */
    public static Map getVehicle(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefVehicle, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mVehicle = mAccount;
            }
        }
        return PrefHandler.mVehicle;
    }
    /**
     * Stores the installed-apps map as JSON and caches it.
     */
    public static void setAppsInstalledInfo(Map appsInstalledInfo, Context context) {
        PrefHandler.mAppsInstalledInfo = appsInstalledInfo;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.mAppsInstalledInfo);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefAppsInstalledInfo, json);
            edit.commit();
        }
    }
    /**
     * Parses the installed-apps JSON back into a map. A missing entry yields null, and malformed
     * JSON throws.
     */
    public static Map getAppsInstalledInfo(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefAppsInstalledInfo, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<HashMap>() {
            }.getType();
            if (json != null) {
                HashMap mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.mAppsInstalledInfo = mAccount;
            }
        }
        return PrefHandler.mAppsInstalledInfo;
    }
    /**
     * Writes the set as a JSON array in the set's own iteration order and caches the caller's set
     * object.
     */
    public static void setRecentSearchLocation(Set recentSearchLocation, Context context) {
        PrefHandler.listRecentSearchLocation = recentSearchLocation;

        if (context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(PrefHandler.listRecentSearchLocation);
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefRecentSearchLocation, json);
            edit.commit();
        }
    }
    /**
     * The raw Set token makes Gson build a LinkedHashSet in array order, with strings kept as
     * String and numbers as Double. Repeated array entries collapse into one, and a missing entry
     * gives null.
     */
    public static Set getRecentSearchLocation(Context context) {
        if (context != null) {
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            String json = pref.getString(prefRecentSearchLocation, "");
            Type stringStringMap = new com.google.gson.reflect.TypeToken<Set>() {
            }.getType();
            if (json != null) {
                Set mAccount = gson.fromJson(json, stringStringMap);
                PrefHandler.listRecentSearchLocation = mAccount;
            }
        }
        return PrefHandler.listRecentSearchLocation;
    }
    /**
     * Caches the top-up flag and persists it under prefUserHasTopup.
     */
    public static void setUserHasTopup(boolean userHasTopup, Context context) {
        PrefHandler.userHasTopup = userHasTopup;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(prefUserHasTopup, PrefHandler.userHasTopup);
            edit.commit();
        }
    }
    /**
     * Reads the flag straight into the cache, so a missing entry resets it to false.
     */
    public static boolean getUserHasTopup(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            PrefHandler.userHasTopup = pref.getBoolean(prefUserHasTopup, false);
        }
        return PrefHandler.userHasTopup;
    }
    /**
     * Removes one entry by key. There is no null check, so a null Context throws
     * NullPointerException. The matching static cache is left alone: afterwards a getter with a
     * null Context still returns the old value, while one with a Context reads the default.
     */
    public static void clearPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }
    /**
     * Empties the whole file, including the entries behind setAES, setIV and setDeviceId. Like
     * clearPreference, it needs a non-null Context and leaves every cached field untouched.
     */
    public static void clearAllPreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
        pref.edit().clear().commit();
    }
    /**
     * Writes under prefaes with no cache, so a null Context drops the value.
     */
    public static void setAES(String value, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefaes, value);
            edit.commit();
        }
    }
    /**
     * Three outcomes: null for a null Context, "" when nothing is stored, and otherwise the stored
     * text.
     */
    public static String getAES(Context context) {
        String value  = null;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            value = pref.getString(prefaes, "");
        }
        return value;
    }
    /**
     * Writes the device ID text under prefDeviceId without caching it.
     */
    public static void setDeviceId(String value, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefDeviceId, value);
            edit.commit();
        }
    }
    /**
     * Returns null for a null Context and "" when no device ID is stored.
     */
    public static String getDeviceId(Context context) {
        String value  = null;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            value = pref.getString(prefDeviceId, "");
        }
        return value;
    }
    /**
     * Writes under prefiv with no cache, so a null Context drops the value.
     */
    public static void setIV(String value, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefiv, value);
            edit.commit();
        }
    }
    /**
     * Returns null for a null Context, "" for a missing entry, and otherwise the stored text.
     */
    public static String getIV(Context context) {
        String value  = null;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            value = pref.getString(prefiv, "");
        }
        return value;
    }
    /**
     * Writes under prefUserId, which is the same entry getUserId reads despite the different
     * capitalization of the method names.
     */
    public static void setUserID(String value, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefUserId, value);
            edit.commit();
        }
    }
    /**
     * Returns null for a null Context and "" when nothing is stored.
     */
    public static String getUserId(Context context) {
        String value  = null;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            value = pref.getString(prefUserId, "");
        }
        return value;
    }
    /**
     * Writes under prefPaymentMethod, a separate entry from the one setPaymentMethodUsed caches
     * and writes.
     */
    public static void setPaymentMethod(String value, Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(prefPaymentMethod, value);
            edit.commit();
        }
    }
    /**
     * Returns null for a null Context, "" when absent, and otherwise the stored text.
     */
    public static String getPaymentMethod(Context context) {
        String value  = null;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            value = pref.getString(prefPaymentMethod, "");
        }
        return value;
    }
    /**
     * Writes a boolean under any key in the same file, so passing a constant above shares that
     * entry: setValueBoolean(ctx, prefNotifyTollTag, true) makes getPrefNotifyTollTag return true.
     * Writing a boolean over a key that holds a string makes that key's string getter throw
     * ClassCastException.
     */
    public static void setValueBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }
    /**
     * Returns false for a null Context or a missing key. A key that holds a non-boolean value
     * makes getBoolean throw ClassCastException.
     */
    public static boolean getValueBoolean(Context context, String key) {
        boolean result = false;
        if (context != null){
            SharedPreferences pref = context.getSharedPreferences(PrefHandler.prefName, MODE_PRIVATE);
            result = pref.getBoolean(key,false);
        }
        return result;
    }
}
