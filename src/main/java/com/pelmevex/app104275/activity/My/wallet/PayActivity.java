/*
 * Runs the checkout for a single order: it loads the order's payment details, lets the user pick a
 * payment method, and then settles the order with the server's own payment or by handing off to
 * the Alipay or WeChat SDK. PayAdapter is given the activity's Handler. The Alipay worker thread
 * posts its result back through that Handler, and WeChat results and address changes arrive as
 * event-bus callbacks. Every outcome is reported to the server, shown through string resources
 * and, for success or exit, posted on the bus as a ChatSummary. The id read from the "pay_info"
 * extra is the order id in every server call.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.My.adapter.PayAdapter;
import com.pelmevex.app104275.config.AlipayResult;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.WxMessageHolder;
import com.pelmevex.app104275.data.AddressHolder;
import com.pelmevex.app104275.data.chat2.ChatSummary;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.entity.reward.AddressCancelEvent;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.entity.wallet.PayInfoEntity;
import com.pelmevex.app104275.entity.wallet.PayResultEntity;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.PayPwdEditText;
import com.pelmevex.app104275.wedgit.dialog.PayPwdDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Expects the "pay_info" extra to be a positive order id; anything else closes the screen right
 * after it opens.
 */
public class PayActivity extends BaseActivity {

    private static final String TAG = PayActivity.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Order id taken from the "pay_info" extra, despite the name; it is passed to every ShopApi
     * call and stored as the message count of the posted ChatSummary.
     */
    private int payType;
    /**
     * Id of the selected shipping address, with 0 meaning none; it is sent with every payOrder
     * request.
     */
    private int addressId = 0;
    private SendPacketEntity redPacket;
    /**
     * tag and functionName start from the launching intent, but a successful red-packet send
     * replaces them before the success ChatSummary is built.
     */
    private String tag;
    private String functionName;

    Toolbar toolBar;

    private PayPwdDialog payPwdDialog;
    private ConfirmDialog confirmDialog;
    private PayHandler handler = new PayHandler(this);
    private PayAdapter adapter;

    private ShopApi<PayInfoEntity> payInfoRequest;
    private ShopApi<PayResultEntity> payResultRequest;
    private ShopApi<BaseResultEntity> apiRequest;
    private ShopApi<BaseResultEntity> cancelRequest;
    private ProgressDialog progressDialog;
    private IWXAPI wxApi;
    private LinearLayoutManager layoutManager;
    /**
     * When true, suppresses the success toast, leaving the result to the posted ChatSummary.
     */
    private boolean fromJs = false;

    @Override
    protected void initView() {

    }

