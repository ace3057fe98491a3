/*
 * Stand-in for Umeng push's UTrack (com.umeng.umsdk:push; left out because there is no push
 * service): only its ICallBack, the answer to PushAgent.addAlias / deleteAlias.
 */
package com.umeng.message;

public class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
