/*
 * Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not served): a WeChat Pay order
 * to pay, as the app's server prepared it. Sent with IWXAPI.sendReq; in this build it is never
 * paid (see IWXAPI).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean checkArgs() {
        return appId != null && !appId.isEmpty() && partnerId != null && !partnerId.isEmpty()
                && prepayId != null && !prepayId.isEmpty() && sign != null && !sign.isEmpty();
    }
}
