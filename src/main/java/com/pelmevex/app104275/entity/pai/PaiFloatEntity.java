/*
 * Holds one boolean, isScrollUp, which is false until setIsScrollUp assigns it.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class PaiFloatEntity implements Serializable {
    private boolean isScrollUp;

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }
}
