/*
 * Read-only int code behind a single getter; it is a separate type from
 * ThirdLoginEventHolder.CodeHolder.
 */
package com.pelmevex.app104275.data.forum;

public class CodeHolder {
    private int code;

    public int getCode() {
        return code;
    }
}
