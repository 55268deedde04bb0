/*
 * Callback for a CSMasterSDK account switch. A success sends Lua sdkBackSwitchAccount with status
 * 2. Among failures, only error -1000103 does the same, matching how LoginCallback handles that
 * code, and other errors send nothing.
 */
package com.game.sdk;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.game.core.GameHelper;

class SwitchAccountCallback implements CSMasterCallBack<CSMasterGotUserInfo> {

   @Override
   public void onSuccess(CSMasterGotUserInfo userInfo) {
      GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
   }

   @Override
   public void onFailed(CSMasterErrorInfo errorInfo) {
      switch (errorInfo.getErrorCode()) {
         case -1000103:
            GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
            break;
      }
   }
}
