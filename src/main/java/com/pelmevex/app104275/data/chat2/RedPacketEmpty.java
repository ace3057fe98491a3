/*
 * Field-less class whose instances signal by their type alone.
 */
package com.pelmevex.app104275.data.chat2;

public class RedPacketEmpty {
}
