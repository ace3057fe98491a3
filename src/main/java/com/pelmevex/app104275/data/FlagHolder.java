/*
 * Holds one boolean flag, false by default, which is read through isEnabled.
 */
package com.pelmevex.app104275.data;

public class FlagHolder {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
