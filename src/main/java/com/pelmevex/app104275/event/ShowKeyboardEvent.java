package com.pelmevex.app104275.event;

/**
 * An event with no fields; its type alone is the signal it carries.
 */
public class ShowKeyboardEvent {
}
