/*
 * Asks the server whether the user may join a group and sends them on from there. A member opens
 * the group chat, and anyone else opens the application form with the server's tip. A refusal
 * shows the server's text and calls the listener, while a network error only shows a toast.
 */
package com.pelmevex.app104275.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelmevex.app104275.activity.Chat.ApplyAddGroupActivity;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.chat.CanAddGroupEntity;
import com.squareup.okhttp.Request;

/**
 * Joining a group (group/can-add): a member goes straight into the group chat, anyone else to the
 * application form; when the server refuses (group full, joining closed) the asking screen is
 * told to confirm with the user.
 */
public class GroupJoinHelper {

    /**
     * Called only when the server refuses, never after a network error.
     */
    public interface JoinListener {
        void onNeedConfirm();
    }

    public static void joinGroup(final Context context, final int groupId, final String eid, final String name, final String cover,
                                 final JoinListener listener) {
        new ForumApi<CanAddGroupEntity>().checkCanAddGroup(groupId, new ApiResultCallback<CanAddGroupEntity>() {
            @Override
            public void onSuccess(CanAddGroupEntity data) {
                if (data.getRet() == 0 && data.getData() != null) {
                    Intent intent;
                    // in == 1 means the user already belongs to the group, so the group chat opens
                    // with chat type 2 and eid as the chat id.
                    if (data.getData().getIn() == 1) {
                        intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("uid", eid);
                        intent.putExtra("nickname", name);
                        intent.putExtra("headimagename", cover);
                    } else {
                        intent = new Intent(context, ApplyAddGroupActivity.class);
                        intent.putExtra("add_tips", data.getData().getText());
                        intent.putExtra("add_gid", groupId);
                    }
                    context.startActivity(intent);
                } else {
                    if (!StringUtils.isEmpty(data.getText())) {
                        Toast.makeText(context, data.getText(), Toast.LENGTH_SHORT).show();
                    }
                    // listener is called without a null check, so callers who can be refused must
                    // pass one.
                    listener.onNeedConfirm();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
