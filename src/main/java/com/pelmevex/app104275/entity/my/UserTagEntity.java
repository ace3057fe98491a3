package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

/**
 * Declares an empty serializable type with no fields or methods of its own.
 */
public class UserTagEntity implements Serializable {
}
