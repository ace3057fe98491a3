/*
 * Confirmation dialog for blacklisting a user: showInfo takes the user's nickname, not a full
 * message, and builds the prompt text from it.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;

/**
 * 功能：拉黑确认框，提示把某个用户加入黑名单
 */
public class AddBlacklistDialog extends ConfirmDialog {

    public AddBlacklistDialog(Context context) {
        super(context);
    }

    /**
     * 以用户昵称生成提示并显示
     */
    @Override
    public void showInfo(String nickname, String confirmText, String cancelText) {
        super.showInfo("确定将" + nickname + "加入黑名单？加入后你将不再收到对方的消息", confirmText, cancelText);
    }
}
