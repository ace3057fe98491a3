package com.pelmevex.app104275.data.pai;

/**
 * Empty type with no fields or methods, meaningful only through its class.
 */
public class PaiPlaceholder {
}
