package com.pelmevex.app104275.emoji.entity;

import java.io.Serializable;

/**
 * One emoji: its picture, its set (type) and the code it is written as in text, e.g. "[s:3]".
 */
public class EmojiItem implements Serializable {

    private final int resId;
    private final int type;
    private final String name;

    public EmojiItem(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
