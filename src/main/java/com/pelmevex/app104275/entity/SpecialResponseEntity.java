/*
 * Generic reply envelope: an int code, message text and a payload typed by T.
 */
package com.pelmevex.app104275.entity;

/**
 * @描述：一些特殊接口的数据返回
 * */
public class SpecialResponseEntity<T> {
    public int code;
    public String msg;
    public T data;
}
