/*
 * Shows a chat red packet full-screen and lets the user claim it. showDialog stores the packet and
 * shows the fragment, and initViews uses it to pick a layout through updateState and fill in the
 * user name, wishes and avatar. Tapping the coin spins it and calls receiveRedPacket. Its callback
 * writes the server's status back onto the packet and switches the layout. For a successful claim
 * it also plays a sound and either posts a RedPacketTarget event or sends a chat notice through
 * sendRedPacketMessage. onDismiss nulls the packet, and the callbacks check for that before
 * touching views.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ContactNotifyEvent;
import com.pelmevex.app104275.data.general.RedPacketTarget;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app104275.entity.packet.ReceiveRedPacketEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.util.ChatRedPacketReporter;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.GoldRotateAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRedPacketDialog extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_open_red_packet)
    ConstraintLayout rlOpenRedPacket;
    @BindView(R.id.smv_avatar)
    SimpleDraweeView smvAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_wishes)
    TextView tvWishes;
    @BindView(R.id.tv_failure_reason)
    TextView tvFailureReason;
    @BindView(R.id.goldRotationView)
    ImageView goldRotationView;
    @BindView(R.id.ll_get_money)
    ConstraintLayout llGetMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_into_wallet)
    TextView tvIntoWallet;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_wishes_big)
    TextView tvWishesBig;
    @BindView(R.id.rl_root)
    FrameLayout rlRoot;

    private ShopApi<ReceiveRedPacketEntity> api;
    /**
     * Set only in showDialog, from getContext() or else the current activity, and used for toasts,
     * intents and string resources.
     */
    private Context context;

    /**
     * Set by showDialog and nulled by onDismiss; a null here tells the late network callbacks that
     * the dialog has closed.
     */
    private ChatRedPacketEntity packet;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_red_packet;
    }

    /**
     * A stored status of 0, 1 or any unknown value shows the claim layout (state 0), while 2, 3
     * and 4 show the failure layout (state 2). handleResult stores a successful claim as 2, so
     * reopening that packet shows the failure layout with the server's message. Any exception is
     * printed and skips the rest of the setup.
     */
    @Override
    protected void initViews() {
        try {
            if (packet != null) {
                switch (packet.getStatus()) {
                    case 1:
                        updateState(0);
                        break;

                    case 2:
                        updateState(2);
                        break;

                    case 3:
                        updateState(2);
                        break;

                    case 4:
                        updateState(2);
                        break;

                    case 0:
                    default:
                        updateState(0);
                        break;
                }

                tvName.setText(packet.getUserName());
                tvWishes.setText(packet.getMsg());
                // Both wishes views get the text because the claim layout shows the big one and
                // the claimed layout shows the small one.
                tvWishesBig.setText(packet.getMsg());
                ImageLoader2.loadImage(smvAvatar, Uri.parse(packet.getUserAvatar()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        goldRotationView.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // rlOpenRedPacket has no case in onClick, but having a listener makes it take taps on the
        // card, so they don't reach rlRoot, whose tap dismisses.
        rlOpenRedPacket.setOnClickListener(this);
    }

    /**
     * Fills the whole screen, centred, with dim and blur cleared so the screen behind is not
     * darkened, and applies the RedPacketDialogTheme window animations; errors are printed and
     * ignored.
     */
    @Override
    protected void configureDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
                dialog.setCanceledOnTouchOutside(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only place packet and context are set. The packet is stored before show so
     * initViews can read it; context is read after show and falls back to the current activity
     * when getContext() is null.
     */
    public void showDialog(FragmentManager fragmentManager, ChatRedPacketEntity packet) {
        this.packet = packet;
        super.show(fragmentManager, ChatRedPacketDialog.class.getSimpleName());
        context = getContext();
        if (context == null) {
            context = MyApplication.getInstance().getCurrentActivity();
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * 0 领取
     * 1 已领取
     * 2 领取失败
     */
    private void updateState(int type) {
        try {
            // There are three layouts: 0 shows the big wishes and the coin, 1 shows the amount,
            // the wallet note and the detail link, and 2 shows the packet's failure message; any
            // other type changes nothing.
            switch (type) {
                case 1:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tvIntoWallet.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;

                case 0:
                    tvWishesBig.setVisibility(View.VISIBLE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.VISIBLE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.GONE);
                    tvIntoWallet.setVisibility(View.GONE);
                    // Without a packet, as when onDismiss resets the view, the detail link keeps
                    // its previous visibility; otherwise it shows only when the packet's uid is
                    // the logged-in user's.
                    if (packet != null) {
                        //需要判断是否是自己发的红包
                        int user_id = packet.getUid();
                        if (user_id == UserSession.getInstance().getUid()) {
                            tvDetail.setVisibility(View.VISIBLE);
                        } else {
                            tvDetail.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 2:
                    if (packet != null) {
                        tvFailureReason.setText(packet.getFailureMsg());
                    }
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.VISIBLE);
                    llGetMoney.setVisibility(View.GONE);
                    tvIntoWallet.setVisibility(View.GONE);
                    if (packet != null) {
                        // In the failure layout the detail link shows for PAI and POST targets and
                        // hides for CHAT. For other targets it depends on status: 3 shows it and 4
                        // hides it.
                        if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                            tvDetail.setVisibility(View.VISIBLE);
                        } else if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                            tvDetail.setVisibility(View.GONE);
                        } else {
                            if (packet.getStatus() == 3) {
                                tvDetail.setVisibility(View.VISIBLE);
                            } else {
                                tvDetail.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.rl_root:
                dismiss();
                break;

            case R.id.tv_detail:
                if (!(UserSession.getInstance().isLoggedIn())) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                if (packet != null) {
                    Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                    intent.putExtra("pid", packet.getPid());
                    startActivity(intent);
                }
                break;

            case R.id.goldRotationView:
                if (!(UserSession.getInstance().isLoggedIn())) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The fast-click check sits inside the checkPermission branch, so a tap that fails
                // the permission check starts neither the spin nor the request.
                if (ScreenUtil.checkPermission(getContext(), 5)) {
                    if (ScreenUtil.isFastClick()) {
                        return;
                    }

                    // Built on the first tap because its pivot comes from the coin's measured
                    // size.
                    if (rotateAnimation == null) {
                        createRotateAnimation(v);
                    }

                    v.startAnimation(rotateAnimation);

                    receiveRedPacket();
                }
                break;
        }
    }

    /**
     * Posts the packet's pid to ShopApi.openPackage; the callback casts a success result to
     * ReceiveRedPacketEntity and passes it to handleResult.
     */
    private void receiveRedPacket() {
        if (api == null) {
            api = new ShopApi<>();
        }
        api.openPackage(packet.getPid(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                //成功
                handleResult((ReceiveRedPacketEntity) result);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // Stops the spin only while the dialog is open, the same check handleResult makes.
                if (packet != null) {
                    goldRotationView.clearAnimation();
                }
            }

            public void handleResult(ReceiveRedPacketEntity entity) {
                super.onSuccess(entity);
                // Closed before the answer came: onDismiss cleared the packet and the views are unbound.
                if (packet == null) {
                    return;
                }
                // Only ret 0 with a data object changes anything; the status in data then picks
                // the outcome.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    //请求成功
                    goldRotationView.clearAnimation();
                    // A server status 1, a fresh claim, is stored as 2 so a later initViews shows
                    // the state 2 layout instead of the coin. Other statuses are stored unchanged,
                    // and the server's message becomes the failure text.
                    if (entity.getData().getStatus() == 1) {
                        packet.setStatus(2);
                    } else {
                        packet.setStatus(entity.getData().getStatus());
                    }
                    packet.setFailureMsg(entity.getData().getMsg());
                    switch (entity.getData().getStatus()) {
                        case 1: //领取成功
                            playGoldSound();
                            // On a claim, the server's message is what shows as the amount.
                            tvMoney.setText(entity.getData().getMsg());
                            updateState(1);
                            // PAI and POST claims are announced on the app bus with target type
                            // and id; every other target sends a chat notice.
                            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                MyApplication.getBus().post(new RedPacketTarget(packet.getTargetType(), packet.getTargetId()));
                            } else {
                                sendRedPacketMessage();
                            }
                            break;

                        case 2: //跳转详情
                            Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                            intent.putExtra("pid", packet.getPid());
                            context.startActivity(intent);
                            dismiss();
                            break;

                        case 3:
                            tvFailureReason.setText(entity.getData().getMsg());
                            updateState(2);
                            break;

                        case 4:
                            tvFailureReason.setText(entity.getData().getMsg());
                            updateState(2);
                            break;

                        // Status 0 or an unknown value keeps the claim layout, with the spin
                        // already stopped.
                        case 0:
                        default:
                            break;
                    }

                    // Runs after the status update, so the reporter sees the new status and
                    // failure message.
                    if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                        ChatRedPacketReporter.report(packet);
                    }
                }
            }
        });
    }


    /**
     * 发送红包领取的消息（reciver区分）
     */
    private void sendRedPacketMessage() {
        // The notice goes out only when the packet carries a chat message id, its uid is not the
        // current user's, and the chat manager still finds that message; any failed check returns
        // silently.
        if (packet == null) {
            return;
        }

        if (TextUtils.isEmpty(packet.getEmMessageId())) {
            return;
        }

        int user_id = packet.getUid();
        if (user_id == UserSession.getInstance().getUid()) {
            return;
        }

        EMMessage msg = EMClient.getInstance().chatManager().getMessage(packet.getEmMessageId());
        if (msg == null) {
            return;
        }

        // Builds one redirect entry whose scheme is the app_name_pinyin string, e.g. pid 42 gives
        // that scheme followed by ://packetdetail/?pid=42. org.json's lenient parser accepts the
        // single quotes and unquoted keys; on a parse error jsonArray stays null and is sent as
        // null.
        String urls = "[{redirect_name:'\u7ea2\u5305',redirct_url:'" + context.getResources().getString(R.string.app_name_pinyin) + "://packetdetail/?pid=" + packet.getPid() + "'}]";

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = packet.getUserName() + "";
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("text", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String toUid, toUname, toUserImage;

        // A private chat answers the original message's sender, labelled with the packet's user
        // name and avatar. A group chat targets the message's recipient, the group, with its name
        // and image taken from message attributes or left as empty strings.
        if (msg.getChatType() == EMMessage.ChatType.Chat) {
            //私聊
            toUid = msg.getFrom();
            toUname = packet.getUserName();
            toUserImage = packet.getUserAvatar();
        } else {
            //群组
            toUid = msg.getTo();
            toUname = msg.getStringAttribute("groupname", "");//群组名称
            toUserImage = msg.getStringAttribute("groupimage", "");//群组头像
        }

        ChatMessageSender.sendMessage(content, msg.getChatType(), toUid, toUname, toUserImage, 0, 0, false, object, jsonArray);

        MyApplication.getBus().post(new ContactNotifyEvent(packet.getEid(), true));
    }

    /**
     * Built lazily by createRotateAnimation and nulled in onDismiss, so each opening measures the
     * coin again.
     */
    private GoldRotateAnimation rotateAnimation;

    /**
     * Pivots at the view's centre, e.g. a 120 x 120 px coin turns around (60, 60). A repeat count
     * of -1 (Animation.INFINITE), 1000 ms per turn and a linear interpolator give a steady,
     * endless spin.
     */
    private void createRotateAnimation(View v) {
        final float centerX = v.getWidth() / 2.0f;
        final float centerY = v.getHeight() / 2.0f;
        rotateAnimation = new GoldRotateAnimation(context, 0, 359, centerX, centerY, 0.0f, true);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Clears a started spin while goldRotationView is still bound, then resets the view to the
     * claim layout; errors are printed so that super.onDismiss still runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (rotateAnimation != null) {
                if (rotateAnimation.hasStarted()) {
                    goldRotationView.clearAnimation();
                }
            }
            rotateAnimation = null;
            packet = null;
            updateState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDismiss(dialog);
    }

    private MediaPlayer mediaPlayer;

    /**
     * Returns early when the fragment has no context; the player is made once and restarted for
     * each claim.
     */
    private void playGoldSound() {
        if (getContext() == null) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.gold);
        }
        //开始播放音频
        mediaPlayer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
    }
}
