/*
 * Opens the reply panel aimed at a pai feed item at a given list position. A logged-in user who
 * passes ScreenUtil.checkPermission(context, 3) gets PaiReplyView.showReplyTo with the entity,
 * position, window token, fragment manager and adapter. A guest is sent to LoginActivity. One
 * PaiReplyView is created on the first allowed click and reused for later clicks on the same
 * listener.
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

public class ReplyClickListener implements View.OnClickListener{

    private Context context;
    private InfoFlowPaiEntity paiEntity;
    private int position;
    private PaiReplyView replyView;
    /**
     * Passed unchanged to PaiReplyView.
     */
    private IBinder windowTokenpersion;
    private FragmentManager fragmentManager;
    private RecyclerView.Adapter adapter;

    public ReplyClickListener(InfoFlowPaiEntity paiEntity, int position, Context context, IBinder windowTokenpersion, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.paiEntity = paiEntity;
        this.position = position;
        this.context = context;
        this.windowTokenpersion = windowTokenpersion;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.getInstance().isLoggedIn()) {
            // A failed check ends the click without opening the panel and without going to login.
            if (!ScreenUtil.checkPermission(context, 3))
                return;

            if (replyView == null) {
                replyView = new PaiReplyView();
            }
            replyView.showReplyTo(fragmentManager, paiEntity,position, windowTokenpersion, adapter);

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
