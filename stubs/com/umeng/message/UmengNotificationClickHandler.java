/*
 * Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.umsdk:push, left out): what
 * the app does when one of its push notifications is tapped; dealWithCustomAction handles a
 * message with a custom action and does nothing unless overridden. There is no push service in
 * this build, so PushAgent never shows a notification and never calls it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
