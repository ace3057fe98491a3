package com.pelmevex.app104275.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.activity.My.wallet.PayActivity;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseIntEntity;
import com.pelmevex.app104275.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.squareup.okhttp.Request;

/**
 * Red packets in chats: creating one (an order to pay, then the packet message is sent by
 * PayActivity) and writing a packet's new state into its chat message.
 */
public class ChatRedPacketReporter {

    /**
     * Red packet sources for package/send: 1 private chat, 2 group.
     */
    public static final int SOURCE_CHAT = 1;
    public static final int SOURCE_GROUP = 2;

    /**
     * Creates the red packet order (num packets, sum yuan) and opens the payment for it; after
     * payment PayActivity sends the packet message to the chat or group in packet.
     */
    public static void sendRedPacket(final Activity activity, int type, int num, String sum, final SendPacketEntity packet) {
        int source = packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP ? SOURCE_GROUP : SOURCE_CHAT;
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在生成红包...");
        dialog.show();
        new ShopApi<BaseIntEntity>().sendPackage(type, source, packet.getTargetId(), num, sum, packet.getPacketMsg(),
                new ApiResultCallback<BaseIntEntity>() {
                    @Override
                    public void onSuccess(BaseIntEntity response) {
                        dialog.dismiss();
                        if (response.getRet() == 0 && response.getData() > 0) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            intent.putExtra("pay_info", response.getData());
                            intent.putExtra("red_packet_entity", packet);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, StringUtils.isEmpty(response.getText()) ? "红包创建失败" : response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        dialog.dismiss();
                        Toast.makeText(activity, "网络异常，红包创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes the packet's state (opened, gone, expired...) into its chat message, so the chat shows
     * it without asking again.
     */
    public static void report(ChatRedPacketEntity packet) {
        if (packet == null || StringUtils.isEmpty(packet.getEmMessageId())) {
            return;
        }
        EMMessage message = EMClient.getInstance().chatManager().getMessage(packet.getEmMessageId());
        if (message != null) {
            message.setAttribute("packet_status", packet.getStatus());
            EMClient.getInstance().chatManager().updateMessage(message);
        }
    }
}
