/*
 * Field-less class whose instances carry meaning only through their type.
 */
package com.pelmevex.app104275.data.chat;

public class ChatRecentlyFinishEvent {
}
