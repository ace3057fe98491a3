/*
 * Declares an empty class, so its instances carry no data at all.
 */
package com.pelmevex.app104275.entity;

public class PosEntity {
}
