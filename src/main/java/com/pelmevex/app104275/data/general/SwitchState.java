package com.pelmevex.app104275.data.general;

/**
 * Stores one boolean that is false until setEnabled is called; the class has no getter.
 */
public class SwitchState {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
