/*
 * Pairs a message string with a Params object. Both stay null until set, and the accessors pass
 * them through unchanged.
 */
package com.pelmevex.app104275.entity.forum;

public class PostData {
    public String data;//返回提示正确及错误
    public Params params;

    public String getData() {
        return data;
    }

    public Params getParams() {
        return params;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
