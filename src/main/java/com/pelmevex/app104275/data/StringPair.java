/*
 * Holds a key string and a value string, both fixed at construction.
 */
package com.pelmevex.app104275.data;

public class StringPair {
    private String key;
    private String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
