package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * 说明: 评论我的
 * <p>
 * Lists the comments and replies to the user's posts (message/message-list type "1"): the screen
 * of MessageAtActivity (type "2") with this type, paged by the id of the last item loaded, with
 * pull-to-refresh, load-more at the list end and clear-all (message/message-list-del). Opening the
 * screen marks the "comment" notice conversation read. MessageLikeActivity is the same screen for
 * type "3".
 */
public class MessageCommentActivity extends MessageAtActivity {

    @Override
    protected String getMessageType() {
        return "1";
    }

    @Override
    protected String getConversationId() {
        return "comment";
    }

    protected String getPageTitle() {
        return "评论";
    }

    @Override
    protected String getEmptyText() {
        return "还没有人评论你哦！";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (title != null) {
            title.setText(getPageTitle());
        }
    }
}
