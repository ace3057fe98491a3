/*
 * Stand-in for the old WeChat SDK's PayResp (com.tencent.mm.sdk, not served): the answer to a
 * PayReq. In this build errCode is never ERR_OK (see IWXAPI).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
