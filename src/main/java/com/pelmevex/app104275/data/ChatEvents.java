/*
 * Namespace for an empty nested TextHolder, a separate type from the top-level data.TextHolder.
 */
package com.pelmevex.app104275.data;

public class ChatEvents {
    public static class TextHolder {
    }
}
