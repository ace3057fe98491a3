/*
 * Drives a RecyclerView of red packet entries followed by one footer row whose state is set from
 * outside. setPackets replaces the entries, appendPackets adds more when paging, and updateStatus
 * and updateOpenedPacket patch entries in place; each of these notifies only the rows it changes,
 * except setPackets. RedPacketViewHolder binds the packet rows. The footer is a BaseViewHolder
 * that gets the footer code and the Handler passed to the constructor.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.entity.my.OpenRedPacketEntity;
import com.pelmevex.app104275.entity.my.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {
    private static int TYPE_PACKET = 1;
    private static int TYPE_FOOTER = 2;

    private Context context;
    private Handler handler;
    /**
     * The footer starts in FooterViewHolder.STATE_LOAD_MORE and is redrawn through setFooterCode.
     */
    private int footerCode = FooterViewHolder.STATE_LOAD_MORE;
    List<RedPacketListEntity.RedPacketEntity> packets = new ArrayList<>();

    public RedPacketAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == TYPE_PACKET) {
            view = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            viewHolder = new RedPacketViewHolder(view,context);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so with an empty list position 0 is the footer.
        if(position == getItemCount() -1){
            return TYPE_FOOTER;
        }else{
            return TYPE_PACKET;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Packet positions map straight onto packets because the footer comes after all of them.
        if(getItemViewType(position) == TYPE_PACKET)
            ((RedPacketViewHolder)holder).bindPacket(context,packets.get(position));
        else
            ((BaseViewHolder)holder).setFooterState(footerCode,handler);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return packets.size() + 1;
    }

    public void setFooterCode(int code){
        footerCode = code;
        // Only the footer row is redrawn; packet rows are left untouched.
        notifyItemChanged(getItemCount()-1);
    }

    public int getFooterCode(){
        return footerCode;
    }

    public void setPackets(List<RedPacketListEntity.RedPacketEntity> packets){
        this.packets.clear();
        this.packets.addAll(packets);
        notifyDataSetChanged();
    }

    public void appendPackets(List<RedPacketListEntity.RedPacketEntity> packets){
        int before = this.packets.size();
        this.packets.addAll(packets);
        // New rows are inserted at the old size, which is where the footer was, so the footer
        // moves down. For example, 10 packets plus 5 inserts positions 10 to 14, and the footer
        // moves from 10 to 15.
        notifyItemRangeInserted(before,packets.size());
    }

    public void updateStatus(int userPacketId, int status) {
        for (int i=0; i<packets.size(); i++) {
            RedPacketListEntity.RedPacketEntity redPacket = packets.get(i);
            // Only the first packet with this user envelope id is changed, then the loop stops;
            // with no match nothing changes and nothing is notified.
            if (redPacket.getUser_envelope_id() == userPacketId) {
                redPacket.setStatus(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateOpenedPacket(OpenRedPacketEntity.RedPacketContentEntity redPacketContentEntity) {
        for (int i = 0; i<packets.size(); i++) {
            RedPacketListEntity.RedPacketEntity redPacket = packets.get(i);
            if (redPacket.getUser_envelope_id() == redPacketContentEntity.getUser_envelope_id()) {
                // Status and open time are copied even when the content has no item; the reward
                // and contact fields change only when it has one.
                redPacket.setStatus(redPacketContentEntity.getStatus());
                redPacket.setOpen_time(redPacketContentEntity.getOpen_time());
                if (redPacketContentEntity.getItem() != null) {
                    redPacket.setReward(redPacketContentEntity.getItem().getUnion_name());
                    redPacket.setReal_linkman(redPacketContentEntity.getItem().getReal_linkman());
                    redPacket.setReal_tel(redPacketContentEntity.getItem().getReal_tel());
                    redPacket.setReal_address(redPacketContentEntity.getItem().getReal_address());
                    // RedPacketViewHolder reads real_code to choose between a plain confirm dialog
                    // (0) and the check-code dialog (any other value).
                    if (redPacketContentEntity.getItem().isHas_real_code()) {
                        redPacket.setReal_code(1);
                    } else {
                        redPacket.setReal_code(0);
                    }
                    redPacket.setActive_time(redPacketContentEntity.getItem().getActive_time());
                }
                notifyItemChanged(i);
                break;
            }
        }
    }
}
