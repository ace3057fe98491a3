/*
 * Receiver in the app package that adds nothing to its superclass.
 */
package com.pelmevex.app104275;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
}
