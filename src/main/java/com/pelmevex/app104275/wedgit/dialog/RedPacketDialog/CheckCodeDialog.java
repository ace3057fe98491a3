/*
 * Asks the user for a code that opens a red packet and checks it with the server. showCheckDialog
 * stores the packet id and then shows the dialog. The confirm button sends that id and the typed
 * code through UserApi2.openRedPacket, with a spinner shown for the length of the request. When
 * the server returns ret 0, the dialog closes, a toast is shown and a RedPacketOpenInfo is posted
 * on the application bus. The close icon simply dismisses the dialog.
 */
package com.pelmevex.app104275.wedgit.dialog.RedPacketDialog;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RedPacketOpenInfo;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

public class CheckCodeDialog extends BaseRedPacketDialog implements View.OnClickListener {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Created on the first confirm click and reused for later clicks on the same dialog instance.
     */
    private UserApi2<BaseResultEntity> request;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    private ProgressDialog progressDialog;
    /**
     * Set only by showCheckDialog. If the dialog is shown through plain show(), this keeps the int
     * default 0, and 0 is what the confirm handler sends as the id.
     */
    private int redPacketId;

    /**
     * Hook from BaseRedPacketDialog that builds the verification spinner. The request callbacks in
     * onClick use progressDialog without a null check, so this must have run before confirm is
     * clicked.
     */
    @Override
    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在验证...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void bindClickListeners() {
        tvConfirm.setOnClickListener(this);
        imvClose.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_check_code_dialog;
    }

    @Override
    protected void onInit() {

    }


    /**
     * Stores the packet id before showing, so a later confirm click sends the id chosen by the
     * caller.
     */
    public void showCheckDialog(int redPacketId, FragmentManager fragmentManager, String tag) {
        this.redPacketId = redPacketId;
        show(fragmentManager, tag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (request == null) {
                    request = new UserApi2<>();
                }
                String code = etCode.getText().toString();
                // An empty code stops here with a toast and makes no network call.
                if (!StringUtils.isEmpty(code)) {
                    request.openRedPacket(redPacketId, code, new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((BaseResultEntity) o);
                        }

                        // onBefore and onAfter bracket the request: the first shows the spinner
                        // and the second hides it.
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Request request, Exception e, int id) {
                            super.onError(request, e, id);
                        }

                        // Called from onSuccess. A ret of 0 means the code was accepted; any other
                        // ret leaves the dialog open and shows no message.
                        public void handleSuccess(BaseResultEntity response) {
                            super.onSuccess(response);
                            if (response.getRet() == 0) {
                                CheckCodeDialog.this.dismiss();
                                Toast.makeText(CheckCodeDialog.this.getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                                RedPacketOpenInfo redPacketOpenInfo = new RedPacketOpenInfo();
                                redPacketOpenInfo.setAmount(redPacketId);
                                redPacketOpenInfo.setCount(5);
                                // Posting on the application bus lets subscribers elsewhere react
                                // to the opened packet without holding a reference to this dialog.
                                MyApplication.getBus().post(redPacketOpenInfo);
                                CheckCodeDialog.this.dismiss();
                            }

                        }
                    });
                } else {
                    Toast.makeText(getContext(), "请先输入领奖暗号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imv_close:
                dismiss();
                break;
        }
    }
}
