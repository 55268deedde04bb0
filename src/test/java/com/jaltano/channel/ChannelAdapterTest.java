/*
 * Checks that ChannelAdapter's getLoginResult, given login data with a sid but no uid, calls back
 * with that sid, a null uid and state 1.
 */
package com.jaltano.channel;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

    @Test
    public void channelLoginWithoutAUidFailsWithCode1() throws Exception {
        final StringBuilder result = new StringBuilder();
        // The callback joins sid, uid and state with spaces, so "s", null and 1 become "s null 1".
        new ChannelAdapter(null).getLoginResult(RuntimeEnvironment.getApplication(), 0, new JSONObject().put("sid", "s"),
                (sid, uid, state, msg) -> result.append(sid).append(' ').append(uid).append(' ').append(state));
        assertEquals("s null 1", result.toString());
    }
}
