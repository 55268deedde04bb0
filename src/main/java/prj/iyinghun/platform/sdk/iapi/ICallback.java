package prj.iyinghun.platform.sdk.iapi;

import org.json.JSONObject;

/**
 * Result callback of the platform interface: a state code and its data.
 */
public interface ICallback {

    void onFinished(int retCode, JSONObject data);
}
