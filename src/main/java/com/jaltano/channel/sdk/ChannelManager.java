package com.jaltano.channel.sdk;

import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.utils.ManifestUtils;

/**
 * Names the channel this build is for.
 */
public class ChannelManager {

    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * The manifest meta-data "JUNHAI Channel", read on each call ("" when absent).
     */
    public String getChannel() {
        return ManifestUtils.get(SdkInfo.XML_BN_CHANNEL);
    }
}
