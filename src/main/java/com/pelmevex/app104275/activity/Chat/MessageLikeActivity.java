package com.pelmevex.app104275.activity.Chat;

/**
 * 说明: 赞了我的
 * <p>
 * The likes of the user's posts: the comment list screen for message/message-list type "3" and
 * the "like" notice conversation (binding: MessageCommentActivity_ViewBinding).
 */
public class MessageLikeActivity extends MessageCommentActivity {

    @Override
    protected String getMessageType() {
        return "3";
    }

    @Override
    protected String getConversationId() {
        return "like";
    }

    @Override
    protected String getPageTitle() {
        return "赞";
    }

    @Override
    protected String getEmptyText() {
        return "还没有人赞你哦！";
    }
}
