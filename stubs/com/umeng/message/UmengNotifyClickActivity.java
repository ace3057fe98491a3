/*
 * Stand-in for Umeng push's UmengNotifyClickActivity (com.umeng.umsdk:push, left out): the
 * activity a phone maker's push channel opens when its notification is tapped. The message JSON
 * comes in the intent's "body" extra; when there is one, onMessage(intent) is called (on creation
 * and on a new intent). No such notification exists in this build, so only an explicit intent
 * with a "body" extra reaches it.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("body")) {
            onMessage(intent);
        }
    }

    /** Called with the intent that carries the push message (extra "body"). */
    public void onMessage(Intent intent) {
    }
}