    /**
     * Order matters here: clearCurrentActivity looks up the toolbar and RecyclerView, so it must
     * run before the toolbar insets and the adapter setup that use them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        MyApplication.getBus().register(this);
        apiRequest = new ShopApi<>();
        clearCurrentActivity();
        toolBar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();

        if (getIntent() != null) {
            payType = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            if (getIntent().hasExtra("red_packet_entity")) {
                redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
            }
        }

        // A missing or non-positive order id ends the activity before any request is made. The bus
        // registration above is still undone in onDestroy.
        if (payType <= 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        loadPayInfo();
        if (loadingView != null) {
            loadingView.showLoading();
        }

        // The WeChat API object is created only after the order id check passes, and it is used
        // later only if WeChat payment is chosen.
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * Despite its name, this only binds the view fields from the layout.
     */
    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Builds the list and passes the shared handler to PayAdapter.
     */
    private void loadGlobalAd() {
        adapter = new PayAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Message codes 0–3 choose a payment method, and code 4 carries the Alipay result map sent by
     * the startAlipay worker thread.
     */
    private class PayHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PayActivity activity = activityRef.get();
            // Once the activity is gone or finishing, all queued messages are dropped so that no
            // payment starts on a dead screen.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            String password = "";
            switch (msg.what) {
                // Code 0 submits with type 8, which leads to the Alipay SDK in handlePayResult.
                // Code 1 checks the network first and then submits type 4, which leads to WeChat.
                case 0:
                    submitPay(8, password);
                    break;
                case 1:
                    if (!ScreenUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    submitPay(4, password);
                    break;
                // Password payment: the amount text from the adapter must parse as a float. For
                // example, "12.50" shows 12.5 in the dialog, while "" or "abc" shows a toast and
                // stops.
                case 2:
                    float amount;
                    try {
                        String amountText = adapter.getAmount();
                        amount = Float.parseFloat(amountText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (payPwdDialog == null) {
                        payPwdDialog = new PayPwdDialog(context);
                    }
                    payPwdDialog.setAmount(amount);
                    // The listener is set again on every show, replacing the last one. The typed
                    // password is encrypted before it is sent as type 2.
                    payPwdDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String text) {
                            payPwdDialog.dismiss();
                            String password = ScreenUtil.encryptPassword(text);
                            submitPay(2, password);
                        }
                    });
                    payPwdDialog.show();

                    break;
                // Type 3 submits with type 1. Like type 2, it needs no external SDK, so a
                // successful response counts as paid straight away.
                case 3:
                    submitPay(1, password);
                    break;
                case 4:
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parse();

                    // Only "9000" counts as paid. "8000" maps to code 1, "6001" to code 2, "6002"
                    // to code 6002, and any other status to 6003. Every non-success reports status
                    // 0 and keeps the screen open with refresh false.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(9000, true);
                        updatePayStatus(payType, 1);
                        finish();
                    } else {
                        updatePayStatus(payType, 0);
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showPayResult(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showPayResult(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showPayResult(6002, false);
                        } else {
                            showPayResult(6003, false);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Fetches the order's payment details and shows a retry on failure, where each retry calls
     * this method again.
     */
    private void loadPayInfo() {
        if (payInfoRequest == null) {
            payInfoRequest = new ShopApi<>();
        }

        payInfoRequest.getOrderPayInfo(payType, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePayInfo((PayInfoEntity) data);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (loadingView != null) {
                    loadingView.showFailed(statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPayInfo();
                        }
                    });
                }
            }

            public void handlePayInfo(PayInfoEntity payInfoEntity) {
                super.onSuccess(payInfoEntity);

                // A non-zero ret is shown as the failure code, so server errors reuse the same
                // failure view as HTTP errors.
                if (payInfoEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(payInfoEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPayInfo();
                            }
                        });
                    }
                    return;
                }

                // Null data returns without dismissing the loading view.
                if (payInfoEntity.getData() == null) {
                    return;
                }

                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                adapter.setData(payInfoEntity.getData());
                if (payInfoEntity.getData().getAddress().size() > 0) {
                    // 取第一个收货地址的id
                    addressId = payInfoEntity.getData().getAddress().get(0).getAid();
                }
            }
        });
    }

    /**
     * Branches on resultCode, not requestCode. Code 107 returns a chosen address in
     * "address_detail", and code 108 reloads the adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData addressData = (MyShippingAddressEntity.MyShippingAddressData)
                            data.getSerializableExtra("address_detail");
                    if (addressData != null) {
                        adapter.setAddress(addressData);
                        addressId = addressData.getAid();
                    }
                }
                break;
            case 108:
                adapter.refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the order, address, method type, password and remark to the server. Type 4 and type 8
     * continue in an external app, and any other type is treated as paid as soon as the server
     * returns ret 0. The password is empty for every type except 2.
     */
    void submitPay(final int type, String password) {
        if (payResultRequest == null) {
            payResultRequest = new ShopApi<>();
        }

        // One progress dialog is reused across attempts, and it is dismissed on both the error
        // path and the success path.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();
        payResultRequest.payOrder(payType, addressId, type, password, adapter.getRemark(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePayResult((PayResultEntity) data);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            public void handlePayResult(PayResultEntity result) {
                super.onSuccess(result);
                progressDialog.dismiss();
                // A rejected or empty response just closes the dialog, so the user stays on the
                // screen and can try again.
                if (result.getRet() != 0) {
                    return;
                }

                if (result.getData() == null) {
                    return;
                }

                if (type == 4) {
                    // 微信支付
                    startWxPay(result.getData().getWx());
                } else if (type == 8) {
                    // 支付宝
                    startAlipay(result.getData().getAli());
                } else {
                    // 支付成功
                    showPayResult(9000, true);
                    finish();
                }
            }
        });
    }

    /**
     * An empty order string from the server stops here with a toast before any thread starts.
     */
    private void startAlipay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        // WebView.resumeTimers acts on all WebViews in the process, so a throwaway instance is
        // enough to restart any timers that were paused.
        new WebView(getApplicationContext()).resumeTimers();

        // onDestroy clears the field, so the thread keeps its own reference to the handler.
        final PayHandler payHandler = handler;
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map
        // returns as message code 4, which handleMessage parses.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.d("", result.toString());
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's prepay fields into a PayReq one by one. The app id is registered before
     * sendReq, and the outcome comes back through onEvent(WxMessageHolder), not through a return
     * value.
     */
    private void startWxPay(PayResultEntity.PayResultData.PayResultWX wxInfo) {
        if (wxInfo == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        wxApi.registerApp(wxInfo.getAppid());

        com.tencent.mm.sdk.modelpay.PayReq request = new com.tencent.mm.sdk.modelpay.PayReq();
        request.appId = wxInfo.getAppid();
        request.partnerId = wxInfo.getPartnerid();
        request.prepayId = wxInfo.getPrepayid();
        request.packageValue = wxInfo.getPackageValue();
        request.nonceStr = wxInfo.getNoncestr();
        request.timeStamp = wxInfo.getTimestamp();
        request.sign = wxInfo.getSign();
        request.extData = "app data";

        wxApi.sendReq(request);
    }

    /**
     * WeChat error codes: -4 maps to code 3 and -2 to code 2, and both report status 0. Codes 0
     * and 5 count as success. Any other code shows code 4, which showPayResult has no case for, so
     * it falls to the unknown message and nothing is reported to the server.
     */
    public void onEvent(WxMessageHolder messageHolder) {
        switch (messageHolder.getMessage().errCode) {
            case -4:
                // 拒绝
                showPayResult(3, false);
                updatePayStatus(payType, 0);
                break;
            case -2:
                // 取消
                showPayResult(2, false);
                updatePayStatus(payType, 0);
                break;
            case 0:
            case 5:
                // 成功
                updatePayStatus(payType, 1);
                showPayResult(9000, true);
                finish();
                break;
            default:
                // 错误
                showPayResult(4, false);
                break;
        }
    }

    /**
     * Updates the displayed address only when the edited address is the one currently selected.
     */
    public void onEvent(AddressHolder addressHolder) {
        if (addressId == 0) {
            // 当前未选择任何收货地址，不做处理
            return;
        }

        if (addressId == addressHolder.getAddress().getAid()) {
            adapter.setAddress(addressHolder.getAddress());
        }
    }

    /**
     * Maps an internal result code to a message. Only code 9000 has side effects: a toast and the
     * red-packet message. With refresh true, a ChatSummary is posted that carries the code as the
     * unread count and the order id as the message count. For example, code 9000 for order 57
     * gives unread 9000 and count 57.
     */
    private void showPayResult(int errorCode, boolean refresh) {
        int messageId;
        switch (errorCode) {
            case 1:
                messageId = R.string.errcode_success;
                break;
            case 2:
                messageId = R.string.errcode_cancel;
                break;
            case 3:
                messageId = R.string.errcode_deny;
                break;
            case 9000:
                messageId = R.string.errcode_pay;
                // Success side effects run here, before the refresh block, so any change that
                // sendRedPacketMessage makes to tag and functionName is already in place when the
                // ChatSummary is built.
                if (!fromJs) {
                    Toast.makeText(PayActivity.this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                //发送红包消息
                sendRedPacketMessage();
                break;
            case 6002:
                messageId = R.string.errcode_network;
                break;
            case 6003:
                messageId = R.string.errcode_ali;
                break;
            default:
                messageId = R.string.errcode_unknown;
                break;
        }

        if (refresh) {
            // 通知支付结果
            ChatSummary chatSummary = new ChatSummary(tag, functionName);
            chatSummary.setUnreadCount(errorCode);
            chatSummary.setLastMessage(getString(messageId));
            chatSummary.setMessageCount(payType);
            MyApplication.getBus().post(chatSummary);
        }
    }

    /**
     * 发送红包消息
     */
    private void sendRedPacketMessage() {
        // Only the chat and group target types send anything. Any other type returns without
        // touching tag or functionName.
        if (redPacket != null) {
            EMMessage.ChatType chatType = null;
            String toChatUserId = "";
            // A one-to-one chat is addressed by the numeric target id as a string, and a group
            // chat by its eid.
            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                chatType = EMMessage.ChatType.Chat;
                toChatUserId = String.valueOf(redPacket.getTargetId());

            } else if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                chatType = EMMessage.ChatType.GroupChat;
                toChatUserId = redPacket.getEid();
            } else {
                return;
            }
            tag = ChatActivity.class.getSimpleName();
            functionName = toChatUserId;

            ChatMessageSender.sendMessage("" + redPacket.getPacketMsg(),
                    chatType, toChatUserId, redPacket.getToUserName(),
                    redPacket.getToHeadImageName(), 0, 0, false, payType, redPacket.getPacketMsg());
        }
    }

    /**
     * Takes a View so it can act as a click handler, but it asks for confirmation through the exit
     * dialog instead of finishing directly.
     */
    public void finish(View view) {
        hideSoftKeyboard();
        showExitDialog();
    }

    /**
     * Back never leaves the screen directly; it always goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Button listeners are set again on every show. Confirming closes the order on the server,
     * posts a cancel result (code 2, refresh true) and finishes.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }

        confirmDialog.showInfo("是否退出支付？", "", "");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                cancelPayOrder();
                showPayResult(2, true);
                finish();
            }
        });

        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Reports the final status for the order, with 1 for paid and 0 for not paid. The server reply
     * is not acted on, and errors are not handled here.
     */
    private void updatePayStatus(int orderId, int status) {
        apiRequest.reportPayResult(orderId, status, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleStatusResult((BaseResultEntity) data);
            }

            public void handleStatusResult(BaseResultEntity result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * Asks the server to close the order, without waiting for the reply.
     */
    private void cancelPayOrder() {
        if (cancelRequest == null) {
            cancelRequest = new ShopApi<>();
        }

        cancelRequest.closeOrder(payType, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCancelResult((BaseResultEntity) data);
            }

            public void handleCancelResult(BaseResultEntity result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * Clears the shown address only when the event says no address remains.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!event.isNoneAddress()) {
            return;
        }

        adapter.clearAddress();
    }

    /**
     * Clearing the field does not stop a pending Alipay result, because that thread holds its own
     * handler reference and handleMessage drops the result once the activity is finishing.
     * Unregistering from the bus matches the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Hides the keyboard using the decor view's window token, so no focused view is needed.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
