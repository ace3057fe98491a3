/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.pelmevex.app104275.data.general;

public class EmptyRecord {
}
