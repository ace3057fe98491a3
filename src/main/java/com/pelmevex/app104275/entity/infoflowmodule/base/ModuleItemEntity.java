/*
 * Pairs an untyped data payload with two int fields, line and type, in a mutable Serializable
 * bean.
 */
package com.pelmevex.app104275.entity.infoflowmodule.base;

import java.io.Serializable;

public class ModuleItemEntity implements Serializable {
    /**
     * Declared as Object, so callers must cast it to the concrete type they expect, and Java
     * serialization of this bean fails unless that object is itself Serializable.
     */
    private Object data;
    private int line;
    private int type;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
