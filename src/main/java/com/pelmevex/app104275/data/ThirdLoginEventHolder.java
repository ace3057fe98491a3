/*
 * Groups small static nested carriers. CodeHolder wraps an int code and NameHolder wraps a name.
 * NamedFlag holds a tag with a description and enabled flag that can be set later.
 * WebLogin.Success holds five strings describing a web login result. Because the nested classes
 * are static, each can be created without an instance of the outer class.
 */
package com.pelmevex.app104275.data;

public class ThirdLoginEventHolder {
    public static class CodeHolder {
        private int code;

        public CodeHolder(int code) {
            this.code = code;
        }
    }

    public static class NameHolder {
        private String name;

        public NameHolder(String name) {
            this.name = name;
        }
    }

    /**
     * The tag is fixed at construction, while description and enabled are filled in later through
     * setters. A fresh instance therefore has a null description and a false flag until those
     * setters run.
     */
    public static class NamedFlag {
        private String description;
        private boolean enabled;

        private String tag;

        public NamedFlag(String tag) {
            this.tag = tag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class WebLogin {
        /**
         * All five strings are read-only here and are returned through plain getters.
         */
        public static class Success {
            private String from;
            private String openId;
            private String type;
            private String unionId;
            private String username;

            public String getFrom() {
                return from;
            }

            public String getOpenId() {
                return openId;
            }

            public String getType() {
                return type;
            }

            public String getUnionId() {
                return unionId;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
