/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served), made by
 * WXAPIFactory. There is no WeChat app here, so WeChat Pay always answers unpaid: sendReq(PayReq)
 * hands a PayResp with errCode ERR_COMM to the app's <package>.wxapi.WXPayEntryActivity (started as
 * WeChat would start it; the activity passes its intent to handleIntent) and returns true, or
 * returns false when the app declares no such activity. isWXAppInstalled() is false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
