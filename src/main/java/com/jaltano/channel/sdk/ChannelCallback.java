package com.jaltano.channel.sdk;

import org.json.JSONObject;

/**
 * Result of a channel SDK call: a state code and its data (at least "msg").
 */
public interface ChannelCallback {

    void onFinished(int code, JSONObject object);
}
