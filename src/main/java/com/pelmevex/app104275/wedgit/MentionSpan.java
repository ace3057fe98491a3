package com.pelmevex.app104275.wedgit;

import java.io.Serializable;

/**
 * 功能：输入框里的 @ 某人：标记（"@"）、昵称和用户 id
 * <p>
 * Drafts store these as a list (MyDraftEntity) and publish records as JSON (PasteEditText.getObjects),
 * so it stays a plain bean.
 */
public class MentionSpan implements Serializable {

    private String mark = "@";
    private String nickname;
    private String userId;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserId(int userId) {
        this.userId = String.valueOf(userId);
    }

    /**
     * The text shown in the input, e.g. "@Tom".
     */
    public String getShowText() {
        return (mark == null ? "" : mark) + (nickname == null ? "" : nickname);
    }
}
