/*
 * Asks the user to turn on notifications. The confirm button closes the box and opens the system
 * settings screen for this app's notifications.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.pelmevex.app104275.wedgit.ConfirmDialog;

/**
 * 功能：提示打开通知权限，“去开启”跳到本应用的通知设置
 */
public class NotificationDialog extends ConfirmDialog {

    public NotificationDialog(final Context context) {
        super(context);
        getMessageView().setText("打开通知，及时收到消息和互动提醒");
        getConfirmButton().setText("去开启");
        getCancelButton().setText("以后再说");
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent;
                // On Android 8.0 and later the app's own notification settings page is opened by
                // package name; older versions get the general app details page, addressed by a
                // package: uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                // Needed because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
