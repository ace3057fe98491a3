/*
 * Each new message adds one to an unread count that only reset() sets back to 0. When AppManager
 * reports no activity in the foreground, one notification under a fixed id is posted or replaced,
 * showing that count. Every message then calls alert(), which may vibrate and play the default
 * notification sound as EaseHXSDKModel's settings say, at most once per second. Both public
 * methods are synchronized on the instance, so the count, the last alert time and the notification
 * change together.
 */
package com.pelmevex.app104275.easemob;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.AppManager;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.AppConstants;

/**
 * Tells the user about new chat messages: with the app in the background a notification (opening
 * the chat tab), otherwise only sound/vibration as the chat settings say.
 */
public class EaseNotifier {

    /**
     * Used both as the notification id and as the PendingIntent request code. Each new
     * notification therefore replaces the last one, and reset() can cancel it.
     */
    private static final int NOTIFICATION_ID = 0x1104;
    /**
     * In milliseconds. With messages at 0, 400 and 1200 ms, alerts play only at 0 and 1200.
     */
    private static final long MIN_ALERT_INTERVAL = 1000L;

    private final Context context;
    /**
     * Changed only inside the synchronized methods. It keeps growing across notifications until
     * reset().
     */
    private int unreadCount;
    /**
     * Starts at 0, so the first message alerts on any clock past one second.
     */
    private long lastAlertTime;

    public EaseNotifier(Context context) {
        // The application context is kept, so this object does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    public synchronized void onNewMsg(EMMessage message) {
        // Counted even when the app is in front, so a later notification's number also includes
        // those messages unless reset() ran in between.
        unreadCount++;
        if (!AppManager.getInstance().hasForegroundActivities()) {
            showNotification();
        }
        // Runs in the foreground too; there the sound or vibration is the only sign of the
        // message.
        alert();
    }

    /**
     * The new messages were seen: the notification goes and the count starts again.
     */
    public synchronized void reset() {
        unreadCount = 0;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from API 26 on. The system keeps one channel per id, so creating it on
        // each notification adds no new channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(AppConstants.chatChannelName,
                    AppConstants.appMessageTitle, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        // This extra is what MainTabActivity receives when the notification is tapped.
        intent.putExtra("should_chat", true);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP brings up
        // an existing MainTabActivity instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT keeps a single PendingIntent for this request code with the latest
        // extras. FLAG_IMMUTABLE only exists from API 23, so older versions pass 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Auto-cancel removes the notification on tap, but it does not reset unreadCount.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppConstants.chatChannelName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(AppConstants.appMessageTitle)
                .setContentText("你有" + unreadCount + "条新消息")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void alert() {
        long now = System.currentTimeMillis();
        // If the clock moves backwards, the difference is negative and alerts stay off until the
        // clock passes lastAlertTime plus one second.
        if (now - lastAlertTime < MIN_ALERT_INTERVAL) {
            return;
        }
        // The time is stamped before the settings are checked, so a message with both vibration
        // and sound off still opens a one-second window.
        lastAlertTime = now;
        EaseHXSDKModel model = AppManager.getInstance().getHXSDKModel();
        if (model.isMsgVibrateOn()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Off 0 ms, on 180, off 80, on 120; -1 means the pattern plays once.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (model.isMsgSoundOn()) {
            // Can be null when no notification sound can be loaded, hence the check.
            android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
