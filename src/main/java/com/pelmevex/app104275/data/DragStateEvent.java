/*
 * Holds a source string and a state string, both fixed at construction; only the state has a
 * getter.
 */
package com.pelmevex.app104275.data;

public class DragStateEvent {
    private String state;

    private String source;

    /**
     * The arguments come in the order source then state, which is the reverse of the field order.
     */
    public DragStateEvent(String source, String state) {
        this.source = source;
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
