/*
 * Empty type with no state; only its class identity means anything.
 */
package com.pelmevex.app104275.data.gift;

public class GiftEmpty {
}
