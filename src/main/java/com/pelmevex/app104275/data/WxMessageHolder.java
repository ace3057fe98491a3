/*
 * Wraps one WeChat SDK BaseResp response; it is set at construction and returned as the same
 * reference.
 */
package com.pelmevex.app104275.data;

public class WxMessageHolder {
    private com.tencent.mm.sdk.modelbase.BaseResp message;

    public WxMessageHolder(com.tencent.mm.sdk.modelbase.BaseResp message) {
        this.message = message;
    }

    public com.tencent.mm.sdk.modelbase.BaseResp getMessage() {
        return message;
    }
}
