/*
 * Nests data three levels deep: the top object holds a ResultEntity, which holds a list of
 * PoisEntity items, each with a name and an addr String. Reaching a name means calling getResult,
 * then getPois, then indexing the list. Each step can yield null if that level was never set.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiLocationPoiEntity implements Serializable {
    /**
     * Null until setResult runs, so getResult().getPois() throws a NullPointerException on an
     * unfilled instance.
     */
    private PaiLocationPoiEntity.ResultEntity result;

    public PaiLocationPoiEntity.ResultEntity getResult() {
        return result;
    }

    public void setResult(PaiLocationPoiEntity.ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity implements Serializable {
        /**
         * May be null or empty even when result itself is present, so it needs its own check.
         */
        private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;

        public List<PaiLocationPoiEntity.ResultEntity.PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois) {
            this.pois = pois;
        }

        public static class PoisEntity implements Serializable {
            private String addr;
            private String name;

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
