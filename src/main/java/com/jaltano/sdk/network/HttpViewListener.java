package com.jaltano.sdk.network;

/**
 * Request state for the UI: start, success and failure of a BnHttpHelper request.
 */
public interface HttpViewListener {

    void start();

    void sucess();

    void fail();
}
