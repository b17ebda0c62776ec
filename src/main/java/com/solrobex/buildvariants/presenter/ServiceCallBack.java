/*
 * Turns screen requests into authorized HTTP calls. Most public methods follow one path. They
 * check connectivity, build a CallApiService with a non-dismissable loading dialog and a header
 * array (header name, token, base URL, timeout, content type), and choose the response receiver
 * (the caller's ServicesListener or the activity). They then hand the client to a new
 * ApiServicePresent, which sends through RetrofitApiService. Body-posting methods attach an
 * anonymous listener whose PostFieldParam list names the fields a DataProcessor pulls from the
 * request object into a JSON object, and they send that result as a string. Query-only methods go
 * through fetchSingleQuery, which passes the request object unchanged to the RxJava send path. The
 * token and the last presenter sit in fields that each call overwrites.
 */
package com.solrobex.buildvariants.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.annotation.processor.DataProcessor;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;
import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.calravan.soft.ino.base.utils.CallApiService;
import com.calravan.soft.ino.base.utils.EasyData;
import com.solrobex.buildvariants.apiservice.RetrofitApiService;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.Map;

import timber.log.Timber;

/**
 * One instance implements all of the HomeCallBack sub-interfaces listed here, so a screen can hold
 * it as whichever callback type it needs. Every method, whatever interface it comes from, shares
 * the same token fields and the single presenter field below. An object built for one screen
 * therefore reads its token from preferences again on every request rather than keeping a
 * per-interface copy.
 */
