/*
 * Pairs a label fixed at construction with an on/off flag that starts false because the
 * constructor sets only the label, and can then be toggled by setEnabled.
 */
package com.pelmevex.app104275.data.forum;

public class LabelFlag {
    private boolean enabled;
    private String label;

    public LabelFlag(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }
}
