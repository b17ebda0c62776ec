/*
 * Fetches product feature flags from a remote service and answers whether a given product is
 * active. loadValues must run first: it sets the context, rebuilds the static products list from
 * the response and saves each flag to preferences under the product name. isActiveProduct then
 * searches that list and falls back to the saved preference, so flags saved on an earlier run
 * still apply before the fetch returns.
 */
package com.solrobex.buildvariants.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.model.Product;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductConfig {

    /**
     * Lazily created single instance; every caller of getInstance shares it, along with the static
     * products list.
     */
    private static ProductConfig instance;
    private static ArrayList<Product> products = new ArrayList<>();
    private Context context;

    /**
     * The toString values must match the product names sent by the service, compared ignoring
     * case; for example, PARKING matches a product named "parking".
     */
    public enum ProductType {
        REQUEST_TOLL {
            public String toString() {
                return "Request toll tag (Fullfilment)";
            }
        },
        QR {
            public String toString() {
                return "Qr Code";
            }
        },
        PARKING {
            public String toString() {
                return "Parking";
            }
        },
        SUMMARY {
            public String toString() {
                return "Summary statement";
            }
        }

    }

    private final String TAG = this.getClass().getName() + "- config - ";

    public static ProductConfig getInstance() {
        if (instance == null)
            instance = new ProductConfig();
        return instance;
    }

    public void loadValues(FragmentActivity activity, ProcessData processData) {
        context = activity.getApplicationContext();
        // The list is cleared before the request, so until the response arrives isActiveProduct
        // answers from preferences alone.
        products = new ArrayList<>();
        new ServiceCallBack(activity).getProductsConfig(activity, "getProductsConfig",
                "products-config", new ServicesListener() {
                    @Override
                    public void successPostGetData(Object data) {
                        Timber.d(TAG + "SUCCESS_POSTGET_DATA - getProductsConfig - " + data.toString());
                        Map<String, Object> responseMap = new Gson().fromJson(data.toString(), Map.class);
                        // Products are read only when success is true, but processData is told of
                        // success below in either case.
                        if ((boolean) responseMap.get("success")) {
                            LinkedTreeMap<String, Object> dataNode = (LinkedTreeMap<String, Object>)responseMap.get("data");
                            @SuppressWarnings("unchecked") final Map<String, Object> mapContent = new Gson().fromJson(new Gson().toJson(dataNode), Map.class);
                            List<Map<String, Object>> list = (List<Map<String, Object>>) mapContent.get("productsConfig");
                            if (list.size() > 0)
                                for (Map<String, Object> map : list) {
                                    Timber.d(TAG  + "successPostGetData - getProductsConfig - MapContent - " + mapContent);
                                    Product product = new Product();
                                    product.setId((String) map.get("id"));
                                    product.setProduct((String) map.get("product"));
                                    // Gson parses every JSON number into a Double, so status
                                    // arrives as, for example, 1.0, and only exactly 1 counts as
                                    // active.
                                    product.setStatus((double) map.get("status") == 1);
                                    // The flag is saved under the product's name so
                                    // isActiveProduct can answer from preferences on a later
                                    // start.
                                    PrefHandler.setValueBoolean(activity, product.getProduct(), product.isStatus());
                                    products.add(product);

                                }
                        }

                        // Reached whether or not success was true; failures reach processData only
                        // through errorPostGetData.
                        processData.successPostGetData(null);
                    }

                    @Override
                    public void errorPostGetData(Object data) {
                        Timber.d(TAG + "Error_POSTGET_DATA - getProductsConfig - " + data.toString());
                        processData.errorPostGetData(null);
                    }

                    @Override
                    public boolean verifyDataNonNullOrZero(boolean isBloquedEventHandler) {
                        return false;
                    }
                });
    }

    /**
     * Example: with products [{product:"Qr Code", status:false}], QR first finds false in the list
     * and then reads the preference saved under "Qr Code", which loadValues also set to false. A
     * product missing from the list is decided by the preference alone.
     */
    public boolean isActiveProduct(ProductType product) {
        boolean status = false;
        for (Product prod : products) {
            if (prod.getProduct().equalsIgnoreCase(product.toString())) {
                status = prod.isStatus();
                break;
            }
        }
        if (!status)
            status = PrefHandler.getValueBoolean(context, product.toString());

        Timber.d(TAG + " " + product + " " + status);
        return status;
    }
}
