/*
 * Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served; the served
 * opensdk uses another package): a request sent to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
