/*
 * Shared reply envelope: an int code, text message and payload typed by T.
 */
package com.pelmevex.app104275.entity.baiduflow;

/**
 * @描述：共同返回的基数数据
 */
public class BaseResult<T> {
    /**
     * code : 0
     * text : success
     */

    public int code;
    public String text;
    public T data;

}
