package com.pelmevex.app104275.data.packet;

/**
 * Carries one int result code that defaults to 0 and has only a getter.
 */
public class PacketResultEvent {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
