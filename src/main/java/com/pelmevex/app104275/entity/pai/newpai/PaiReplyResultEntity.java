/*
 * Wraps one PaiReplyEntity with two ints, line and type. It is Serializable, so serializing it
 * also writes the wrapped reply, which is itself Serializable.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import java.io.Serializable;

public class PaiReplyResultEntity implements Serializable {

    public int line;
    public PaiReplyEntity data;
    public int type;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public PaiReplyEntity getData() {
        return data;
    }

    public void setData(PaiReplyEntity data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
