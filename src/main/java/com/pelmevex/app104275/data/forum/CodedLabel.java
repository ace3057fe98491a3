/*
 * Mutable pairing of an int code with a label string, both behind plain getters and setters.
 */
package com.pelmevex.app104275.data.forum;

public class CodedLabel {
    private int code;
    private String label;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
