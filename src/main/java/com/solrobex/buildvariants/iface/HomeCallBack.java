/*
 * Declares generic request contracts, grouped by area, for an implementing class to fulfil. Each
 * method takes a FragmentActivity and then arguments typed by that interface's single parameter T.
 * A String implementation therefore sees header, body and id all as String, so only argument
 * position tells them apart. Every method returns void. Results can come back only through a
 * ServicesListener, or ServicesListenerBody for the PDF download, when one is passed in. Methods
 * without a listener offer no result path in their signature. Argument order differs from method
 * to method, so each call site must follow its own signature.
 */
package com.solrobex.buildvariants.iface;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;

/**
 * Nested interfaces are implicitly public and static, so callers name them as
 * HomeCallBack.Social<String> and so on. One class may implement several of them, with a different
 * T for each.
 */
public interface HomeCallBack {

    /**
     * Takes request body then header and has no listener parameter, so this signature gives the
     * caller no callback for the outcome.
     */
    interface Social<T> {
        /**
         * The final modifiers on interface parameters are not part of the signature, so an
         * implementation may omit them and still override this method.
         */
        void fetchWithRequestBodySocialMedia(FragmentActivity activity, final T requestBody, final T header);
    }

    interface Credentials<T> {
        void fetchWithRequestBodySendCredential(FragmentActivity activity, final T requestBody, final T header);
    }

    interface Otp<T> {
        void fetchWithRequestBodySMSVerification(FragmentActivity activity, final T requestBody, final T header);
    }

    interface Logout<T> {
        /**
         * The access token comes first and the header second. Both are T, so swapping them still
         * compiles.
         */
        void fetchWithQueryLogout(FragmentActivity activity, final T accessToken, final T header,final ServicesListener serviceListenerList);
    }

    interface Profile<T> {
        void fetchWithQueryUserProfile(FragmentActivity activity, final T identification, final T header);
    }

    interface Summary<T> {
        /**
         * The first two methods take (text, year) and the last two take (token, text). The second
         * T slot moves from year to text, so mixing up these pairs compiles without complaint.
         */
        void getHistSummary(FragmentActivity activity, final T text, final T year,final ServicesListener serviceListenerList);

        void getSummaryByMonth(FragmentActivity activity, final T text, final T year,final ServicesListener serviceListenerList);

        void getSendSummaryByMonth(FragmentActivity activity, final T token, final T text,final ServicesListener serviceListenerList);

        void getTotalMonthly(FragmentActivity activity, final T token, final T text,final ServicesListener serviceListenerList);
    }

    interface Transponder<T> {
        void fetchWithRequestTransponderAttach(FragmentActivity activity, final T requestBody, final T header,final ServicesListener serviceListenerList);

        /**
         * The header leads here, while fetchWithRequestTransponderAttach above takes the request
         * body first.
         */
        void fetchWithRequestGetTolltag(FragmentActivity activity, final T header, final T accountId,final ServicesListener serviceListenerList);

        void fetchSubscribeNotifyToll(FragmentActivity activity, final T header, final T requestBody,final ServicesListener serviceListenerList);

        /**
         * This is the only method in the interface with three T values, in the order header,
         * requestBody, updateTranscTag.
         */
        void fetchChangeStatusTollCard(FragmentActivity activity, final T header, final T requestBody,final T updateTranscTag,final ServicesListener serviceListenerList);

    }

    interface Settings<T> {

        void fetchWithRequestSettingsAccount(FragmentActivity activity, final T requestBody, final T header,final ServicesListener serviceListenerList);

        /**
         * This reverses the order of the method above: header first, identification second.
         */
        void fetchWithRequestGetSettingsAccount(FragmentActivity activity, final T header, final T identification,final ServicesListener serviceListenerList);

    }

    interface PDF<T> {
        /**
         * This is the only method in these interfaces that reports through ServicesListenerBody
         * rather than ServicesListener, so callers must pass that other listener type.
         */
        void fetchDownloadPdf(FragmentActivity activity, final T requestBody, final T header,final ServicesListenerBody serviceListenerList);
    }

    interface ProductConfig<T> {
        /**
         * accountId precedes requestBody, and there is no header parameter.
         */
        void getProductsConfig(FragmentActivity activity, final T accountId, final T requestBody,final ServicesListener serviceListenerList);

    }

    interface Subscription<T> {
        /**
         * The signature matches postUnsubscribed exactly, so only the method name distinguishes
         * the two at a call site.
         */
        void postSubscribed(FragmentActivity activity, final T header, final T requestBody,final ServicesListener serviceListenerList);

        void postUnsubscribed(FragmentActivity activity, final T header, final T requestBody,final ServicesListener serviceListenerList);
    }

