/*
 * Handles a push notification click: the push library delivers the message intent to onMessage,
 * which passes the JSON body through a Handler to be parsed and dispatched. The activity finishes
 * afterwards on every path.
 */
package com.pelmevex.app104275.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米代理类
 */

public class MiPushActivity extends UmengNotifyClickActivity {
    private static String activityName = "com.pelmevex.app104275.activity.MiPushActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        // The body extra holds the message JSON; it is posted to messageHandler instead of being
        // parsed here.
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // 可以解析Push中的键值对
        Message msg = Message.obtain();
        msg.obj = body;
        messageHandler.sendMessage(msg);
    }

    /**
     * The Handler is bound to the looper of the thread that creates the activity.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String messageBody = (String) msg.obj;
            try {
                JSONObject mBody = new JSONObject(messageBody);
                UMessage message = new UMessage(mBody);
                // A message with extras goes to the application's dispatcher; a message without
                // extras, or a body that fails to parse, just opens the main tab screen.
                if (null != message.extra) {
                    MyApplication.dealWithUmengMessage(MiPushActivity.this, message, true);
                } else {
                    startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
            } finally {
                // The finally block closes this pass-through screen on every path, including a
                // parse failure.
                MiPushActivity.this.finish();
            }
            // Returning false lets the Handler's own handleMessage run too, which a plain Handler
            // leaves empty.
            return false;
        }
    });
}
