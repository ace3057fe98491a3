/*
 * Mutable boolean flag, false by default, behind a getter and setter.
 */
package com.pelmevex.app104275.data.chat2;

public class EnabledFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
