/*
 * Declares an empty generic subclass of BaseApi with no endpoint methods of its own.
 */
package com.pelmevex.app104275.api;

import com.pelmevex.app104275.base.BaseApi;

public class ShopApiExt<T> extends BaseApi<T> {
}
