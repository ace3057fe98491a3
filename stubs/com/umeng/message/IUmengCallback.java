/*
 * Stand-in for Umeng push's IUmengCallback (com.umeng.umsdk:push, left out): the answer to
 * PushAgent.enable / disable.
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorDescription);
}
