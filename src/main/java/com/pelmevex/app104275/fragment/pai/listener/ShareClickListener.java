/*
 * Opens the share menu for a pai feed item and wires its delete and report rows. Each click
 * rebuilds the title, text, link and image strings from the entity and shows them together with
 * the entity's red packet and direct values. The report row is always visible, while the delete
 * row appears only when the logged-in user is the author. The ShareMenuDialog is created once and
 * reused, so both row listeners are set again on every click.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.data.PaiRecommendHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.dialog.PaiItemDialog;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;

public class ShareClickListener implements View.OnClickListener {

    private Context context;
    private ShareMenuDialog shareDialog;
    private InfoFlowPaiEntity paiEntity;

    public ShareClickListener(Context context, InfoFlowPaiEntity paiEntity) {
        this.context = context;
        this.paiEntity = paiEntity;
    }

    @Override
    public void onClick(View v) {
        if (shareDialog == null) {
            shareDialog = new ShareMenuDialog(context);
        }
        // Appending "" turns each value into a String; a null field becomes the text "null", not
        // null.
        String id = paiEntity.getId() + "";
        String title = "来自" + paiEntity.getNickname() + "的" + context.getString(R.string.pai_name);
        String content = paiEntity.getTextViewContent() + "";
        String URL = paiEntity.getShare_url() + "";
        String photoURL = paiEntity.getShare_img() + "";

        shareDialog.showShareWithRedPacket(id, title, URL, content, photoURL, 1, 0, paiEntity.getRedpkg(), 1, paiEntity.getDirect());

        shareDialog.setReportVisibility(View.VISIBLE);

        // A guest never sees delete, even if uid and the author id happen to match.
        if (UserSession.getInstance().isLoggedIn() && (UserSession.getInstance().getUid() == paiEntity.getUser_id())) {
            shareDialog.setDeleteVisibility(View.VISIBLE);
        } else {
            shareDialog.setDeleteVisibility(View.GONE);
        }

        // The delete row (shown for the author only) runs the pai menu's delete: confirm, side/delete,
        // then the feed reloads as after a pull-to-refresh.
        shareDialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                // The PaiItemDialog is never shown here. Calling its onClick with its own delete
                // view starts its delete handling directly.
                PaiItemDialog itemDialog = new PaiItemDialog(context, paiEntity, new PaiItemDialog.PaiItemListener() {
                    @Override
                    public void onPaiDeleted(int paiId) {
                        // Posts a PaiRecommendHolder with index 2 on the application bus for its
                        // subscribers to act on.
                        PaiRecommendHolder holder = new PaiRecommendHolder();
                        holder.setIndex(2);
                        MyApplication.getBus().post(holder);
                    }

                    @Override
                    public void onUserBlacklisted(int userId) {
                        // not offered from the delete row
                    }
                });
                itemDialog.onClick(itemDialog.findViewById(R.id.pai_item_delete));
            }
        });

        shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                // The report carries the author's id, the pai id as belong_id, and the fixed
                // values belong_type 2 and type 1.
                intent.putExtra("user_id", paiEntity.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", paiEntity.getId());

                // The menu is dismissed before the report screen starts.
                shareDialog.dismiss();
                context.startActivity(intent);
            }
        });
    }
}
