/*
 * Stand-in for the vendor skin module's Right bean (an in-house module
 * that is not published): the icon buttons on the right of a title bar (flat_entrances).
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.ArrayList;
import java.util.List;

public class Right {
    private List<Entrance> flat_entrances = new ArrayList<>();

    public List<Entrance> getFlat_entrances() {
        return flat_entrances;
    }

    public void setFlat_entrances(List<Entrance> flat_entrances) {
        this.flat_entrances = flat_entrances;
    }
}
