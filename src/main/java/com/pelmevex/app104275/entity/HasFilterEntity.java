/*
 * Wraps a single has_filter number, which defaults to 0 when unset.
 */
package com.pelmevex.app104275.entity;

public class HasFilterEntity {

    public int has_filter;

}
