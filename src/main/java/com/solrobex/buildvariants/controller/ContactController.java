/*
 * Handles contacts in two separate ways: a local DAO wrapper and a set of remote calls. The DAO
 * wrapper works like the address controller: LiveData reads, and writes queued on AsyncTask's
 * default executor. Each remote call builds a new ServiceCallBack for the given activity and
 * passes an operation name, a payload and an anonymous ServicesListener. The listener parses the
 * JSON reply with Gson and checks its top-level "success" flag. It then forwards either
 * ContactModel objects or a bare null to the caller's ProcessData listener. Remote results are
 * never written to the DAO here, so the two halves share no state.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.dao.ContactDAO;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ContactController {
    /**
     * Taken once from the shared database instance and used only by the local read, write and
     * delete methods.
     */
    private ContactDAO dao;

    public ContactController() {
        dao = AppDataBase.getInstance().ContactDAO();

    }

    public LiveData<List<ContactModel>> getContacts() {
        return dao.getContacts();
    }

    public LiveData<ContactModel> getContact(String id) {
        return dao.getContact(id);
    }

    /**
     * Returns before the insert runs and reports no result; the list is read on the background
     * thread when the task starts.
     */
    public void insertAll(final List<ContactModel> model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(model);
            }
        });
    }

    public void update(final ContactModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.update(model);
            }
        });
    }

    public void insert(final ContactModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(model);
            }
        });

    }

    /**
     * A new one-shot task per call, since an AsyncTask can execute only once and must be started
     * from the main thread.
     */
    public void delete(ContactModel model) {
        new DeleteAsyncTask(dao).execute(model);
    }

    public void deleteAll() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }

    /**
     * The search text in Data goes to the service unchanged. The reply is expected to hold a
     * single contact object, not a list. The caller gets one ContactModel on success. It gets
     * errorPostGetData(null) when the server reports failure or sends no contact, and the error
     * text when the call itself fails.
     */
    public void getSearchContacts(FragmentActivity mActivity, final String TAG, String Data, final ProcessData listener) {
        new ServiceCallBack(mActivity).getSearchContacts(mActivity, "getSearchContacts", Data, new ServicesListener() {

            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - getSearchContacts - " + response.toString());
                // An untyped Gson parse turns objects into LinkedTreeMap, arrays into ArrayList,
                // booleans into Boolean and numbers into Double. The reply must carry a boolean
                // "success" key for the cast below to unbox.
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    LinkedTreeMap<String, Object> mapData = (LinkedTreeMap<String, Object>) map.get("data");
                    Gson gson = new Gson();
                    // The data object goes back to JSON text and is parsed again into a new Map of
                    // the same shape, from which userContacts is read.
                    String jsonContent = gson.toJson(mapData);
                    Map mapContent = new Gson().fromJson(jsonContent, Map.class);
                    // Here userContacts is read as one object. A null result means no contact
                    // matched and leads to errorPostGetData(null).
                    Map<String, Object> mapObject = (Map<String, Object>) mapContent.get("userContacts");
                    if (mapObject != null) {
                        // Every field is cast to String. The server must send userId, fullName,
                        // email and phone as JSON strings or null; a JSON number would arrive as
                        // Double and fail the cast.
                        ContactModel contactModel = new ContactModel((String) mapObject.get("userId"));
                        contactModel.setFullName((String) mapObject.get("fullName"));
                        contactModel.setEmail((String) mapObject.get("email"));
                        contactModel.setPhone((String) mapObject.get("phone"));

                        if (listener != null) {
                            // The built model is only passed to the listener; it is not stored
                            // locally.
                            listener.successPostGetData(contactModel);
                        }
                    } else {
                        if (listener != null) {
                            listener.errorPostGetData(null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                // Transport or service errors reach the caller as the response's text. Server-side
                // "success": false is reported instead as null, so a caller can tell the two
                // apart.
                Timber.d(TAG + "ERROR_POSTGET_DATA - getSearchContacts- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Fetches the user's contact list. The literal "contacts" is passed as the third argument
     * alongside the operation name. On success the caller receives a List of ContactModel, one per
     * element of data.userContacts, each also carrying a status.
     */
    public void getContacts(FragmentActivity mActivity, final String TAG, final ProcessData listener) {
        new ServiceCallBack(mActivity).getContacts(mActivity, "getContacts", "contacts", new ServicesListener() {

            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - getContacts - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    LinkedTreeMap<String, Object> mapData = (LinkedTreeMap<String, Object>) map.get("data");
                    Gson gson = new Gson();
                    String jsonContent = gson.toJson(mapData);
                    Map mapContent = new Gson().fromJson(jsonContent, Map.class);
                    // userContacts must be present as a JSON array for size() below. Each element
                    // is a map of string fields.
                    List<Map<String, Object>> listObject = (List<Map<String, Object>>) mapContent.get("userContacts");
                    List<ContactModel> contactModelList = new ArrayList<>();

                    // An empty array skips the loop and still delivers an empty list as success.
                    // For example, "userContacts": [] yields successPostGetData with a list of
                    // size 0, not an error.
                    if (listObject.size() > 0) {
                        for (Map<String, Object> mapObject : listObject) {
                            // The whole mapContent is logged once per element, so n contacts log
                            // the same content n times.
                            Timber.d(TAG + "successPostGetData - MapContent - " + mapContent);
                            ContactModel contactModel = new ContactModel((String) mapObject.get("userId"));
                            contactModel.setFullName((String) mapObject.get("fullName"));
                            contactModel.setEmail((String) mapObject.get("email"));
                            contactModel.setPhone((String) mapObject.get("phone"));
                            // Unlike the search result, list entries also carry the status string.
                            contactModel.setStatus((String) mapObject.get("status"));
                            contactModelList.add(contactModel);
                        }
                    }

                    listener.successPostGetData(contactModelList);

                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - getContacts- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Data is wrapped in a one-element array before it goes to the service. A successful save is
     * signalled by successPostGetData(null), so the caller gets no saved object back.
     */
    public void saveContact(FragmentActivity mActivity, final String TAG, String Data, final ProcessData listener){
        new ServiceCallBack(mActivity).saveContact(mActivity, "saveContact", new String[]{Data}, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - saveContact - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    listener.successPostGetData(null);
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - saveContact- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Calls the remote deleteContactInvitation operation with Data as given. The local DAO is
     * untouched, so a stored ContactModel stays until delete or deleteAll is called separately.
     */
    public void deleteContact(FragmentActivity mActivity, final String TAG, String Data, final ProcessData listener){
        new ServiceCallBack(mActivity).deleteContactInvitation(mActivity, "deleteContactInvitation", Data, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - deleteContact - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    // Success carries no payload; only the server's success flag decides which
                    // callback fires.
                    listener.successPostGetData(null);
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - deleteContact- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Accepts an invitation on the server with Data as given. Success and failure are reported
     * like the other flag-only calls: null on success, null on "success": false, and text on
     * transport error.
     */
    public void acceptContactInvitation(FragmentActivity mActivity, final String TAG, String Data, final ProcessData listener){
        new ServiceCallBack(mActivity).acceptContactInvitation(mActivity, "acceptContactInvitation", Data, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - acceptContactInvitation - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    listener.successPostGetData(null);
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - deleteContact- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * The array order is fixed: funds first, then Data. For example, shareFunds(a, TAG, "u1",
     * "10", l) sends {"10", "u1"}.
     */
    public void shareFunds(FragmentActivity mActivity, final String TAG, String Data, String funds, final ProcessData listener){
        new ServiceCallBack(mActivity).shareFunds(mActivity, "shareFunds", new String[]{funds, Data}, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - shareFunds - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    listener.successPostGetData(null);
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - shareFunds- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Parsed exactly like getContacts: invitations also arrive under data.userContacts as a list.
     * Each one becomes a ContactModel with status, and an empty array still yields an empty
     * success list.
     */
    public void getInvitations(FragmentActivity mActivity, final String TAG, final ProcessData listener) {
        new ServiceCallBack(mActivity).getInvitations(mActivity, "getInvitations", "invitations", new ServicesListener() {

            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - getInvitations - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    // The same round trip through JSON text as in getContacts, giving a plain Map
                    // to read userContacts from.
                    LinkedTreeMap<String, Object> mapData = (LinkedTreeMap<String, Object>) map.get("data");
                    Gson gson = new Gson();
                    String jsonContent = gson.toJson(mapData);
                    Map mapContent = new Gson().fromJson(jsonContent, Map.class);
                    List<Map<String, Object>> listObject = (List<Map<String, Object>>) mapContent.get("userContacts");
                    List<ContactModel> contactModelList = new ArrayList<>();

                    if (listObject.size() > 0) {
                        for (Map<String, Object> mapObject : listObject) {
                            Timber.d(TAG + "successPostGetData - MapContent - " + mapContent);
                            ContactModel contactModel = new ContactModel((String) mapObject.get("userId"));
                            contactModel.setFullName((String) mapObject.get("fullName"));
                            contactModel.setEmail((String) mapObject.get("email"));
                            contactModel.setPhone((String) mapObject.get("phone"));
                            contactModel.setStatus((String) mapObject.get("status"));
                            contactModelList.add(contactModel);
                        }
                    }

                    listener.successPostGetData(contactModelList);

                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - getInvitations- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Declines an invitation on the server with Data as given. It follows the same flag-only
     * success and error convention as acceptContactInvitation.
     */
    public void declineContact(FragmentActivity mActivity, final String TAG, String Data, final ProcessData listener){
        new ServiceCallBack(mActivity).declineContactInvitation(mActivity, "declineContactInvitation", Data, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - declineContactInvitation - " + response.toString());
                Map<String, Object> map = new Gson().fromJson(response.toString(), Map.class);
                if ((boolean) map.get("success")) {
                    listener.successPostGetData(null);
                } else {
                    if (listener != null) {
                        listener.errorPostGetData(null);
                    }
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - declineContactInvitation- " + response.toString());
                if (listener != null) {
                    listener.errorPostGetData(response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * Holds its own reference to the DAO passed in and deletes on AsyncTask's background thread.
     * It has no onPostExecute, so the caller is never told when the delete finishes.
     */
    private class DeleteAsyncTask extends AsyncTask<ContactModel, Void, Void> {

        private final ContactDAO DAO;

        public DeleteAsyncTask(ContactDAO dao) {
            DAO = dao;
        }

        @Override
        protected Void doInBackground(ContactModel... model) {
            // Only the first vararg element is used; delete always passes exactly one model.
            DAO.delete(model[0]);
            return null;
        }
    }
}
