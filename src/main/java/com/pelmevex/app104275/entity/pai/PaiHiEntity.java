/*
 * Bundles a list of PaiHiData items with an int ret and a top-level text String. Each item pairs a
 * String id with its own text, and all accessors simply store and return fields.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiHiEntity implements Serializable {
    private List<PaiHiEntity.PaiHiData> data;
    private int ret;
    /**
     * Separate from the text of each PaiHiData item; this code never links or copies the two.
     */
    private String text;

    public List<PaiHiEntity.PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiEntity.PaiHiData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class PaiHiData implements Serializable {
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
