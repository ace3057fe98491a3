/*
 * Holds an int type, an id string and a source string, all fixed at construction.
 */
package com.pelmevex.app104275.data.event;

public class GreetEvent {
    private int type;
    private String id;
    private String source;

    public GreetEvent(int type, String id, String source) {
        this.type = type;
        this.id = id;
        this.source = source;
    }
}
