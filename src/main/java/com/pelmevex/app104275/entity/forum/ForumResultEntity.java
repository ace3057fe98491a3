/*
 * Holds a nested result object: a top-level ret int and text string, plus a ForumThreadEntity that
 * groups one ForumEntity with two lists, master and activeuser. Values only go in through setters
 * and come out through getters. No method validates, copies or derives anything, so a getter
 * returns the same object the setter stored, and changes to it show up everywhere it is shared.
 * Every class here implements Serializable without a serialVersionUID, so the JVM derives one from
 * each class's shape, and any member change breaks reading instances serialized earlier.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ForumResultEntity implements Serializable {
    /**
     * There is no explicit constructor, so a new instance has ret 0, text null and data null until
     * the setters run.
     */
    private int ret;
    private String text;
    /**
     * Stays null when never set, so callers must null-check getData() before reaching forum,
     * master or activeuser.
     */
    private ForumThreadEntity data;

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

    /**
     * forum/forum-info: the board (forum), its moderators (master) and active users (activeuser).
     */
    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * Groups one ForumEntity with two independent lists. Nothing ties a master or activeuser entry
     * back to the forum object, so they are linked only by sitting in the same instance.
     */
    public static class ForumThreadEntity implements Serializable {
        private ForumEntity forum;
        /**
         * Both lists are null until set, and an empty list is not the same as null, so iteration
         * must handle both. The stored list instance must itself be serializable, such as an
         * ArrayList, or serializing the whole tree throws NotSerializableException.
         */
        private java.util.List<MasterEntity> master;
        private java.util.List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public java.util.List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(java.util.List<MasterEntity> master) {
            this.master = master;
        }

        public java.util.List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(java.util.List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * Represents one user entry, where friend and gender are ints that default to 0. uid is a
         * String here but an int in RankDetailEntity, so comparing ids across the two types needs
         * a conversion.
         */
        public static class ActiveuserEntity implements Serializable {
            private int friend;
            private int gender;
            private String icon;
            private String sign;
            private String uid;
            private String username;

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * favors and fid are Strings but isfavor is an int, and each is set on its own. Changing
         * isfavor never updates favors.
         */
        public static class ForumEntity implements Serializable {
            private String descrip;
            private String favors;
            private String fid;
            private int isfavor;
            private String logo;
            private String name;

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * ActiveuserEntity names its image field icon, but this type names it avatar. Code
         * handling both lists cannot read the image through one shared getter.
         */
        public static class MasterEntity implements Serializable {
            private String avatar;
            private String uid;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
