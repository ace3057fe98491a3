package com.pelmevex.app104275.data.js;

/**
 * Carries only a function name String, which is null unless assigned from outside.
 */
public class JumpNewWebviewEvent {
    private String functionName;

    public String getFunctionName() {
        return functionName;
    }
}
