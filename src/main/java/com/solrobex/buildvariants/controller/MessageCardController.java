/*
 * Fetches the message-card settings from the remote service and keeps the result in the static
 * DataStatic.messageCard. No listener is involved, so callers read that field after the reply
 * arrives. The reply is parsed with org.json. The card is assigned only after every field has been
 * read, so a failed call or parse leaves the previous card in place. The nested MessageType enum
 * supplies two constants whose text matches their names.
 */
package com.solrobex.buildvariants.controller;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.solrobex.buildvariants.model.MessageCard;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.utils.DataStatic;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MessageCardController {

    private final String TAG = getClass().getName();

    public static void getMessages(final String TAG, FragmentActivity mActivity) {
        // The request goes through getProductsConfig with the operation name "getMessagesCard" and
        // the literal "messages-card-control".
        new ServiceCallBack(mActivity).getProductsConfig(mActivity, "getMessagesCard", "messages-card-control", new ServicesListener() {

            @Override
            public void successPostGetData(Object response) {
                String sResponse = response.toString();
                Timber.d(TAG + "SUCCESS_POSTGET_DATA -getMessages- " + sResponse);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(sResponse);
                    // getBoolean throws JSONException if "success" is missing or not a boolean.
                    // The catch below then leaves the stored card unchanged.
                    boolean success = jsonObject.getBoolean("success");

                    if (success) {
                        MessageCard messageCard;
                        JSONObject data = jsonObject.getJSONObject("data");
                        // data and data.messageCardControl must both be JSON objects. Each get
                        // below also throws when its key is absent, which aborts before the card
                        // is stored.
                        JSONObject messageCardJSONObject = data.getJSONObject("messageCardControl");
                        messageCard = new MessageCard();
                        // org.json keeps integers as Integer, so an id of 7 becomes "7" with no
                        // decimal part.
                        messageCard.setId(String.valueOf(messageCardJSONObject.get("id")));
                        // A JSON null value becomes null and any other value becomes its text.
                        messageCard.setAlias(textOrNull(messageCardJSONObject.get("alias")));
                        messageCard.setIcon(textOrNull(messageCardJSONObject.get("icon")));
                        messageCard.setDetail(textOrNull(messageCardJSONObject.get("detail")));
                        messageCard.setMessage(textOrNull(messageCardJSONObject.get("message")));
                        messageCard.setTitle(textOrNull(messageCardJSONObject.get("title")));
                        // The static field is replaced as a whole only once all six fields are
                        // set; a "success": false reply skips this entirely.
                        DataStatic.messageCard = messageCard;

                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; nothing else learns of them.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA -getMessages- " + response.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean responseNull) {
                return false;
            }

        });
    }

    /**
     * Maps org.json's NULL sentinel to a Java null. For example, "title": null stores null, while
     * "title": 3 stores "3".
     */
    private static String textOrNull(Object value) {
        return JSONObject.NULL.equals(value) ? null : String.valueOf(value);
    }

    /**
     * Each constant's toString returns the same text as its name, so "CONGRATS" and "WELCOME"
     * compare directly against strings.
     */
    public enum MessageType {
        CONGRATS {
            @Override
            public String toString(){
                return "CONGRATS";
            }
        },
        WELCOME {
            @Override
            public String toString() {
                return "WELCOME";
            }
        };
    }
}
