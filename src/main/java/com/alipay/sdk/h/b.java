/*
 * Runnable that shows the holder's dialog. If none exists yet, it first creates one from the
 * holder's d field, using b for cancelability, and it ignores any exception from showing.
 */
package com.alipay.sdk.h;

final class b implements Runnable {

    final a a_62;

    b(a dialogHolder) {
        this.a_62 = dialogHolder;
    }

    @Override
    public final void run() {
        if (this.a_62.c == null) {
            this.a_62.c = this.a_62.new a_2(this.a_62.d);
            this.a_62.c.setCancelable(this.a_62.b);
        }
        try {
            if (!this.a_62.c.isShowing()) {
                this.a_62.c.show();
            }
        } catch (Exception e) {
        }
    }
}
