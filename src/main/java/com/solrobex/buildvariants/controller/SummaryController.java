/*
 * Fetches monthly summary data through ServiceCallBack and turns the JSON replies into Summary,
 * SummaryMonth and TransactionModel objects for a ProcessData listener. Each method parses the
 * reply with Gson into untyped maps, checks the success flag, then writes nested objects back to
 * JSON and parses them again to walk into them. On success the listener gets a Summary, a list of
 * SummaryMonth, or null; on failure it gets the raw reply text. getTotalMonth is the only method
 * here that first checks whether a product is active.
 */
package com.solrobex.buildvariants.controller;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.model.Summary;
import com.solrobex.buildvariants.model.SummaryMonth;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.ProductConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SummaryController {

    /**
     * Fetches the summary for the given month and delivers a Summary that includes its transaction
     * list. errorPostGetData calls listener without a null check.
     */
    public static void summaryByMonth(final String      TAG,
                                      final FragmentActivity activity,
                                      final String          month,
                                      final ProcessData listener) {

                              ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
                              serviceCallBack.getSummaryByMonth(activity, "getSummaryByMonth", month, new ServicesListener() {
                                  @Override
                                  public void successPostGetData(Object data) {

                                      Timber.d(TAG + "SUCCESS_POSTGET_DATA - summaryByMonth - " + data.toString());

                                      Gson gson = new Gson();
                                      Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                                      Boolean isSuccess = (Boolean) map.get("success");

                                      if (isSuccess) {
                                          // In this reply the Summary entry is a single object. In
                                          // listOfHist it is a list.
                                          LinkedTreeMap<String, Object> dataList = (LinkedTreeMap<String, Object>) map.get("data");
                                          String dataMap = gson.toJson(dataList);
                                          Map<String, Object> summaryMap = gson.fromJson(dataMap, Map.class);
                                          String summaryDateToJson = gson.toJson(summaryMap.get("Summary"));
                                          Map<String, Object> map1 =
                                                  gson.fromJson(summaryDateToJson, Map.class);

                                          Summary summary = new Summary();
                                          // The casts need each field to be a JSON string or
                                          // absent. A number or boolean in any of these fields
                                          // throws ClassCastException.
                                          summary.setUserId((String) map1.get("userId"));
                                          summary.setMonth((String) map1.get("month"));
                                          summary.setPersonal((String) map1.get("personal"));
                                          summary.setPersonalAmount((String) map1.get("personalAmount"));
                                          summary.setBusiness((String) map1.get("business"));
                                          summary.setBusinessAmount((String) map1.get("businessAmount"));

                                          List<Map<String, Object>> transactions =
                                                  (List<Map<String, Object>>) map1.get("transactions");
                                          List<TransactionModel> transactionModels = new ArrayList<>();
                                          // When the list is empty, the Summary still goes out,
                                          // with an empty transactions list.
                                          if (transactions.size() > 0) {

                                              for (Map<String, Object> monthContent : transactions) {

                                                  Timber.d(TAG + "successPostGetData - monthContent - " + monthContent);

                                                  TransactionModel model = new TransactionModel();
                                                  model.setTransactionId((String) monthContent.get("transactionId"));
                                                  model.setTag((String) monthContent.get("tag"));
                                                  model.setStatus((String) monthContent.get("status"));
                                                  model.setDescription((String) monthContent.get("description"));

                                                  // Gson parses every JSON number in an untyped map as
                                                  // Double, so this cast holds even when the amount
                                                  // has no fraction. The amount is stored as the
                                                  // formatted currency string, not as a number.
                                                  Double amount = (Double) monthContent.get("amount");
                                                  String formattedCurrency = FuncHelper.getFormattedCurrency(amount);

                                                  model.setAmount(formattedCurrency);
                                                  model.setTransactionTypes((String) monthContent.get(
                                                          "transactionTypes"));

                                                  String createdDate = (String) monthContent.get("createdDate");

                                                  // When createdDate is present, it is converted from
                                                  // UTC to local time with DATE_FORMAT_9. Otherwise
                                                  // createdAt is used unchanged, and it may be null.
                                                  if (createdDate == null) {
                                                      createdDate = (String) monthContent.get("createdAt");
                                                  } else {
                                                      createdDate = FuncHelper.convertUtcToLocal(createdDate,
                                                              FuncHelper.DATE_FORMAT_9);
                                                  }

                                                  model.setCreatedAt(createdDate);
                                                  transactionModels.add(model);
                                              }
                                          }

                                          summary.setTransactions(transactionModels);

                                          // Success carries the built Summary object, unlike the
                                          // other methods in this group, which pass null.
                                          if (listener != null)
                                              listener.successPostGetData(summary);
                                      } else {
                                          if (listener != null)
                                              listener.errorPostGetData(data.toString());
                                      }

                                  }

                                  @Override
                                  public void errorPostGetData(Object data) {
                                      Timber.d(TAG + "ERROR_POSTGET_DATA - summaryByMonth- " + data.toString());

                                      listener.errorPostGetData(data.toString());
                                  }

                                  @Override
                                  public boolean verifyDataNonNullOrZero(boolean available) {
                                      return false;
                                  }
                              });
    }

    /**
     * Fetches the summary history with an empty argument and delivers it as a list. Like the other
     * methods here, its error path calls listener without a null check.
     */
    public static void listOfHist(final String      TAG,
                                  final FragmentActivity location,
                                  final ProcessData listener) {

        ServiceCallBack serviceCallBack = new ServiceCallBack(location);
        serviceCallBack.getHistSummary(location, "getHistSummary", "", new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {

                Timber.d(TAG + "SUCCESS_POSTGET_DATA - listOfHist - " + data.toString());

                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                Boolean isSuccess = (Boolean) map.get("success");

                if (isSuccess) {
                    LinkedTreeMap<String, Object> dataList = (LinkedTreeMap<String, Object>) map.get("data");
                    String dataMap = gson.toJson(dataList);
                    Map<String, Object> summaryMap = gson.fromJson(dataMap, Map.class);
                    // Here Summary is a list of month objects, each read for its month, report and
                    // description strings.
                    List<Map<String, Object>> summary = (List<Map<String, Object>>) summaryMap.get("Summary");
                    List<SummaryMonth> models = new ArrayList<>();

                    if (summary.size() > 0) {
                        for (Map<String, Object> monthContent : summary) {

                            Timber.d(TAG + "successPostGetData - monthContent - " + monthContent);

                            SummaryMonth model = new SummaryMonth();
                            model.setMonth((String) monthContent.get("month"));
                            model.setReport((String) monthContent.get("report"));
                            model.setDescription((String) monthContent.get("description"));

                            models.add(model);
                        }
                    }

                    // The listener receives a List of SummaryMonth, which is empty when the reply
                    // lists no months.
                    if (listener != null)
                        listener.successPostGetData(models);
                } else {
                    if (listener != null)
                        listener.errorPostGetData(data.toString());
                }
            }

            @Override
            public void errorPostGetData(Object data) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - listOfHist- " + data.toString());

                listener.errorPostGetData(data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean available) {
                return false;
            }
        });
    }

    /**
     * Returns with no callback when the SUMMARY product is inactive. Otherwise it reads the same
     * Summary object as summaryByMonth for the given date.
     */
    public static void getTotalMonth(final String      TAG,
                                     final FragmentActivity activity,
                                     final String         date,
                                     final ProcessData listener) {

        if (!ProductConfig.getInstance().isActiveProduct(ProductConfig.ProductType.SUMMARY))
            return;

                              ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
                              serviceCallBack.getTotalMonthly(activity, "getTotalMonthly", date, new ServicesListener() {
                                  @Override
                                  public void successPostGetData(Object data) {

                                      Timber.d(TAG + "SUCCESS_POSTGET_DATA - getTotalMonth - " + data.toString());

                                      Gson gson = new Gson();
                                      Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                                      Boolean isSuccess = (Boolean) map.get("success");

                                      if (isSuccess) {
                                          LinkedTreeMap<String, Object> dataList = (LinkedTreeMap<String, Object>) map.get("data");
                                          String dataMap = gson.toJson(dataList);
                                          Map<String, Object> summaryMap = gson.fromJson(dataMap, Map.class);
                                          String summaryDateToJson = gson.toJson(summaryMap.get("Summary"));
                                          Map<String, Object> map1 =
                                                  gson.fromJson(summaryDateToJson, Map.class);

                                          // Fills only the six header fields. Transactions are
                                          // never read from this reply, so the Summary's
                                          // transaction list is left as the model initialises it.
                                          Summary summary = new Summary();
                                          summary.setUserId((String) map1.get("userId"));
                                          summary.setMonth((String) map1.get("month"));
                                          summary.setPersonal((String) map1.get("personal"));
                                          summary.setPersonalAmount((String) map1.get("personalAmount"));
                                          summary.setBusiness((String) map1.get("business"));
                                          summary.setBusinessAmount((String) map1.get("businessAmount"));


                                          if (listener != null)
                                              listener.successPostGetData(summary);
                                      } else {
                                          if (listener != null)
                                              listener.errorPostGetData(data.toString());
                                      }

                                  }

                                  @Override
                                  public void errorPostGetData(Object data) {
                                      Timber.d(TAG + "ERROR_POSTGET_DATA - getTotalMonth- " + data.toString());

                                      listener.errorPostGetData(data.toString());
                                  }

                                  @Override
                                  public boolean verifyDataNonNullOrZero(boolean available) {
                                      return false;
                                  }
                              });
    }

    /**
     * Sends the data array to the service. Inside the callbacks, data refers to the reply and
     * hides this parameter. Success carries null, and the reply's content beyond success is not
     * read.
     */
    public static void getSendSummaryByMonth(final String       TAG, final FragmentActivity activity, final String[] data, final ProcessData listener) {

                              ServiceCallBack serviceCallBack = new ServiceCallBack(activity);
                              serviceCallBack.getSendSummaryByMonth(activity, "getSendSummaryByMonth", data, new ServicesListener() {
                                  @Override
                                  public void successPostGetData(Object data) {

                                      Timber.d(TAG + "SUCCESS_POSTGET_DATA - getSendSummaryByMonth - " + data.toString());

                                      Gson gson = new Gson();
                                      Map<String, Object> map = gson.fromJson(data.toString(), Map.class);
                                      Boolean isSuccess = (Boolean) map.get("success");

                                      // The reply must carry a boolean success field. A false
                                      // value passes the raw reply text on as the error.
                                      if (isSuccess) {
                                          if (listener != null)
                                              listener.successPostGetData(null);
                                      } else {
                                          if (listener != null)
                                              listener.errorPostGetData(data.toString());
                                      }

                                  }

                                  @Override
                                  public void errorPostGetData(Object data) {
                                      Timber.d(TAG + "ERROR_POSTGET_DATA - getSendSummaryByMonth- " + data.toString());

                                      listener.errorPostGetData(data.toString());
                                  }

                                  @Override
                                  public boolean verifyDataNonNullOrZero(boolean available) {
                                      return false;
                                  }
                              });
    }


}
