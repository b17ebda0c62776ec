/*
 * Static entry points fetch parking facilities from the remote service and hand the results to a
 * ProcessData listener. Every method first checks that the PARKING product is active in
 * ProductConfig. When that check fails, no request is sent and the listener is never called. The
 * list call parses the reply's data array field by field into Facility objects. The detail and
 * reservation calls let Gson bind the whole reply to a single Facility.
 */
package com.solrobex.buildvariants.controller;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.model.Facility;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class FacilityController {

    public static void getFacilities(final String TAG, FragmentActivity mActivity, final ProcessData listener) {
        Timber.d("getFacilities before in");
        // Both conditions must hold: a non-empty stored balance and an active PARKING product.
        // Otherwise the method ends silently, with no request and no callback.
        if (!PrefHandler.getUserBalance(mActivity).isEmpty() && ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.PARKING)) {
            Timber.d("getFacilities in");
            new ServiceCallBack(mActivity).getFacilities(mActivity, "getFacilities", "list", new ServicesListener() {

                @Override
                public void successPostGetData(Object response) {
                    Timber.d(TAG + "SUCCESS_POST_DATA - getFacilities - " + response.toString());
                    List<Facility> facilityList = new ArrayList<>();
                    // An untyped Gson parse gives numbers as Double and objects as maps. That is
                    // why latitude, longitude and price are cast to Double below, and a price of 5
                    // arrives as 5.0.
                    Map<String, Object> mapData = new Gson().fromJson(response.toString(), Map.class);
                    // data must be a JSON array of objects. name and address must be strings or
                    // null.
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) mapData.get("data");
                    if (dataList.size() > 0) {
                        for (Map<String, Object> data : dataList) {
                            Facility facility = new Facility();
                            // An id of 12 arrives as 12.0 and is written back as "12". A missing
                            // id becomes "null".
                            Object id = data.get("id");
                            facility.setId(id instanceof Double
                                    ? BigDecimal.valueOf((Double) id).stripTrailingZeros().toPlainString()
                                    : String.valueOf(id));
                            facility.setName((String) data.get("name"));
                            facility.setAddress((String) data.get("address"));
                            facility.setLatitude((Double) data.get("latitude"));
                            facility.setLongitude((Double) data.get("longitude"));
                            facility.setPrice((Double) data.get("price"));
                            Timber.d(facility.toString());
                            facilityList.add(facility);
                        }
                    }
                    // An empty result is reported as an error carrying the raw reply. For example,
                    // {"data": []} calls errorPostGetData with that text rather than delivering an
                    // empty list.
                    if (facilityList.size() > 0) {
                        if (listener != null) {
                            listener.successPostGetData(facilityList);
                        }
                    } else {
                        if (listener != null) {
                            listener.errorPostGetData(response.toString());
                        }
                    }
                }

                @Override
                public void errorPostGetData(Object response) {
                    Timber.d(TAG + "ERROR_POSTGET_DATA - getFacilities- " + response.toString());
                    // The failure text goes straight to the listener after logging.
                    listener.errorPostGetData(response.toString());
                }

                @Override
                public boolean verifyDataNonNullOrZero(boolean responseNull) {
                    return false;
                }
            });
        }
    }

    /**
     * Only the product check applies here, not the balance check used by getFacilities. The id is
     * sent to the service unchanged.
     */
    public static void getFacilityById(final String TAG, FragmentActivity mActivity, String id, final ProcessData listener) {
        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.PARKING)) {
            return;
        }

        new ServiceCallBack(mActivity).getFacilityDetail(mActivity, "getFacilityDetail", id, new ServicesListener() {

            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POST_DATA - getFacilityDetail - " + response.toString());
                // Gson binds the whole reply to Facility's fields by name. The reply is read at
                // top level, not under a data key as in getFacilities.
                Facility facilityList = new Gson().fromJson(response.toString(), Facility.class);
                if (listener != null) {
                    listener.successPostGetData(facilityList);
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - getFacilityDetail- " + response.toString());
                listener.errorPostGetData(response.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }

    /**
     * params is forwarded unchanged to the reservation operation. The reply is bound to a Facility
     * the same way as getFacilityById.
     */
    public static void getReservation(final String TAG, FragmentActivity mActivity, String params[], final ProcessData listener) {
        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.PARKING)) {
            return;
        }
        new ServiceCallBack(mActivity).reservation(mActivity, "reservation", params, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POST_DATA - reservation - " + response.toString());
                Facility facilityList = new Gson().fromJson(response.toString(), Facility.class);
                if (listener != null) {
                    listener.successPostGetData(facilityList);
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - reservation- " + response.toString());
                listener.errorPostGetData(response.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }
        });
    }
}
