/*
 * Holds three int settings (sex, time and distance), all given at construction and changeable
 * later through setters.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class PaiNearbyDiaogEntity implements Serializable {
    private int distance;
    private int sex;
    private int time;

    /**
     * The parameter order is sex, time, distance, which differs from the field declaration order.
     * Swapping arguments still compiles and silently stores the wrong values.
     */
    public PaiNearbyDiaogEntity(int sex, int time, int distance) {
        this.sex = sex;
        this.time = time;
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
