package com.pelmevex.app104275.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.data.WxMessageHolder;
import com.pelmevex.app104275.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands the result of a payment started by PayActivity to this screen (the SDK's fixed
 * name <package>.wxapi.WXPayEntryActivity). The answer goes on the bus as WxMessageHolder, which
 * PayActivity reads; the screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp errCode = " + resp.errCode);
        MyApplication.getBus().post(new WxMessageHolder(resp));
    }
}
