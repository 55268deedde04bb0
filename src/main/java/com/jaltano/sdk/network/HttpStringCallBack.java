/*
 * Applies the same ret check as HttpCallBack but hands onSuccess the whole raw JSON string instead
 * of typed content, so no generic type lookup is needed.
 */
package com.jaltano.sdk.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltano.sdk.utils.StringUtils;

import java.io.IOException;

/**
 * 请求成功时直接回调服务器返回的原始字符串
 */

public abstract class HttpStringCallBack extends HttpCallBack<String> {
    @Override
    public void onResponse(String data) throws IOException {
        if (!StringUtils.isEmpty(data)) {

            try {
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                if (response == null) {
                    onError(null, 200, "数据为空");
                } else if (response.ret.equals(getSuccessCode())) {
                    // The full envelope, not just content, is passed on; ret only chooses between
                    // onSuccess and onError.
                    onSuccess(data, Integer.parseInt(getSuccessCode()), response.msg);
                } else {
                    try {
                        onError(null, Integer.parseInt(response.ret), response.msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        onError(null, -1, "返回码有误");
                    }
                }
            } catch (JsonSyntaxException e) {
                onError(null, -1, "获取解析错误");
            }
        } else {
            onError(null, 200, "数据为空");
        }
    }
}
