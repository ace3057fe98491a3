/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not served): WeChat's answer to
 * a request, delivered through IWXAPI.handleIntent to the app's IWXAPIEventHandler. errCode is
 * ErrCode.ERR_OK (0) on success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
