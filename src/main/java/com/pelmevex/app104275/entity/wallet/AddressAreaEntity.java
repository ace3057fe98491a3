/*
 * Serializable holder of an int ret and a list of AddressAreaData entries, each an int id paired
 * with a name.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class AddressAreaEntity implements Serializable {
    private List<AddressAreaEntity.AddressAreaData> data;
    private int ret;

    public List<AddressAreaEntity.AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nothing enforces unique ids: two entries with the same id are both kept in the list, and an
     * unset id reads as 0.
     */
    public static class AddressAreaData implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
