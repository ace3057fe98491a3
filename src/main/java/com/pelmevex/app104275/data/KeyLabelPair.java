/*
 * Holds a key string and a label string, both fixed at construction.
 */
package com.pelmevex.app104275.data;

public class KeyLabelPair {
    private String key;
    private String label;

    public KeyLabelPair(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
