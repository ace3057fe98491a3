/*
 * Opens the red packet sending screen for the SendPacketEntity passed in the intent, and closes at
 * once if there is none. It registers on the app bus and as the AppConfig2 base-setting listener,
 * then waits for that callback before placing the chat or group fragment in fl_container. A failed
 * callback shows a retry that asks AppConfig2 again. A PacketResultEvent with code 9000 posts the
 * packet's target on the bus and closes the page. onDestroy undoes both registrations.
 */
package com.pelmevex.app104275.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.RedPacketTarget;
import com.pelmevex.app104275.data.packet.PacketResultEvent;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.fragment.chat.GroupRedPacketFragment;
import com.pelmevex.app104275.fragment.chat.ChatRedPacketFragment;
import com.pelmevex.app104275.util.AppConfig2;

public class SendRedPacketActivity extends BaseActivity implements AppConfig2.BaseSettingListener {

    public static final String TAG = "SendRedPacketActivity";
    private Toolbar toolBar;
    private SendPacketEntity packetEntity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_red_packet);
        setSlidrCanBack();
        // Registration is needed for onEvent to receive PacketResultEvent; it is undone in
        // onDestroy.
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Finds the toolbar first, since loadGlobalAd titles it.
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void loadGlobalAd() {
        if (getIntent() != null) {
            packetEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }
        if (packetEntity == null) {
            finish();
            return;
        }

        // Chat and group targets get the plain send title; every other target type gets the share
        // title.
        if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                || packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            setupToolbar(toolBar, "发红包");
        } else {
            setupToolbar(toolBar, "发分享红包");
        }
        // From here the loading view stays up until onBaseSettingSucceed reports a result.
        AppConfig2.getInstance().setBaseSettingListener(this);

        // Tapping empty space in the container dismisses the keyboard.
        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Clears the listener so AppConfig2 no longer calls back into a destroyed activity.
        AppConfig2.getInstance().setBaseSettingListener(null);
    }

    /**
     * Forwards the packet target and closes the page when a result code of 9000 arrives.
     *
     * @param event
     */
    public void onEvent(PacketResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.getResultCode() == 9000) {
            if (packetEntity != null) {
                MyApplication.getBus().post(new RedPacketTarget(packetEntity.getTargetType(), packetEntity.getTargetId()));
            }
            finish();
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            // Unhooked first, so a later success can't load the fragment a second time.
            AppConfig2.getInstance().setBaseSettingListener(null);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity", packetEntity);
            // Only chat targets use ChatRedPacketFragment; group and all other target types get
            // GroupRedPacketFragment, both reading the entity from the "red_packet_entity" bundle
            // key.
            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                loadRootFragment(R.id.fl_container, ChatRedPacketFragment.newInstance(bundle));
            } else {
                loadRootFragment(R.id.fl_container, GroupRedPacketFragment.newInstance(bundle));
            }

        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is still registered on failure, so a repeated request
                        // reports back through this same method.
                        AppConfig2.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }

}