    interface Registration<T> {
        void fetchWithRequestBodyVehicleRegistration(FragmentActivity activity, final T requestBody, final T header);

        void fetchWithRequestBodyAccountAddress(FragmentActivity activity, final T requestBody, final T header);

        void fetchWithRequestBodyNewMantisAnalysis(FragmentActivity activity, final T requestBody, final T header);

        /**
         * This name is overloaded by arity. Three arguments select this version, which has no
         * listener. Four arguments select the next one, which takes a ServicesListener.
         */
        void fetchWithRequestBodyTransponderRegistration(FragmentActivity activity, final T requestBody, final T header);

        void fetchWithRequestBodyTransponderRegistration(FragmentActivity activity,final T requestBody, final T header,final ServicesListener serviceListenerList);

        void fetchWithQuerySteps(FragmentActivity activity, final T identification, final T header);

        void fetchWithQueryRegistrationStatus(FragmentActivity activity, final T identification, final T header);

        /**
         * Three T values come before the listener, and identification is last, after header.
         */
        void fetchWithRequestTransponderUpdate(FragmentActivity activity, final T requestBody, final T header, final T identification,final ServicesListener serviceListenerList);
    }

    interface FacilitySpotHero<T> {
        /**
         * All three methods share the shape (activity, requestBody, header, listener), so calling
         * the wrong one is not caught by types.
         */
        void getFacilities(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void getFacilityDetail(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void reservation(FragmentActivity activity, final T requestBody, final T header, final ServicesListener serviceListenerList);
    }

    interface Contact<T> {
        /**
         * All eight methods share the shape (activity, requestBody, header, listener). Even the
         * get methods receive a requestBody of type T.
         */
        void acceptContactInvitation(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void declineContactInvitation(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void deleteContactInvitation(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void getContacts(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void getInvitations(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void getSearchContacts(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void saveContact(FragmentActivity activity,final T requestBody, final T header, final ServicesListener serviceListenerList);

        void shareFunds(FragmentActivity activity, final T requestBody, final T header, final ServicesListener serviceListenerList);
    }


    interface Address<T> {
        /**
         * Only the make-primary, update and remove methods here take a listener. This method, the
         * new-billing method and the zip-code method have none.
         */
        void fetchWithQueryListAddress(FragmentActivity activity, final T identification, final T header);

        void fetchWithQueryMakePrimaryAddress(FragmentActivity activity, final T identification, final T header, final ServicesListener serviceListenerList);

        void fetchWithRequestBodyNewBillingAddress(FragmentActivity activity, final T identification, final T header);

        void fetchWithQueryUpdateAddress(FragmentActivity activity, final T identification, final T header, final T addressId, final ServicesListener serviceListenerList);

        /**
         * The header precedes zipCode, the reverse of the identification-then-header order of
         * fetchWithQueryListAddress.
         */
        void fetchWithQueryZipCode(FragmentActivity activity, final T header, final T zipCode);

        /**
         * This also puts the header first and identification second, unlike
         * fetchWithQueryMakePrimaryAddress.
         */
        void fetchWithQueryRemoveAddress(FragmentActivity activity, final T header, final T identification, final ServicesListener serviceListenerList);
    }

    interface Payment<T> {
        void fetchWithQueryListCards(FragmentActivity activity, final T identification, final T header);

        void fetchWithQueryMakePrimaryCard(FragmentActivity activity, final T identification, final T header,final ServicesListener serviceListenerList);

        /**
         * status is a primitive boolean, so unlike the T arguments it can never be null.
         */
        void fetchWithQueryAutoReload(FragmentActivity activity, final T identification, final T header, boolean status, final ServicesListener serviceListenerList);

        /**
         * Shares its name with the fetchWithQueryBalance below but takes header first and an extra
         * boolean. The argument count picks the version, so check which order a call site uses.
         */
        void fetchWithQueryBalance(FragmentActivity activity, final T header, final T identification, boolean status, final ServicesListener serviceListenerList);

        void fetchWithQueryActivities(FragmentActivity activity, final T identification, final T header,final ServicesListener serviceListenerList);

        /**
         * This is overloaded by arity. Two T values reach this version. Three (identification,
         * requestBody, cardId) reach the next one.
         */
        void fetchWithQueryEditCard(FragmentActivity activity, final T identification, final T cardId,final ServicesListener serviceListenerList);

        void fetchWithQueryEditCard(FragmentActivity activity,final T identification, final T requestBody, final T cardId, final ServicesListener serviceListenerList);

        /**
         * This carries a boolean but no listener, as does fetchWithRequestBodyTopup below.
         */
        void fetchWithRequestBodyPaymentRegistration(FragmentActivity activity, final T identification, final T requestBody, boolean status);

        void fetchWithRequestBodyAutoReload(FragmentActivity activity, final T identification, final T requestBody,final ServicesListener serviceListenerList);

        void fetchWithRequestBodyAch(FragmentActivity activity, final T identification, final T requestBody,final ServicesListener serviceListenerList);

        void fetchWithQueryBalance(FragmentActivity activity, final T identification, final T header,final ServicesListener serviceListenerList);

        void fetchWithRequestBodyTopup(FragmentActivity activity, final T identification, final T requestBody, boolean status);
    }

    interface Report<T> {
        /**
         * The header comes first and accountId second.
         */
        void fetchWithQueryWeeklyUsage(FragmentActivity activity, final T header, final T accountId,final ServicesListener serviceListenerList);
    }

    interface DynamicCard<T> {
        void fetchWithQueryListDynamicCard(FragmentActivity activity, final T identification, final T header,final ServicesListener serviceListenerList);

        /**
         * This takes only identification and cardId, with no header and no listener.
         */
        void fetchWithDeleteListDynamicCard(FragmentActivity activity, final T identification, final T cardId);
    }

    interface Feedback<T> {
        /**
         * There is no header and no listener, and the second T is the request body.
         */
        void fetchWithRequestTickets(FragmentActivity activity, final T identification, final T requestBody);
    }

    interface AccountProfile<T> {
        void fetchWithQueryListAccountProfile(FragmentActivity activity, final T identification, final T header,final ServicesListener serviceListenerList);

        void fetchWithRequestBodyChangeAccount(FragmentActivity activity, final T identification, final T requestBody,final ServicesListener serviceListenerList);

        /**
         * The three T values run identification, requestBody, then accountId.
         */
        void fetchWithQueryUpdateTranscTag(FragmentActivity activity, final T identification, final T requestBody, final T accountId,final ServicesListener serviceListenerList);
    }

    interface Vehicle<T> {
        void fetchWithRequestGetVehicle(FragmentActivity activity, final T identification, final T requestBody,final ServicesListener serviceListenerList);

        /**
         * This uses the same three-value order as fetchWithQueryUpdateTranscTag: identification,
         * requestBody, then accountId.
         */
        void fetchWithRequestChangeVehicle(FragmentActivity activity, final T identification, final T requestBody, final T accountId,final ServicesListener serviceListenerList);

        /**
         * The header comes first, then vehicleId.
         */
        void fetchMantisVehicleImage(FragmentActivity activity, final T header, final T vehicleId,final ServicesListener serviceListenerList);
    }

    interface TollInformation<T> {
        void fetchWithRequestBodyTollInfo(FragmentActivity activity, final T header, final T requestBody,final ServicesListener serviceListenerList);
    }

    interface Transactions<T> {
        /**
         * The signature matches fetchWithQueryPingLocationArray, so only the method name decides
         * which one runs.
         */
        void fetchWithQueryPingLocation(FragmentActivity activity, final T header, final T requestParams,final ServicesListener serviceListenerList);

        void fetchWithQueryPingLocationArray(FragmentActivity activity, final T header, final T requestParams,final ServicesListener serviceListenerList);
    }

    interface QRKeys<T> {
        void fetchWithQR(FragmentActivity activity, final T requestBody, final T header,final ServicesListener serviceListenerList);

        void fetchDeleteKey(FragmentActivity activity, final T requestParams, final T header,final ServicesListener serviceListenerList);

        /**
         * TAGID is passed after the header.
         */
        void getDeviceId(FragmentActivity activity, final T header, final T TAGID,final ServicesListener serviceListenerList);

        void fetchWithQRPayment(FragmentActivity activity, final T requestParams, final T header,final ServicesListener serviceListenerList);
    }

    interface Order<T> {
        /**
         * orderID comes before the header, while the other three methods here take the header
         * first.
         */
        void fetchOrderDetails(FragmentActivity activity, final T orderID, final T header,final ServicesListener serviceListenerList);

        void fetchWithRequestBodyOrderTag(FragmentActivity activity, final T header, final T requestParams,final ServicesListener serviceListenerList);

        /**
         * The three T values run header, requestParams, then orderId.
         */
        void fetchWithRequestBodyChangeOrderStatus(FragmentActivity activity, final T header, final T requestParams,final T orderId,final ServicesListener serviceListenerList);

        void fetchTransponderPrice(FragmentActivity activity, final T header, final T orderId, final ServicesListener serviceListenerList);


    }

    interface Applications<T> {
       /**
        * This shares its exact signature with getMessagesCard below.
        */
       void fetchWithRequestCurrentVersion(FragmentActivity activity, final T header, final T requestBody,final ServicesListener serviceListenerList);
        void getMessagesCard(FragmentActivity activity, final T header, final T requestBody, final ServicesListener serviceListenerList);
    }

}
