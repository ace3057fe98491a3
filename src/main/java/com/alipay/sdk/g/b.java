/*
 * Lazily creates one shared instance whose two string fields are read from a store built on the
 * context, keyed by two strings from a context-based helper. An empty second value gets a
 * time-based fallback before both values are saved back through the store.
 */
package com.alipay.sdk.g;

import android.content.Context;
import android.text.TextUtils;

public final class b {
    private static b c;

    public String a;

    public String b_3;

    private b() {
    }

    /**
     * Synchronized so that concurrent first calls build and fill only one instance; later calls
     * return it without touching the store.
     */
    public static synchronized b a() {
        if (c == null) {
            c = new b();
            Context context = com.alipay.sdk.f.b.a().a_62;
            a store = new a(context);
            String firstKey = com.alipay.sdk.util.b.a(context).a();
            String secondKey = com.alipay.sdk.util.b.a(context).b();
            c.a = store.a(firstKey, secondKey);
            c.b_3 = store.b(firstKey, secondKey);
            if (TextUtils.isEmpty(c.b_3)) {
                // Fall back to the last 10 hex digits of the current time
                String hexString = Long.toHexString(System.currentTimeMillis());
                c.b_3 = hexString.length() > 10 ? hexString.substring(hexString.length() - 10) : hexString;
            }
            store.a(firstKey, secondKey, c.a, c.b_3);
        }
        return c;
    }
}
