/*
 * Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.umsdk:push, left out): the answer to
 * PushAgent.register - a device token, or the failure (always the failure here: no push service).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDescription);
}
