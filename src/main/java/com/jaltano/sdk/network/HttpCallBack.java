/*
 * Turns a JSON response string into typed callbacks. The envelope is first parsed as BaseResponse
 * and its ret is compared with getSuccessCode(); on a match, the text is parsed again into
 * BaseResponse<T> so onSuccess gets typed content. Other ret values, empty input and malformed
 * JSON become onError calls with a null payload.
 */
package com.jaltano.sdk.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltano.sdk.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class HttpCallBack<T> {

    public HttpCallBack() {
    }

    public abstract void onSuccess(T t, int ret, String msg);

    public void onError(T t, int ret, String msg) {
    }

    /**
     * 服务器请求成功时返回的ret，不同返回码标志不同请求状态
     */
    protected String getSuccessCode() {
        // Subclasses may override this to accept another success code; it must parse as an int,
        // since it reaches onSuccess through Integer.parseInt.
        return "1";
    }

    public void onResponse(String data) throws IOException {
        if (!StringUtils.isEmpty(data)) {

            try {
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                if (response == null) {
                    onError(null, 200, "数据为空");
                } else if (response.ret.equals(getSuccessCode())) {
                    if (response.content instanceof ArrayList) {
                        // T is read from the generic superclass, so this works only when the
                        // callback class directly extends HttpCallBack with a concrete type
                        // argument, as in new HttpCallBack<User>() {}; otherwise the cast to
                        // ParameterizedType fails.
                        BaseResponse<T> baseResponse = gson.fromJson(data,
                                new ParameterizedTypeImpl(BaseResponse.class, new Type[]{
                                        ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                                }));
                        onSuccess(baseResponse.content, Integer.parseInt(getSuccessCode()), baseResponse.msg);
                    } else {
                        BaseResponse<T> baseResponse = gson.fromJson(data,
                                new ParameterizedTypeImpl(BaseResponse.class, new Type[]{
                                        ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                                }));
                        onSuccess(baseResponse.content, Integer.parseInt(getSuccessCode()), baseResponse.msg);
                    }
                } else {
                    try {
                        // Example: ret "0" gives onError(null, 0, msg), while a non-numeric ret
                        // such as "x" falls through to the -1 error below.
                        onError(null, Integer.parseInt(response.ret), response.msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        onError(null, -1, "返回码有误");
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onError(null, -1, "获取解析错误");
            }
        } else {
            onError(null, 200, "数据为空");
        }
    }
}
