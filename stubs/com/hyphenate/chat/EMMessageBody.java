/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMMessageBody: the content of an EMMessage of the
 * in-process chat replacement (text, image, voice or command, see the subclasses).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
