/*
 * Runnable that dismisses the holder's dialog when one exists, ignoring any exception thrown by
 * dismiss.
 */
package com.alipay.sdk.h;

final class c implements Runnable {

    final a a_62;

    c(a dialogHolder) {
        this.a_62 = dialogHolder;
    }

    @Override
    public final void run() {
        if (this.a_62.c != null) {
            try {
                this.a_62.c.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
