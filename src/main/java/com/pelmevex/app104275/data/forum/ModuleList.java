/*
 * Empty type with no fields or methods, so only its class identity can carry meaning.
 */
package com.pelmevex.app104275.data.forum;

public class ModuleList {
}
