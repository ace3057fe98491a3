/*
 * Opens the reply panel for a pai feed item without a target position. A logged-in user who passes
 * ScreenUtil.checkPermission(context, 3) gets PaiReplyView.showReply with the entity, window
 * token, fragment manager and adapter. A guest is sent to LoginActivity. One PaiReplyView is made
 * on the first allowed click and reused afterwards.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.PaiReplyView;

public class ShowReplyClickListener implements View.OnClickListener {

    private Context context;
    private InfoFlowPaiEntity paiEntity;
    private PaiReplyView replyView;
    /**
     * Handed on to PaiReplyView as it is.
     */
    private IBinder windowTokenpersion;
    private FragmentManager fragmentManager;
    private RecyclerView.Adapter adapter;

    public ShowReplyClickListener(InfoFlowPaiEntity paiEntity, Context context, IBinder windowTokenpersion, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.paiEntity = paiEntity;
        this.context = context;
        this.windowTokenpersion = windowTokenpersion;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.getInstance().isLoggedIn()) {
            // On a failed check the click does nothing further; there is no login redirect.
            if (!ScreenUtil.checkPermission(context, 3))
                return;

            if (replyView == null) {
                replyView = new PaiReplyView();
            }
            replyView.showReply(fragmentManager, paiEntity, windowTokenpersion, adapter);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
