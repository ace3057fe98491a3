/*
 * Extends the agoo library's Meizu push receiver, adding and overriding nothing.
 */
package com.pelmevex.app104275;

import org.android.agoo.mezu.MeizuPushReceiver;

public class CusMeizuPushReceiver extends MeizuPushReceiver {
}
