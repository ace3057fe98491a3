/*
 * Shows the first packet of a list and reports it to the server when the open button is tapped,
 * with a spinner shown during the request. The list must be passed through show(List,
 * FragmentManager, String), because onInit and onClick read it once the fragment's view exists. On
 * ret 0 the packet is flagged open, a toast is shown, the result is posted on the application bus
 * and the dialog closes. Any other outcome leaves the dialog open.
 */
package com.pelmevex.app104275.wedgit.dialog.RedPacketDialog;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RedPacketOpenInfo;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.RedPacketJsEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 拆红包弹窗：显示第一个红包的名称和来源，点“开”拆开它
 * <p>
 * Opening reports the packet to the server (envelope consume). On ret 0 the packet is marked open
 * and a RedPacketOpenInfo (packet id, new status 4 = waiting for the receive confirmation) is
 * posted, which the red packet list uses to refresh the row.
 */
public class OpenRedPacketDialog extends BaseRedPacketDialog implements View.OnClickListener {

    private static final int STATUS_OPENED = 4;

    /**
     * Held only in memory. If the fragment is recreated it is null, so no name is shown and the
     * open button just closes the dialog.
     */
    private List<RedPacketJsEntity> packets;
    private ProgressDialog progressDialog;
    /**
     * Created on the first open tap and reused for retries.
     */
    private UserApi2<BaseResultEntity> request;

    public void show(List<RedPacketJsEntity> packets, FragmentManager fragmentManager, String tag) {
        // Stored before the fragment is shown, so the list is ready when the view and its hooks
        // are created.
        this.packets = packets;
        show(fragmentManager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_open_red_packet;
    }

    @Override
    protected void initProgressDialog() {
        // Built during view setup so the request callbacks can show and hide the same instance.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在拆红包...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void bindClickListeners() {
        rootView.findViewById(R.id.tv_red_packet_open).setOnClickListener(this);
        rootView.findViewById(R.id.tv_red_packet_close).setOnClickListener(this);
    }

    @Override
    protected void onInit() {
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_red_packet_name);
        TextView sourceView = (TextView) rootView.findViewById(R.id.tv_red_packet_source);
        // With a null or empty list the name and source views are left unchanged.
        if (packets != null && !packets.isEmpty()) {
            RedPacketJsEntity packet = packets.get(0);
            nameView.setText(packet.getPacketName());
            sourceView.setText(packet.getSource());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and open views are registered, so any click other than close comes from
        // the open button.
        if (v.getId() == R.id.tv_red_packet_close) {
            dismiss();
            return;
        }
        if (packets == null || packets.isEmpty()) {
            dismiss();
            return;
        }
        // Only the first packet is handled; the rest of the list is ignored.
        final RedPacketJsEntity packet = packets.get(0);
        if (request == null) {
            request = new UserApi2<>();
        }
        request.consumeEnvelope(packet.getUser_envelope_id(), packet.getPacketId(), packet.getSource(),
                packet.getScheme(), new ApiResultCallback<BaseResultEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Shown before the request goes out and hidden again in onAfter.
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        super.onSuccess(response);
                        if (response != null && response.getRet() == 0) {
                            // Changes the caller's packet object, so any list holding it sees it
                            // as opened.
                            packet.setOpen(true);
                            Toast.makeText(getContext(), "红包已拆开", Toast.LENGTH_SHORT).show();
                            RedPacketOpenInfo openInfo = new RedPacketOpenInfo();
                            openInfo.setAmount(packet.getUser_envelope_id());
                            openInfo.setCount(STATUS_OPENED);
                            MyApplication.getBus().post(openInfo);
                            dismiss();
                        }
                    }
                });
    }
}
