/*
 * Defines the shape of an opened red-packet result through nested types only; the outer class has
 * no fields or methods of its own. RedPacketContentEntity holds the open time, an int status, a
 * user_envelope_id and an ItemEntity. ItemEntity carries the item's active time, a has_real_code
 * flag, a name and address, contact and phone strings. Every value is stored and returned as
 * given, and all three types are Serializable.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class OpenRedPacketEntity implements Serializable {
    /**
     * Being static, this nested type can be created without an OpenRedPacketEntity instance, so
     * callers use it directly.
     */
    public static class RedPacketContentEntity implements Serializable {
        private OpenRedPacketEntity.RedPacketContentEntity.ItemEntity item;
        private String open_time;
        /**
         * status and user_envelope_id read 0 when unset; the class assigns no meaning to
         * particular status values.
         */
        private int status;
        private int user_envelope_id;

        public OpenRedPacketEntity.RedPacketContentEntity.ItemEntity getItem() {
            return item;
        }

        public void setItem(OpenRedPacketEntity.RedPacketContentEntity.ItemEntity item) {
            this.item = item;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public static class ItemEntity implements Serializable {
            private String active_time;
            /**
             * has_real_code defaults to false, and its getter follows the JavaBeans is-prefix for
             * booleans, so bean-style tools see the property as has_real_code;
             * RedPacketListEntity.RedPacketEntity holds the comparable real_code as an int
             * instead.
             */
            private boolean has_real_code;
            private String real_address;
            private String real_linkman;
            private String real_tel;
            private String union_name;

            public String getActive_time() {
                return active_time;
            }

            public void setActive_time(String active_time) {
                this.active_time = active_time;
            }

            public boolean isHas_real_code() {
                return has_real_code;
            }

            public void setHas_real_code(boolean has_real_code) {
                this.has_real_code = has_real_code;
            }

            public String getReal_address() {
                return real_address;
            }

            public void setReal_address(String real_address) {
                this.real_address = real_address;
            }

            public String getReal_linkman() {
                return real_linkman;
            }

            public void setReal_linkman(String real_linkman) {
                this.real_linkman = real_linkman;
            }

            public String getReal_tel() {
                return real_tel;
            }

            public void setReal_tel(String real_tel) {
                this.real_tel = real_tel;
            }

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }
        }
    }
}
