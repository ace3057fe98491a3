/*
 * Stand-in for Hyphenate (Easemob) chat SDK 3.x's EMCallBack (the real SDK needs its server and
 * native libraries). The in-process chat replacement in com.hyphenate.chat reports the outcome of
 * login, logout and message sending through it: onSuccess, or onError with an EMError code.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