public class ServiceCallBack implements HomeCallBack.Payment, HomeCallBack.Address, HomeCallBack.Registration,
        HomeCallBack.Social, HomeCallBack.Otp, HomeCallBack.Credentials, HomeCallBack.Logout, HomeCallBack.Profile,
        HomeCallBack.Report, HomeCallBack.DynamicCard, HomeCallBack.Feedback, HomeCallBack.Settings,
        HomeCallBack.Vehicle, HomeCallBack.AccountProfile, HomeCallBack.Transponder, HomeCallBack.TollInformation,
        HomeCallBack.Transactions, HomeCallBack.Applications, HomeCallBack.Order, HomeCallBack.QRKeys, HomeCallBack.PDF, HomeCallBack.Summary, HomeCallBack.Subscription, HomeCallBack.FacilitySpotHero, HomeCallBack.ProductConfig, HomeCallBack.Contact{
    /**
     * Prefix for every Timber debug line in this class. It is built from getClass().getName() at
     * construction, so a subclass would log under its own runtime class name rather than this one.
     */
    private final String TAG = getClass().getName() + "- SERVICE_CALL_BACK - ";

    /**
     * Reassigned by every request method to a new presenter that wraps that call's CallApiService.
     * Only the most recent presenter is kept here, so after two overlapping requests this field
     * points at the second one.
     */
    private ApiServicePresent apiServicePresent;
    /**
     * Raw Map returned by PrefHandler.getAccessToken. getToken reads only its "access_token"
     * entry, and it overwrites this field on every call, including with null when preferences
     * return nothing.
     */
    private Map mAccessToken;

    /**
     * Header name that sits first in every header array built here. getToken supplies the value
     * that follows it, so each request carries this name paired with the token read at send time.
     */
    private final String authorizeToken = "Authorization";
    /**
     * Last token string read from preferences. When PrefHandler returns a null map, getToken
     * leaves this unchanged, so the value from an earlier successful read (or null if none ever
     * succeeded) is what goes into the header.
     */
    private String accessToken;

    /**
     * Reads the token once so the fields are filled at construction. Request methods call getToken
     * again when they build each header array, so a token stored after this object was created is
     * still the one sent.
     */
    public ServiceCallBack(FragmentActivity mActivity) {
        getToken(mActivity);
    }

    /**
     * Context variant of the constructor for callers without a FragmentActivity. The token load is
     * the same; only the getToken overload differs.
     */
    public ServiceCallBack(Context context) {
        getToken(context);
    }

    /**
     * Loads the token map from preferences, stores it in mAccessToken, and, when the map is
     * present, takes the string form of its "access_token" entry into accessToken. For example, a
     * map holding "access_token" → "abc" makes this return "abc" and log true. A null map returns
     * whatever accessToken already held.
     */
    public String getToken(FragmentActivity mActivity) {
        mAccessToken = PrefHandler.getAccessToken(mActivity);
        if (mAccessToken != null) {
            accessToken = mAccessToken.get("access_token").toString();
        }
        // Logs only whether a token exists, as a boolean, never the token text itself.
        Timber.d(TAG + "Access-Token loaded = " + (accessToken != null));
        return accessToken;
    }

    /**
     * Overload for a plain Context. Java picks the most specific overload, so a FragmentActivity
     * argument always lands in the method above; both bodies do the same work.
     */
    public String getToken(Context mActivity) {
        mAccessToken = PrefHandler.getAccessToken(mActivity);
        if (mAccessToken != null) {
            accessToken = mAccessToken.get("access_token").toString();
        }
        Timber.d(TAG + "Access-Token loaded = " + (accessToken != null));
        return accessToken;
    }

    /**
     * Posts a payment method for registration. isWhtAddress picks the field list: true collects
     * stripePaymentMethodToken, addressId and paymentMethod from requestService, and false
     * collects only stripePaymentMethodToken and paymentMethod. So an address id sent with false
     * is left out of the body. The response always goes to the activity, and the body is cast to
     * String before sending.
     */
    @Override
    public void fetchWithRequestBodyPaymentRegistration(FragmentActivity mActivity, Object serviceMethod, Object requestService, boolean isWhtAddress) {
        CallApiService.CommPostDataParamCallApiServiceListener postDataParamListener;
        // The listener must be chosen before the builder runs, because setPostDataParamListener
        // takes it as a finished object. Both branches differ only in the annotation's field list;
        // the processor settings are identical.
        if (isWhtAddress) {
            postDataParamListener = new CallApiService.CommPostDataParamCallApiServiceListener() {
                @Override
                public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"stripePaymentMethodToken",
                        "addressId", "paymentMethod"}) Object param) {

                    // Inside setDataParam, getClass() is the anonymous listener's own class, the
                    // class whose setDataParam parameter carries the PostFieldParam list above.
                    // The processor is set to produce a JSON object only, with multipart and plain
                    // string off, and to bind by method parameter.
                    return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                        @Override
                        public boolean buildJsonObject() {
                            return true;
                        }

                        @Override
                        public boolean buildMultipart() {
                            return false;
                        }

                        @Override
                        public boolean buildString() {
                            return false;
                        }

                        @Override
                        public EasyData bindServiceType() {
                            return EasyData.BIND_METHOD_PARAMETER;
                        }
                    }).getObjectFieldFromProcessor(getClass(), param);
                }
            };
        } else {
            // Two-field list for the no-address case. Adding or renaming a field here changes what
            // the server receives only in this branch, so keep it in step with the branch above
            // when both should carry the same key.
            postDataParamListener = new CallApiService.CommPostDataParamCallApiServiceListener() {
                @Override
                public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"stripePaymentMethodToken",
                        "paymentMethod"}) Object param) {

                    return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                        @Override
                        public boolean buildJsonObject() {
                            return true;
                        }

                        @Override
                        public boolean buildMultipart() {
                            return false;
                        }

                        @Override
                        public boolean buildString() {
                            return false;
                        }

                        @Override
                        public EasyData bindServiceType() {
                            return EasyData.BIND_METHOD_PARAMETER;
                        }
                    }).getObjectFieldFromProcessor(getClass(), param);
                }
            };
        }

        // Offline calls show the default internet error and return. The listener object built
        // above is discarded, no client is built and no presenter is replaced, so
        // apiServicePresent still refers to the previous request.
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        // header name, token, base url, timeout in ms, content type
        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};
        // The loading dialog is switched on, and its listener answers false to both cancelable and
        // cancelableOnTouchOutside, so the dialog is set up not to close on cancel or on an
        // outside touch. The builder order used here (dialog, post listener, headers, build) is
        // the same in every body-posting method.
        CallApiService callApiService = new CallApiService.BuildFunction().showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
            @Override
            public boolean cancelable() {
                return false;
            }

            @Override
            public boolean cancelableOnTouchOutside() {
                return false;
            }
        }).setPostDataParamListener(postDataParamListener).setHeaderProperty(arrayObjHeader).build(mActivity);
        // Sets the activity as the response receiver before the body is built and the presenter
        // sends. Keep this ahead of sendRequestData so the receiver is in place when the request
        // goes out.
        callApiService.fetchDataResponse(mActivity);

        // buildDataParam runs the post-data listener against requestService. The cast requires the
        // result to be a String; any other type throws ClassCastException before anything is sent.
        Object dataParam = callApiService.buildDataParam(requestService);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);
        // A new presenter is created per request around this call's client, replacing the field's
        // previous value.
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Card list query with the dialog shown and no listener, so fetchSingleQuery routes the
     * response to the activity.
     */
    @Override
    public void fetchWithQueryListCards(FragmentActivity mActivity, Object serviceMethod, Object queryPath) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, null, true);
    }

    /**
     * Balance query with the dialog shown; the given listener, when non-null, receives the
     * response instead of the activity.
     */
    @Override
    public void fetchWithQueryBalance(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Same balance query with the dialog flag left to the caller: pState false sends without the
     * loading dialog.
     */
    @Override
    public void fetchWithQueryBalance(FragmentActivity mActivity, Object serviceMethod, Object queryPath, boolean pState, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, pState);
    }

    /**
     * Activity query without the loading dialog (false), so it can run without blocking the
     * screen; the listener, if null, falls back to the activity.
     */
    @Override
    public void fetchWithQueryActivities(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, false);
    }

    /**
     * Posts a top-up. With isWithAutoReloadSettings true, the body holds five fields: topUpAmount,
     * autoReload, cardId, thresholdAmount and autoReloadAmount. With false, it holds only the
     * first three, so any reload thresholds in serviceParamData are left out. The response always
     * goes to the activity.
     */
    @Override
    public void fetchWithRequestBodyTopup(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, boolean isWithAutoReloadSettings) {
        CallApiService.CommPostDataParamCallApiServiceListener postDataParamListener;
        // The flag only changes which field names the annotation lists; both listeners use
        // identical processor settings, so the choice here decides the body's keys and nothing
        // else.
        if (isWithAutoReloadSettings) {
            postDataParamListener = new CallApiService.CommPostDataParamCallApiServiceListener() {
                @Override
                public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"topUpAmount", "autoReload",
                        "cardId", "thresholdAmount", "autoReloadAmount"}) Object param) {

                    return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                        @Override
                        public boolean buildJsonObject() {
                            return true;
                        }

                        @Override
                        public boolean buildMultipart() {
                            return false;
                        }

                        @Override
                        public boolean buildString() {
                            return false;
                        }

                        @Override
                        public EasyData bindServiceType() {
                            return EasyData.BIND_METHOD_PARAMETER;
                        }
                    }).getObjectFieldFromProcessor(getClass(), param);
                }
            };
        } else {
            // Three-field list for a plain top-up without auto-reload settings.
            postDataParamListener = new CallApiService.CommPostDataParamCallApiServiceListener() {
                @Override
                public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"topUpAmount", "autoReload",
                        "cardId"}) Object param) {

                    return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                        @Override
                        public boolean buildJsonObject() {
                            return true;
                        }

                        @Override
                        public boolean buildMultipart() {
                            return false;
                        }

                        @Override
                        public boolean buildString() {
                            return false;
                        }

                        @Override
                        public EasyData bindServiceType() {
                            return EasyData.BIND_METHOD_PARAMETER;
                        }
                    }).getObjectFieldFromProcessor(getClass(), param);
                }
            };
        }

        // Connectivity is checked after the listener is chosen but before any header is built, so
        // an offline call never reads the token.
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        // Timeout is given as a string of milliseconds: "60000" is 60 seconds. The token slot
        // calls getToken here, so preferences are read again for this request.
        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                }).setPostDataParamListener(postDataParamListener).setHeaderProperty(arrayObjHeader).build(mActivity);

        // The activity is the receiver; this method takes no listener.
        callApiService.fetchDataResponse(mActivity);
        Object dataParam = callApiService.buildDataParam(serviceParamData);
        // Uses toString instead of a cast, so any non-null result type is accepted; a null result
        // throws NullPointerException here.
        String dataParamService = dataParam.toString();

        Timber.d(TAG + "ServiceAddFund | get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts auto-reload settings: autoReload, thresholdAmount, autoReloadAmount and paymentId are
     * collected from serviceParamData. The listener, when given, receives the response; otherwise
     * the activity does. Unlike the two methods above, the post-data listener is built inline in
     * the builder chain because there is only one field list.
     */
    @Override
    public void fetchWithRequestBodyAutoReload(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener servicesListener) {

        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"autoReload", "thresholdAmount",
                            "autoReloadAmount", "paymentId"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        // The receiver is chosen from servicesListener: null sends the result to the activity, and
        // a listener takes it otherwise. The same null fallback appears in most methods that
        // accept a listener.
        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        // Cast to String as in the payment registration method; a non-String result fails here.
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Auto-reload settings query; isLoadingContent is forwarded as the dialog flag, so false sends
     * without the loading dialog.
     */
    @Override
    public void fetchWithQueryAutoReload(FragmentActivity mActivity, Object serviceMethod, Object queryPath, boolean isLoadingContent,
                                         ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, isLoadingContent);
    }

    /**
     * Posts bank account data: accountId, publicToken, number and name are collected from
     * serviceParamData into the JSON body. The response goes to the listener when present,
     * otherwise to the activity. The request method object decides the endpoint.
     */
    @Override
    public void fetchWithRequestBodyAch(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"accountId", "publicToken",
                            "number", "name"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Edits a card. The body holds addressId, expMonth, expYear and name from serviceParamData.
     * queryPath is passed as a fourth argument to the presenter's send, next to the body string,
     * so the card is identified outside the body.
     */
    @Override
    public void fetchWithQueryEditCard(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, Object queryPath, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"addressId", "expMonth",
                            "expYear", "name"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        // The four-argument send overload carries queryPath alongside the body; the three-argument
        // form used by most methods has no slot for it.
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, queryPath);
    }

    /**
     * Edit-card overload with no body: only queryPath is sent through fetchSingleQuery with the
     * dialog shown.
     */
    @Override
    public void fetchWithQueryEditCard(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Marks a card primary with a query only; the dialog is shown and the listener receives the
     * response when non-null.
     */
    @Override
    public void fetchWithQueryMakePrimaryCard(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Posts a new billing address with six fields: address, address2, postalCode, stateName,
     * stateId and city. There is no fullName here, unlike the update and account-address methods.
     * The activity always receives the response because this method takes no listener.
     */
    @Override
    public void fetchWithRequestBodyNewBillingAddress(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"address", "address2",
                            "postalCode", "stateName", "stateId", "city"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Postal code lookup sent as a plain query with the dialog on; the result goes to the
     * activity.
     */
    @Override
    public void fetchWithQueryZipCode(FragmentActivity mActivity, Object serviceMethod, Object serviceQueryZip) {
        fetchSingleQuery(mActivity, serviceMethod, serviceQueryZip, null, true);
    }

    /**
     * Address list query with the dialog on and the activity as receiver.
     */
    @Override
    public void fetchWithQueryListAddress(FragmentActivity mActivity, Object serviceMethod, Object queryPath) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, null, true);
    }

    /**
     * Makes an address primary through a query; the listener, if given, takes the response.
     */
    @Override
    public void fetchWithQueryMakePrimaryAddress(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Updates an address: seven fields, fullName first, then the same six as the billing address.
     * queryPath travels as the fourth send argument rather than in the body. The response goes to
     * the listener when present.
     */
    @Override
    public void fetchWithQueryUpdateAddress(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, Object queryPath, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"fullName", "address",
                            "address2", "postalCode", "stateName", "stateId", "city"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, queryPath);
    }

    /**
     * Removes an address with a query only; nothing is posted as a body.
     */
    @Override
    public void fetchWithQueryRemoveAddress(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Registers a transponder with a single body field. fieldParam = "transponderNumber" is Java's
     * shorthand for a one-element array, so the processor sees a list of exactly one name. The
     * activity receives the response.
     */
    @Override
    public void fetchWithRequestBodyTransponderRegistration(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "transponderNumber") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Registers a vehicle with eleven fields: licensePlateNumber, licensePlateState, nickname,
     * make, makePercent, type, typePercent, color, colorPercent, overview and patch. The same list
     * appears in fetchWithRequestChangeVehicle, so a field change usually belongs in both. The
     * response goes to the activity.
     */
    @Override
    public void fetchWithRequestBodyVehicleRegistration(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"licensePlateNumber",
                            "licensePlateState", "nickname", "make", "makePercent", "type", "typePercent", "color",
                            "colorPercent", "overview", "patch"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Overload of transponder registration that takes a listener. It always passes
     * servicesListener to fetchDataResponse, with no null check and no fallback to the activity.
     * The processor methods are declared in a different order here, which changes nothing because
     * each is an independent override.
     */
    @Override
    public void fetchWithRequestBodyTransponderRegistration(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "transponderNumber") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {
                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        // The receiver is the listener with no null branch, unlike the methods that fall back to
        // the activity.
        callApiService.fetchDataResponse(servicesListener);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts an analysis request with overview, latitude, longitude and timestamp collected from
     * dataRequest. The activity receives the response.
     */
    @Override
    public void fetchWithRequestBodyNewMantisAnalysis(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"overview", "latitude",
                            "longitude", "timestamp"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts an account address with the same seven fields as the update-address method (fullName
     * plus six address fields) but with no query path, so the four-argument send is not used.
     */
    @Override
    public void fetchWithRequestBodyAccountAddress(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"fullName", "address",
                            "address2", "postalCode", "stateName", "stateId", "city"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Registration status query; dialog on, response to the activity.
     */
    @Override
    public void fetchWithQueryRegistrationStatus(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        fetchSingleQuery(mActivity, serviceMethod, dataRequest, null, true);
    }

    /**
     * Steps query; same routing as the registration status query.
     */
    @Override
    public void fetchWithQuerySteps(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        fetchSingleQuery(mActivity, serviceMethod, dataRequest, null, true);
    }

    /**
     * Posts a social sign-in: providerId, providerType, email, avatar, tokenProvider, fullName,
     * deviceId and device. No header property is set on the builder, so this request carries no
     * Authorization header, base URL, timeout or content type from this class; what CallApiService
     * uses instead is decided inside it.
     */
    @Override
    public void fetchWithRequestBodySocialMedia(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        // The builder goes straight from the post-data listener to build with no setHeaderProperty
        // call; getToken is not called for this request.
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"providerId", "providerType",
                            "email", "avatar", "tokenProvider", "fullName", "deviceId", "device"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).build(mActivity);
        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts only the credentials field for SMS verification. Like the social sign-in, no header
     * array is set, so no token is read or sent from here. The response goes to the activity.
     */
    @Override
    public void fetchWithRequestBodySMSVerification(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "credentials") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).build(mActivity);
        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts credentials with oneTimePassword, deviceId and device. There are no headers from this
     * class, the activity is the receiver, and the body is cast to String.
     */
    @Override
    public void fetchWithRequestBodySendCredential(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"credentials",
                            "oneTimePassword", "deviceId", "device"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).build(mActivity);
        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Logout query with the dialog on; the listener, if non-null, receives the response.
     */
    @Override
    public void fetchWithQueryLogout(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, true);
    }

    /**
     * Profile query with the dialog on and the activity as receiver.
     */
    @Override
    public void fetchWithQueryUserProfile(FragmentActivity mActivity, Object serviceMethod, Object queryPath) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, null, true);
    }

    /**
     * Weekly usage query without the loading dialog.
     */
    @Override
    public void fetchWithQueryWeeklyUsage(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, false);
    }

    /**
     * Dynamic card list query without the loading dialog; the listener takes the response when
     * present.
     */
    @Override
    public void fetchWithQueryListDynamicCard(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, false);
    }

    /**
     * Deletes a dynamic card through a query, with no dialog and no listener, so the activity is
     * the receiver.
     */
    @Override
    public void fetchWithDeleteListDynamicCard(FragmentActivity mActivity, Object serviceMethod, Object queryPath) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, null, false);
    }

    /**
     * Reads account settings with a query and the dialog shown.
     */
    @Override
    public void fetchWithRequestGetSettingsAccount(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, true);
    }

    /**
     * Posts app_version and installed_date. This method runs no connectivity check, so the offline
     * error path of the other body methods is not taken here. The loading dialog flag is false.
     * The header array is built inline inside setHeaderProperty, and the listener falls back to
     * the activity when null.
     */
    @Override
    public void fetchWithRequestSettingsAccount(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener servicesListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(false, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"app_version", "installed_date"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);
        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Vehicle query with the dialog shown.
     */
    @Override
    public void fetchWithRequestGetVehicle(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Changes a vehicle using the same eleven fields as vehicle registration. pathParam goes into
     * the fourth send argument, so the vehicle is named outside the body. The listener, if null,
     * falls back to the activity.
     */
    @Override
    public void fetchWithRequestChangeVehicle(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, Object pathParam, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"licensePlateNumber",
                            "licensePlateState", "nickname", "make", "makePercent", "type", "typePercent", "color",
                            "colorPercent", "overview", "patch"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, pathParam);
    }

    /**
     * Vehicle image request sent as a plain query through fetchSingleQuery.
     */
    @Override
    public void fetchMantisVehicleImage(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, dataRequest, servicesListener, true);
    }

    /**
     * Account profile list query with the dialog shown.
     */
    @Override
    public void fetchWithQueryListAccountProfile(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, dataRequest, servicesListener, true);
    }

    /**
     * Posts account changes with email, phone and fullName; the listener falls back to the
     * activity when null.
     */
    @Override
    public void fetchWithRequestBodyChangeAccount(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"email", "phone", "fullName"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Updates a transaction tag. The body has only the tag field, and queryParam is sent as the
     * fourth send argument next to it.
     */
    @Override
    public void fetchWithQueryUpdateTranscTag(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, Object queryParam, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "tag") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, queryParam);
    }

    /**
     * Posts a ticket with type, description and email. No header array is set, so no token is
     * attached from here. The activity receives the response.
     */
    @Override
    public void fetchWithRequestTickets(FragmentActivity mActivity, Object serviceMethod, Object dataRequest) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"type", "description", "email"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).build(mActivity);

        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts latitude, longitude and radius for toll information. The header array is built inline,
     * and the listener falls back to the activity when null.
     */
    @Override
    public void fetchWithRequestBodyTollInfo(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"latitude", "longitude",
                            "radius"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Toll tag query with the dialog shown.
     */
    @Override
    public void fetchWithRequestGetTolltag(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Transponder attach sent as a query only.
     */
    @Override
    public void fetchWithRequestTransponderAttach(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener servicesListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, servicesListener, true);
    }

    /**
     * Shared path for query-only requests. No post-data listener is set, so dataRequest is not
     * converted and goes to sendRequestData_withRetrofit_RxJava unchanged. isLoadingContent
     * controls the dialog. The header array always carries the current token from getToken.
     * Offline calls show the internet error and return before anything is built.
     */
    private void fetchSingleQuery(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener, boolean isLoadingContent) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction().showLoadingContentDialog(isLoadingContent, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
            @Override
            public boolean cancelable() {
                return false;
            }

            @Override
            public boolean cancelableOnTouchOutside() {
                return false;
            }
        })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        // A null listener routes the response to the activity. The wrappers above that pass null
        // (card list, zip, address list, profile, registration status, steps, dynamic card delete)
        // all end up here.
        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        // Logs the raw request object through its string form, since no body was built.
        Timber.d(TAG + "get dataForRequest - " + dataRequest);
        apiServicePresent = new ApiServicePresent(callApiService);
        // The RxJava send overload, not the RequestBody one, is used for every query routed here.
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, serviceMethod, dataRequest);
    }

    /**
     * Fetches the current version over the RxJava path with no header array, so no token or base
     * URL from this class is applied. dataRequest is sent unchanged, and the listener falls back
     * to the activity when null.
     */
    @Override
    public void fetchWithRequestCurrentVersion(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                }).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Timber.d(TAG + "get dataForRequest - " + dataRequest);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, serviceMethod, dataRequest);
    }

    /**
     * Price query over the RxJava path whose header array has seven entries instead of five: after
     * the usual five, an extra header name and value pair ("x-api-key" and its value) is appended.
     * The listener falls back to the activity when null.
     */
    @Override
    public void fetchTransponderPrice(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded",
                        "x-api-key", "YOUR_API_KEY"}).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Timber.d(TAG + "get dataForRequest - " + dataRequest);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, serviceMethod, dataRequest);
    }

    /**
     * Posts an order with addressId, transponderPriceId, created, status and notifyStatus. The
     * response always goes to the activity, and the body is cast to String.
     */
    @Override
    public void fetchWithRequestBodyOrderTag(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"addressId",
                            "transponderPriceId", "created", "status", "notifyStatus"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);
        callApiService.fetchDataResponse(mActivity);

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Changes an order's status with nine fields: userId, addressId, transponderId,
     * transponderPriceId, deliveryProviderId, trackId, status, created and notifyStatus. queryPath
     * goes as the fourth send argument. The listener falls back to the activity when null.
     */
    @Override
    public void fetchWithRequestBodyChangeOrderStatus(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, Object queryPath, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"userId", "addressId",
                            "transponderId", "transponderPriceId", "deliveryProviderId", "trackId", "status", "created",
                            "notifyStatus"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, queryPath);
    }

    /**
     * Order details query with the dialog shown.
     */
    @Override
    public void fetchOrderDetails(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, dataRequest, mServiceListener, true);
    }

    /**
     * Posts latitude and longitude. The header array has the same extra key pair as the price
     * query, seven entries in all. The listener falls back to the activity when null.
     */
    @Override
    public void fetchWithQueryPingLocation(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"latitude", "longitude"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded",
                        "x-api-key", "YOUR_API_KEY"}).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts a location batch. The field list is the single name "JSON_ARRAY"; how the processor
     * treats that name is decided inside DataProcessor. The rest of the flow matches the
     * single-location post.
     */
    @Override
    public void fetchWithQueryPingLocationArray(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "JSON_ARRAY") Object param) {
                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Device id query with the dialog shown.
     */
    @Override
    public void getDeviceId(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, true);
    }

    /**
     * QR query with the dialog shown; queryParams go unchanged to the RxJava send.
     */
    @Override
    public void fetchWithQR(FragmentActivity mActivity, Object serviceMethod, Object queryParams, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryParams, mServiceListener, true);
    }

    /**
     * Posts a QR payment with placeId, description, providerId, amount and currency. The response
     * always goes to servicesListener, with no activity fallback.
     */
    @Override
    public void fetchWithQRPayment(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"placeId", "description",
                            "providerId", "amount", "currency"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(servicesListener);

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Deletes a key through a plain query.
     */
    @Override
    public void fetchDeleteKey(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, queryPath, mServiceListener, true);
    }

    /**
     * Downloads a PDF. It takes a ServicesListenerBody rather than a ServicesListener and sends
     * through sendRequestData_withRetrofit_RxJavaDownload, so the response goes down the download
     * path instead of the regular RxJava one. A null listener falls back to the activity.
     */
    @Override
    public void fetchDownloadPdf(FragmentActivity mActivity, Object serviceMethod, Object queryPath, ServicesListenerBody servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Timber.d(TAG + "get dataForRequest - " + queryPath);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJavaDownload(RetrofitApiService.class, serviceMethod, queryPath);
    }

    /**
     * Monthly totals query with the dialog shown.
     */
    @Override
    public void getTotalMonthly(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, serviceParam, mServiceListener, true);
    }

    /**
     * History summary query with the dialog shown.
     */
    @Override
    public void getHistSummary(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, serviceParam, mServiceListener, true);
    }

    /**
     * Monthly summary query with the dialog shown.
     */
    @Override
    public void getSummaryByMonth(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, serviceParam, mServiceListener, true);
    }

    /**
     * Posts month and email for a summary; the listener always receives the response, with no null
     * fallback.
     */
    @Override
    public void getSendSummaryByMonth(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"month", "email"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        Object dataParam = callApiService.buildDataParam(serviceParam);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Posts with an empty field list and sends the empty string literal as the body, so nothing
     * from serviceParam reaches the server. The listener is always the receiver.
     */
    @Override
    public void postUnsubscribed(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        apiServicePresent = new ApiServicePresent(callApiService);
        // The body argument is the empty string, not a built parameter; the endpoint alone, chosen
        // by serviceMethod, carries the meaning.
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, "");
    }

    /**
     * Same shape as the unsubscribe call: empty field list, empty string body, listener as
     * receiver.
     */
    @Override
    public void postSubscribed(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, "");
    }

    /**
     * Facility list query whose header array names a different base URL (with an explicit port)
     * from the one the rest of this class uses. Other requests are unaffected because each builds
     * its own array. The listener falls back to the activity when null.
     */
    @Override
    public void getFacilities(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://staging.service.example:8082/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Facility detail query that uses the same alternate base URL as the facility list.
     */
    @Override
    public void getFacilityDetail(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://staging.service.example:8082/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Posts a reservation whose body holds only parkingId; the listener is always the receiver.
     */
    @Override
    public void reservation(FragmentActivity mActivity, Object metReq, Object serviceParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "parkingId") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        Object dataParam = callApiService.buildDataParam(serviceParam);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, metReq, dataParamService);
    }

    /**
     * Products config query with no connectivity check and the loading dialog off (false), sent
     * over the RxJava path; the listener falls back to the activity when null.
     */
    @Override
    public void getProductsConfig(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(false, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Updates a transponder. The body is transponderNumber alone, and queryPath goes as the fourth
     * send argument. The listener falls back to the activity when null.
     */
    @Override
    public void fetchWithRequestTransponderUpdate(FragmentActivity mActivity, Object serviceMethod, Object dataRequest, Object queryPath, ServicesListener servicesListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "transponderNumber") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (servicesListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(servicesListener);
        }

        Object dataParam = callApiService.buildDataParam(dataRequest);
        String dataParamService = (String) dataParam;

        Timber.d(TAG + "get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService, queryPath);
    }

    /**
     * Messages card query with no connectivity check and no loading dialog.
     */
    @Override
    public void getMessagesCard(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(false, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Posts with an empty field list and an empty string body, like the subscribe calls; the
     * listener always receives the response.
     */
    @Override
    public void fetchSubscribeNotifyToll(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, "");
    }

    /**
     * Changes a toll card's status with an empty string body, and queryParam carried as the fourth
     * send argument. The listener falls back to the activity when null.
     */
    @Override
    public void fetchChangeStatusTollCard(FragmentActivity mActivity, Object serviceMethod, Object serviceParam, Object queryParam, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, "", queryParam);
    }

    /**
     * Contact search over the RxJava path with the dialog shown but no connectivity check.
     */
    @Override
    public void getSearchContacts(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Contact list query; same setup as the search, with no connectivity check.
     */
    @Override
    public void getContacts(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Posts contactUserId. The body is converted with toString instead of a cast, and the log line
     * reuses the add-fund label. The listener is always the receiver.
     */
    @Override
    public void saveContact(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = "contactUserId") Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        callApiService.fetchDataResponse(mServiceListener);

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = dataParam.toString();

        Timber.d(TAG + "ServiceAddFund | get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Deletes an invitation through a plain query.
     */
    @Override
    public void deleteContactInvitation(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, serviceParamData, mServiceListener, true);
    }

    /**
     * Posts amount and userIdToShare. The body is converted with toString, so a null from
     * buildDataParam throws there. The listener falls back to the activity when null.
     */
    @Override
    public void shareFunds(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {"amount", "userIdToShare"}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        Object dataParam = callApiService.buildDataParam(serviceParamData);
        String dataParamService = dataParam.toString();

        Timber.d(TAG + "ServiceShareFund | get dataForRequest - " + dataParamService);

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, dataParamService);
    }

    /**
     * Accepting an invitation sends an empty body. serviceParamData goes in as the fourth
     * argument of sendRequestData_withRetrofit_RequestBody, the same slot that queryPath fills
     * elsewhere, not as body data.
     */
    @Override
    public void acceptContactInvitation(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        if (!FuncHelper.isOnLine(mActivity)) {
            FuncHelper.setDefaultErrorInternet(mActivity);
            return;
        }

        Object[] arrayObjHeader = new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                "60000", "application/x-www-form-urlencoded"};

        // The empty field list means no body fields are collected; the loading dialog and headers
        // follow the usual pattern.
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setPostDataParamListener(new CallApiService.CommPostDataParamCallApiServiceListener() {
                    @Override
                    public Object setDataParam(@BuilderAnnotations.PostFieldParam(fieldParam = {}) Object param) {

                        return new DataProcessor<>(new DataProcessor.CommDataProcessor() {

                            @Override
                            public boolean buildJsonObject() {
                                return true;
                            }

                            @Override
                            public boolean buildMultipart() {
                                return false;
                            }

                            @Override
                            public boolean buildString() {
                                return false;
                            }

                            @Override
                            public EasyData bindServiceType() {
                                return EasyData.BIND_METHOD_PARAMETER;
                            }
                        }).getObjectFieldFromProcessor(getClass(), param);
                    }
                }).setHeaderProperty(arrayObjHeader).build(mActivity);

        if (mServiceListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mServiceListener);
        }

        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RequestBody(RetrofitApiService.class, serviceMethod, "", serviceParamData);
    }

    /**
     * Invitation list query with no connectivity check.
     */
    @Override
    public void getInvitations(FragmentActivity mActivity, Object metReq, Object param, ServicesListener mListener) {
        CallApiService callApiService = new CallApiService.BuildFunction()
                .showLoadingContentDialog(true, new CallApiService.BuildFunction.CommPropertyLoadingContentDialogListener() {
                    @Override
                    public boolean cancelable() {
                        return false;
                    }

                    @Override
                    public boolean cancelableOnTouchOutside() {
                        return false;
                    }
                })
                .setHeaderProperty(new Object[]{authorizeToken, getToken(mActivity), "https://api.service.example/v1/",
                        "60000", "application/x-www-form-urlencoded"}).build(mActivity);

        if (mListener == null) {
            callApiService.fetchDataResponse(mActivity);
        } else {
            callApiService.fetchDataResponse(mListener);
        }

        Timber.d(TAG + "get dataForRequest - " + param);
        apiServicePresent = new ApiServicePresent(callApiService);
        apiServicePresent.sendRequestData_withRetrofit_RxJava(RetrofitApiService.class, metReq, param);
    }

    /**
     * Declines an invitation through a plain query with the dialog shown.
     */
    @Override
    public void declineContactInvitation(FragmentActivity mActivity, Object serviceMethod, Object serviceParamData, ServicesListener mServiceListener) {
        fetchSingleQuery(mActivity, serviceMethod, serviceParamData, mServiceListener, true);
    }
}
