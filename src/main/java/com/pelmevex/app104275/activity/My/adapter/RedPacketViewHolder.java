/*
 * Binds one red packet row and handles its two actions. bindPacket fills each labelled field
 * through setTextOrHide, which hides the field's whole row when its text is empty. It then wires
 * the receive and confirm-receive buttons and uses the packet status to choose which of them, or
 * which state image, to show. Confirming a packet whose real_code is 0 goes through
 * receiveRedPacket, which calls the open API with a loading dialog shown during the request and,
 * on success, posts an event on the application bus instead of changing the row itself. Dialogs
 * are shown on the fragment manager of the current activity held by MyApplication.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RedPacketOpenInfo;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.RedPacketJsEntity;
import com.pelmevex.app104275.entity.my.RedPacketListEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.dialog.RedPacketDialog.CheckCodeDialog;
import com.pelmevex.app104275.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class RedPacketViewHolder extends BaseViewHolder {
    /**
     * One API client per holder, used only by receiveRedPacket.
     */
    private UserApi2<BaseResultEntity> apiClient = new UserApi2<>();

    private ProgressDialog loadingDialog;

    public RedPacketViewHolder(View view, Context context) {
        super(view);
        // The spinner dialog is built once per holder with the given context and reused across
        // binds and requests.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void bindPacket(final Context context, final RedPacketListEntity.RedPacketEntity packet){
        ImageView imvState = (ImageView) getView(R.id.imv_state);
        //领取
        LinearLayout llReceive = (LinearLayout) getView(R.id.ll_receive);
        TextView tvConfirmReceive = (TextView) getView(R.id.tv_confirm_receive);
        //名称
        LinearLayout llName = (LinearLayout) getView(R.id.ll_name);
        TextView tvName = (TextView) getView(R.id.tv_name);
        //来源
        LinearLayout llSource = (LinearLayout) getView(R.id.ll_source);
        TextView tvSource = (TextView) getView(R.id.tv_source);
        //时间
        LinearLayout llTime = (LinearLayout) getView(R.id.ll_time);
        TextView tvTime = (TextView) getView(R.id.tv_time);
        //打开时间
        LinearLayout llOpenTime = (LinearLayout) getView(R.id.ll_open_time);
        TextView tvOpenTime = (TextView) getView(R.id.tv_open_time);
        //奖励
        LinearLayout llReward = (LinearLayout) getView(R.id.ll_reward);
        TextView tvReward = (TextView) getView(R.id.tv_reward);
        //活动期限
        LinearLayout llActiveTime = (LinearLayout) getView(R.id.ll_active_time);
        TextView tvActiveTime = (TextView) getView(R.id.tv_active_time);
        //联系人
        LinearLayout llContacts = (LinearLayout) getView(R.id.ll_contacts);
        TextView tvContacts = (TextView) getView(R.id.tv_contacts);
        //联系电话
        LinearLayout llPhone = (LinearLayout) getView(R.id.ll_phone);
        TextView tvPhone = (TextView) getView(R.id.tv_phone);
        //邮寄地址
        LinearLayout llAddress = (LinearLayout) getView(R.id.ll_address);
        TextView tvAddress = (TextView) getView(R.id.tv_address);

        // Each field's whole row is hidden when its value is empty, so a packet without, say, a
        // phone number shows no phone line.
        setTextOrHide(packet.getName(),llName,tvName);
        setTextOrHide(packet.getSource(),llSource,tvSource);
        setTextOrHide(packet.getGet_time(),llTime,tvTime);
        setTextOrHide(packet.getOpen_time(),llOpenTime,tvOpenTime);
        setTextOrHide(packet.getReward(),llReward,tvReward);
        setTextOrHide(packet.getActive_time(),llActiveTime,tvActiveTime);
        setTextOrHide(packet.getReal_linkman(),llContacts,tvContacts);
        setTextOrHide(packet.getReal_tel(),llPhone,tvPhone);
        setTextOrHide(packet.getReal_address(),llAddress,tvAddress);

        // Listeners are set again on every bind and capture this packet, so a recycled holder acts
        // on the packet it currently shows.
        llReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRedPacketDialog rptDialog = new OpenRedPacketDialog();
                List<RedPacketJsEntity> list = new ArrayList<RedPacketJsEntity>();
                // The loop runs once, so the dialog receives a one-element list describing this
                // packet.
                for (int i=0;i<1;i++){
                    RedPacketJsEntity entry = new RedPacketJsEntity();
                    entry.setUser_envelope_id(packet.getUser_envelope_id());
                    entry.setPacketId(packet.getEnvelope_id());
                    entry.setPacketName(packet.getName());
                    entry.setSource(packet.getSource());
                    list.add(entry);
                }
                // The dialog is attached to MyApplication's current activity rather than to the
                // context passed in.
                rptDialog.show(list, MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "list");
            }
        });
        tvConfirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A real_code of 0 means one confirm step followed by a direct API call; any other
                // value opens CheckCodeDialog with the user envelope id instead.
                if (packet.getReal_code() == 0) {
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            receiveRedPacket(packet.getUser_envelope_id());
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.showInfo("提示", "确认领取？一旦确认，无法修改", "确定", "取消");
                } else {
                    // 领取
                    CheckCodeDialog checkCodeDialog = new CheckCodeDialog();
                    checkCodeDialog.showCheckDialog(packet.getUser_envelope_id(),
                            MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(),"list");
                }
            }
        });

        // The status selects one of these: the receive button (1), the confirm-receive text (4), a
        // state image (2, 3, 5, 6), or nothing for any other value. Every branch sets all three
        // views, because a recycled holder may still show views from an earlier bind.
        switch (packet.getStatus()) {
            case 1:
                imvState.setVisibility(View.GONE);
                llReceive.setVisibility(View.VISIBLE);
                tvConfirmReceive.setVisibility(View.GONE);
                break;
            case 2:
                imvState.setVisibility(View.VISIBLE);
                imvState.setImageResource(R.mipmap.icon_thank_join);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.GONE);
                break;
            case 3:
                imvState.setVisibility(View.VISIBLE);
                imvState.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.GONE);
                break;
            case 4:
                imvState.setVisibility(View.GONE);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.VISIBLE);
                break;
            case 5:
                imvState.setVisibility(View.VISIBLE);
                imvState.setImageResource(R.mipmap.icon_received_red_packet);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.GONE);
                break;
            case 6:
                imvState.setVisibility(View.VISIBLE);
                imvState.setImageResource(R.mipmap.icon_red_packet_expire);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.GONE);
                break;
            default:imvState.setVisibility(View.GONE);
                llReceive.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.GONE);
        }
    }

    private void receiveRedPacket(final int redPacketId){
        apiClient.openRedPacket(redPacketId,"", new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                // The event is posted only for a non-null response with ret 0; other results and
                // errors leave the row unchanged here.
                if (response != null && response.getRet() == 0) {
                    // 通知列表将该红包状态更新为 5
                    RedPacketOpenInfo redPacketOpenInfo = new RedPacketOpenInfo();
                    // The packet id goes in the amount field and the new status 5 in the count
                    // field, so a subscriber has to read them from those fields.
                    redPacketOpenInfo.setAmount(redPacketId);
                    redPacketOpenInfo.setCount(5);
                    MyApplication.getBus().post(redPacketOpenInfo);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is shown here and dismissed in onAfter, so the spinner covers the
                // whole request.
                loadingDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception error, int errorCode) {
                super.onError(request, error, errorCode);
            }
        });
    }

    /**
     * Text is set only when it is non-empty; an empty value hides the row and leaves the old text
     * in the hidden TextView.
     */
    private void setTextOrHide(String text,LinearLayout layout,TextView textView){
        if (!StringUtils.isEmpty(text)){
            layout.setVisibility(View.VISIBLE);
            textView.setText(text);
        }else {
            layout.setVisibility(View.GONE);
        }
    }
}
