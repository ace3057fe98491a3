/*
 * Immutable wrapper for one int sequence supplied at construction.
 */
package com.pelmevex.app104275.data.chat2;

public class SequenceHolder {
    private int sequence;

    public SequenceHolder(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }
}
