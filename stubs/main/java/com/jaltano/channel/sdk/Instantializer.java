// Stand-in for the channel SDK's entry class (outside code: the channel's own sign-in and billing
// service): IBnSdk loads it by reflection and calls instantialize().
package com.jaltano.channel.sdk;

import com.jaltano.channel.ChannelAdapter;
import com.jaltano.channel.ChannelSdk;

/**
 * Creates the channel SDK: the adapter over the local channel service.
 */
public class Instantializer {

    public static ChannelSdk instantialize() {
        return new ChannelAdapter(new LocalChannelAPI());
    }
}
