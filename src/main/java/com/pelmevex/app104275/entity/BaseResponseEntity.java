/*
 * Generic serializable envelope that pairs a numeric result code and a text message with a payload
 * of type T, exposed through getters, setters and toString.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if the T stored in data is serializable too.
 */
public class BaseResponseEntity<T> implements Serializable {
    public T      data;
    public int    ret;
    public String text;

    public T getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "BaseResponseEntity{" +
                "ret=" + ret +
                ", text='" + text + '\'' +
                ", data=" + data +
                '}';
    }
}
