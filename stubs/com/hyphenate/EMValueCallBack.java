/*
 * Stand-in for Hyphenate (Easemob) chat SDK 3.x's EMValueCallBack: the result of an asynchronous
 * call of the in-process chat replacement (com.hyphenate.chat), or an EMError code.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
