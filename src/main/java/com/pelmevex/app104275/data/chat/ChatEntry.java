/*
 * Holds an int id and a name, both fixed at construction; only the name can be read.
 */
package com.pelmevex.app104275.data.chat;

public class ChatEntry {
    private String name;

    private int id;

    public ChatEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
