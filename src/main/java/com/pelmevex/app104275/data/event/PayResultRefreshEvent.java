/*
 * Field-less class whose instances signal by their type alone.
 */
package com.pelmevex.app104275.data.event;

public class PayResultRefreshEvent {
}
