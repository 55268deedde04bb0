package prj.iyinghun.platform.sdk.manager;

import android.content.Context;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.utils.ManifestUtils;

/**
 * The platform's channel settings, read from the manifest meta-data and the server init data.
 */
public class ChannelManager {

    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * True when the manifest's IS_GDT_SDK is "true".
     */
    public boolean isGdtSdk(Context context) {
        return "true".equals(ManifestUtils.get(context, BnConstant.IS_GDT_SDK));
    }

    /**
     * The manifest's YH_CHANNEL_ID ("" when absent).
     */
    public String getOldChannelID() {
        return ManifestUtils.get(SdkInfo.XML_BN_CHANNEL_ID);
    }

    /**
     * 1 when the server init data asks for client-side GDT purchase reports (gdt_report "1"),
     * else 0.
     */
    public int getIsOpenGdtBuy() {
        return "1".equals(BnSdkData.getInstance().getInitData().gdt_report) ? 1 : 0;
    }
}
