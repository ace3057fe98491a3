package com.pelmevex.app104275.event.login.third;

/**
 * An event carrying the results of a login through another party: the from type, login type,
 * nickname, openId and unionId strings. They are read only through getters.
 */
public class ThirdLoginEvent {
    private String fromType;
    private String loginType;
    private String nickname;
    private String openId;
    private String unionId;

    public String getFromType() {
        return fromType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
