package com.jaltano.sdk.network;

/**
 * The server's reply: {"ret": "1" on success else an error number, "msg": text, "content": data}.
 */
public class BaseResponse<T> {
    public String ret;
    public String msg;
    public T content;
}
