/*
 * Stand-in for Umeng's Meizu push channel receiver (the meizu-umengaccs module is not served).
 * The real receiver passes Meizu push broadcasts on to Umeng push; there is no Meizu push service
 * or Umeng push in this build, so a broadcast it gets is only logged.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("UmengMeizuPushReceiver", "push broadcast ignored, no push service: " + intent.getAction());
    }
}
