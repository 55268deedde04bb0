// Stand-in for ByteDance AppLog's EventUtils (outside code): the standard register and purchase
// events, reported through TeaAgent.
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standard AppLog events; they need TeaAgent.init first.
 */
public class EventUtils {

    public static void setRegister(String method, boolean isSuccess) {
        try {
            JSONObject params = new JSONObject();
            params.put("method", method);
            params.put("is_success", isSuccess);
            TeaAgent.onEvent("register", params);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            JSONObject params = new JSONObject();
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_number", contentNumber);
            params.put("payment_channel", paymentChannel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("currency_amount", currencyAmount);
            TeaAgent.onEvent("purchase", params);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
