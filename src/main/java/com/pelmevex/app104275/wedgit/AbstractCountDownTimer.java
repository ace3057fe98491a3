package com.pelmevex.app104275.wedgit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 功能：倒计时（启动页“跳过 Ns”）
 * <p>
 * After start(), onTick runs right away and then once per interval with the time left, and
 * onFinish runs when the time is up. Both run on the main thread. cancel() stops it; a cancelled
 * timer reports nothing more.
 */
public abstract class AbstractCountDownTimer {

    private final long millisInFuture;
    private final long interval;
    private long stopTime;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public AbstractCountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public final synchronized AbstractCountDownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
