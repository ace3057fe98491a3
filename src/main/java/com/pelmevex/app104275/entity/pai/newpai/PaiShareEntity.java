/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import java.io.Serializable;

public class PaiShareEntity implements Serializable {
}
