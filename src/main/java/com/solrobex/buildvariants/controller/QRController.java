/*
 * Keeps a local Room table of QR keys in step with a remote service. Local writes run on a
 * background thread through AsyncTask, while the counts and the first unexpired key come straight
 * from the DAO as LiveData. loadQRKeys and deleteKey parse a JSON reply, store its aes and iv
 * strings through PrefHandler and insert each listed key as an unused row. deleteUsedKeys reads
 * the keys the DAO reports as used, asks the service to delete each one, and removes a local row
 * only after the service reports success. Each network method returns at once, without calling its
 * listener, when the QR product is not active.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.dao.QRDAO;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.QRModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class QRController {

    /**
     * Shared by every method. It is taken once from the AppDataBase singleton when the controller
     * is built.
     */
    private QRDAO qrdao;

    public QRController() {
        qrdao = AppDataBase.getInstance().QRDao();
    }

    /**
     * Queues the insert on AsyncTask's shared executor and returns before it runs, so a read made
     * right after this call may not see the new rows yet. Conflict handling is whatever
     * QRDAO.insertAll declares.
     */
    public void insertAll(final List<QRModel> qrModel) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                qrdao.insertAll(qrModel);
            }
        });
    }

    /**
     * Same queue-and-return pattern as insertAll. There is no callback when the update finishes.
     */
    public void update(final QRModel qrModel) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                qrdao.update(qrModel);
            }
        });
    }

    /**
     * Uses the DeleteQRKeyAsyncTask subclass instead of AsyncTask.execute, but the effect is the
     * same: a background delete with no completion signal.
     */
    public void delete(QRModel model) {
        new DeleteQRKeyAsyncTask(qrdao).execute(model);
    }

    /**
     * Room keeps this LiveData current. Which keys count as unused is decided by the DAO query.
     */
    public LiveData<Integer> countUnusedKeys() {
        return qrdao.countQRKeys();
    }

    /**
     * Runs synchronously on the calling thread. Room refuses main-thread queries unless the
     * database was built to allow them, so call this from a worker thread.
     */
    public Integer countUnusedKeyStat() {
        return qrdao.countQRKeysStat();
    }

    public LiveData<Integer> countAllKeys() {
        return qrdao.countAllQRKeys();
    }

    /**
     * The whole loop runs on a background thread. It reads the used keys synchronously, then
     * starts one deleteKey request per key without waiting for earlier ones to answer. A row is
     * deleted only inside that key's success callback, so a key the server does not confirm stays
     * in the table for a later run. TAG prefixes every log line.
     */
    public void deleteUsedKeys(final String TAG, final FragmentActivity activity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                QRModel[] models = qrdao.getUsedKeys();

                // An empty result means there is nothing to delete. Nothing is logged and no
                // request is sent.
                if (models.length != 0) {

                    for (final QRModel qrModel : models) {

                        Timber.d(TAG + "QR-deleteUsedKeys-Selected " + qrModel.toString());

                        deleteKey(activity, TAG, qrModel.getKey(), new ProcessData() {
                            @Override
                            public void successPostGetData(Object object) {
                                // delete() queues its own AsyncTask, so the row is removed some
                                // time after this callback returns.
                                delete(qrModel);

                                Timber.d(TAG + "QR-deleteUsedKeys-Deleted " + qrModel.toString());

                            }

                            @Override
                            public void errorPostGetData(Object object) {
                                Timber.d(TAG + "QR-deleteUsedKeys-Deleted Error" + qrModel.toString());

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The cutoff is the current time in epoch milliseconds. loadQRKeys stores expiry as
     * Date.getTime() of the parsed expiresAt, which uses the same unit, so the DAO can compare the
     * two values directly.
     */
    public LiveData<QRModel> firstKeyNotExpired() {

        long date = new Date().getTime();

        return qrdao.firstNotExpired(date);
    }

    public void deleteAll() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                qrdao.deleteAll();
            }
        });
    }

    /**
     * Requests the key set for the device id held by PrefHandler. listener may be null; every call
     * to it is guarded.
     */
    public void loadQRKeys(final FragmentActivity activity, final String TAG, ProcessData listener) {
        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.QR))
            return;


        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        serviceCallBack.fetchWithQR(activity, "fetchWithQR", PrefHandler.getDeviceId(activity), new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {

                Timber.d(TAG + "SUCCESS_POSTGET_DATA - GET_QR");

                Gson gson = new Gson();
                // Gson reads an untyped Map with JSON objects as LinkedTreeMap and numbers as
                // Double, which is why the later casts work. The reply must carry a boolean
                // success field.
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                Boolean isSuccess = (Boolean) map.get("success");

                if (isSuccess) {
                    // The data object is written back to JSON and parsed again to get a plain Map.
                    // Its qr entry is a list of groups, each holding aes, iv and a keys list.
                    LinkedTreeMap<String, Object> dataList = (LinkedTreeMap<String, Object>) map.get("data");
                    String dataMap = gson.toJson(dataList);
                    Map<String, Object> qrMap = gson.fromJson(dataMap, Map.class);
                    List<Map<String, Object>> monthList = (List<Map<String, Object>>) qrMap.get("qr");

                    // When qr is an empty list, nothing is stored and no listener method runs.
                    if (monthList.size() > 0) {

                        for (Map<String, Object> monthContent : monthList) {

                            Timber.d(TAG + "successPostGetData - MapContent");

                            String aes = (String) monthContent.get("aes");
                            String iv = (String) monthContent.get("iv");

                            // Each group overwrites the values stored by the group before it. With
                            // several groups, the last group's aes and iv are the ones left in
                            // preferences.
                            PrefHandler.setAES(aes, activity);
                            PrefHandler.setIV(iv, activity);

                            List<Object> keys = (List<Object>) monthContent.get("keys");
                            List<QRModel> qrModels = new ArrayList<>();

                            if (keys.size() > 0) {

                                // Each entry becomes a new row. Its timestamp is the fetch time in
                                // milliseconds, its used flag is 0, and its expiry is expiresAt
                                // parsed with pattern yyyy-MM-dd and stored as epoch milliseconds.
                                for (Object content : keys) {

                                    QRModel qrModel = new QRModel();

                                    Map<String, Object> map1 = (Map<String, Object>) content;
                                    String key = (String) map1.get("key");
                                    String expiresAt = (String) map1.get("expiresAt");

                                    qrModel.setKey(key);
                                    qrModel.setTimestamp(new Date().getTime());
                                    qrModel.setUsed(0);
                                    qrModel.setExpired(FuncHelper.getDateFromStringWithFormat(expiresAt, "yyyy-MM-dd").getTime());

                                    qrModels.add(qrModel);
                                }

                                // Passes a view that covers every model built for this group. The
                                // insert happens later on the background executor.
                                insertAll(qrModels.subList(0, qrModels.size()));

                                // Success is reported once per group that has keys, so a reply
                                // with two such groups calls the listener twice. A group with an
                                // empty keys list reports an error carrying the raw reply.
                                if (listener != null) {
                                    listener.successPostGetData(null);
                                }
                            } else {
                                if (listener != null)
                                    listener.errorPostGetData(data.toString());
                            }
                        }

                    }

                } else {
                    if (listener != null)
                        listener.errorPostGetData(data.toString());
                }

            }

            @Override
            public void errorPostGetData(Object data) {
                // Logs the failure, then passes the raw error data on as a string.
                Timber.d(TAG + "ERROR_POSTGET_DATA - GET_ACCOUNT_PROFILE- " + data.toString());

                if (listener != null)
                    listener.errorPostGetData(data.toString());
            }

            // Returns false whatever the argument is.
            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Sends the data array to the payment endpoint. Any successful reply is reported as success
     * with null, and its content is not read. listener is called without a null check here, so
     * callers must pass one.
     */
    public void hitFetchQRPayment(final String TAG, final FragmentActivity activity, String[] data, final ProcessData listener) {
        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.QR))
            return;

        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        serviceCallBack.fetchWithQRPayment(activity, "fetchWithQRPayment", data, new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {
                listener.successPostGetData(null);
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - POST_QR_PAYMENT- " + data.toString());

                listener.errorPostGetData(data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Asks the service to delete a single key. A successful reply is parsed the same way as in
     * loadQRKeys: any keys it lists are inserted as new unused rows, and aes and iv are
     * overwritten.
     */
    public void deleteKey(final FragmentActivity activity, final String TAG, String key, final ProcessData listener) {
        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.QR))
            return;


        ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
        serviceCallBack.fetchDeleteKey(activity, "fetchDeleteKey", key, new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {

                Timber.d(TAG + "SUCCESS_POSTGET_DATA - DELETE_QR_KEY");

                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                Boolean isSuccess = (Boolean) map.get("success");

                // An empty qr list produces no callback at all, the same as in loadQRKeys.
                if (isSuccess) {
                    LinkedTreeMap<String, Object> dataList = (LinkedTreeMap<String, Object>) map.get("data");
                    String dataMap = gson.toJson(dataList);
                    Map<String, Object> qrMap = gson.fromJson(dataMap, Map.class);
                    List<Map<String, Object>> monthList = (List<Map<String, Object>>) qrMap.get("qr");

                    if (monthList.size() > 0) {

                        for (Map<String, Object> monthContent : monthList) {

                            Timber.d(TAG + "successPostGetData - MapContent");

                            String aes = (String) monthContent.get("aes");
                            String iv = (String) monthContent.get("iv");

                            PrefHandler.setAES(aes, activity);
                            PrefHandler.setIV(iv, activity);

                            List<Object> keys = (List<Object>) monthContent.get("keys");
                            List<QRModel> qrModels = new ArrayList<>();

                            // Unlike loadQRKeys, an empty key list is still reported as a
                            // successful deletion here.
                            if (keys.size() > 0) {

                                for (Object content : keys) {

                                    QRModel qrModel = new QRModel();

                                    Map<String, Object> map1 = (Map<String, Object>) content;
                                    String key = (String) map1.get("key");
                                    String expiresAt = (String) map1.get("expiresAt");

                                    qrModel.setKey(key);
                                    qrModel.setTimestamp(new Date().getTime());
                                    qrModel.setUsed(0);
                                    qrModel.setExpired(FuncHelper.getDateFromStringWithFormat(expiresAt, "yyyy-MM-dd").getTime());

                                    qrModels.add(qrModel);
                                }

                                insertAll(qrModels.subList(0, qrModels.size()));

                                if (listener != null) {
                                    listener.successPostGetData(null);
                                }
                            } else {
                                if (listener != null)
                                    listener.successPostGetData(null);
                            }
                        }

                    }

                } else {
                    if (listener != null)
                        listener.errorPostGetData(data.toString());
                }

            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - DELETE_QR_KEY- " + data.toString());

                // The error body must be JSON with an errors object whose messages field is a
                // string. The errors object is written back to JSON and parsed again to reach that
                // field.
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                boolean isSuccess = (Boolean) map.get("success");
                LinkedTreeMap<String, Object> error = (LinkedTreeMap<String, Object>) map.get("errors");
                String jsonParse = gson.toJson(error);
                Map<String, Object> errorMap = gson.fromJson(jsonParse, Map.class);
                String message = (String) errorMap.get("messages");

                if (listener != null) {
                    // This server message is treated as a successful deletion
                    if (message.equalsIgnoreCase("Data was not successfully deleted.")) {
                        listener.successPostGetData(null);
                    } else {
                        listener.errorPostGetData(data.toString());
                    }
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Holds the DAO it was given and deletes on AsyncTask's background thread.
     */
    private class DeleteQRKeyAsyncTask extends AsyncTask<QRModel, Void, Void> {
        private final QRDAO qrDAO;

        public DeleteQRKeyAsyncTask(QRDAO qrDAO) {
            this.qrDAO = qrDAO;
        }

        @Override
        protected Void doInBackground(QRModel... qrModels) {
            // Only the first argument is used. delete() always passes exactly one model.
            qrDAO.delete(qrModels[0]);
            return null;
        }
    }
}
