/*
 * Stand-in for Agoo's (Umeng push transport) Meizu receiver (the meizu-umengaccs module is not
 * served). The real receiver hands Meizu push broadcasts to Agoo; there is no Meizu push service
 * or Agoo here, so a broadcast it gets is only logged.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("MeizuPushReceiver", "push broadcast ignored, no push service: " + intent.getAction());
    }
}
