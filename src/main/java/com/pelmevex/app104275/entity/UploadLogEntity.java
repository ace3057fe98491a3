/*
 * Two-field reply holding result text and an int code, 0 in the sample.
 */
package com.pelmevex.app104275.entity;

public class UploadLogEntity {

    /**
     * text :
     * code : 0
     */

    public String text;
    public int code;
}
