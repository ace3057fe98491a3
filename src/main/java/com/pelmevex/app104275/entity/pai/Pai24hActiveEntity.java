package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

/**
 * Declares an empty serializable type with no fields or methods of its own.
 */
public class Pai24hActiveEntity implements Serializable {
}
