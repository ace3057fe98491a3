/*
 * Serializable holder of an int ret and a BindThirdData that carries three int flags: is_bind_qq,
 * is_bind_wb and is_bind_wx.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;

public class BindThirdEntity implements Serializable {
    private BindThirdEntity.BindThirdData data;
    private int ret;

    public BindThirdEntity.BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdEntity.BindThirdData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class BindThirdData implements Serializable {
        /**
         * The flags are ints, not booleans, so reading one as yes or no needs a numeric
         * comparison; each reads 0 when unset, and nothing here limits them to 0 and 1.
         */
        private int is_bind_qq;
        private int is_bind_wb;
        private int is_bind_wx;

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }
    }
}
