/*
 * Pairs an int index with a PaiRecommendEntity. The index has a getter and setter, while the
 * entity is stored through its setter and has no getter here.
 */
package com.pelmevex.app104275.data;

import com.pelmevex.app104275.entity.pai.PaiRecommendEntity;

public class PaiRecommendHolder {
    private int index;
    private PaiRecommendEntity recommend;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRecommend(PaiRecommendEntity recommend) {
        this.recommend = recommend;
    }
}
