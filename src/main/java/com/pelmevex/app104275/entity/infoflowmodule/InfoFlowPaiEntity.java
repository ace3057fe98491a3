/*
 * Carries one post in a feed with its author details, attachments, tags, likes and replies, held
 * in plain mutable fields behind JavaBean accessors with no checks or derived values. The nested
 * Serializable types Like and Reply are the elements of the likes and replies lists. Counts and
 * lists are separate fields: like_num is not computed from likes, and reply_num is not computed
 * from replies. Code that adds or removes an entry must therefore update the matching count
 * itself. Every field starts at its Java default, null for strings and lists and 0 for ints, until
 * it is set.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.pai.TopicEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes the nested lists, so it succeeds only if the list
 * implementations and their elements, including AttachesEntity and TopicEntity.DataEntity, are
 * serializable too. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and adding or removing a field makes copies serialized earlier unreadable.
 */
public class InfoFlowPaiEntity implements Serializable {
    private String address;
    /**
     * Stored by reference. The getter returns null if the list was never set, so callers must
     * check before iterating.
     */
    private List<AttachesEntity> attaches;
    private String avatar;
    /**
     * content and textViewContent are independent fields, and setting one leaves the other
     * unchanged.
     */
    private String content;
    /**
     * Kept as the string it was given, with no parsing or format check, so any comparison by time
     * must parse it first.
     */
    private String created_at;
    private String direct;
    private int gender;
    private String group_color;
    private String group_name;
    /**
     * id is an int while to_id is a String, so the two cannot be compared without a conversion.
     */
    private int id;
    /**
     * is_ad, is_join_meet, is_liked, show_ad, redpkg and vip are ints, not booleans. Any integer
     * is accepted, no range is enforced, and an unset value reads as 0.
     */
    private int is_ad;
    private int is_join_meet;
    private int is_liked;
    /**
     * Not tied to the likes list, and likewise reply_num is not tied to replies; neither setLikes
     * nor setReplies changes a count. For example, a like_num of 5 alongside a likes list of size
     * 2 is a state this class allows.
     */
    private int like_num;
    private List<InfoFlowPaiEntity.Like> likes;
    private String lv_name;
    private int module_from;
    private String nickname;
    private int redpkg;
    private List<InfoFlowPaiEntity.Reply> replies;
    private int reply_num;
    private String share_img;
    private String share_url;
    private int show_ad;
    /**
     * The elements are of the nested type TopicEntity.DataEntity, which is declared outside this
     * class.
     */
    private List<TopicEntity.DataEntity> tags;
    private String textViewContent;
    /**
     * to_id, to_type and to_url are strings stored as given, and nothing checks that they agree
     * with each other.
     */
    private String to_id;
    private String to_type;
    private String to_url;
    private String u_level;
    private int user_id;
    private int vip;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public List<InfoFlowPaiEntity.Like> getLikes() {
        return likes;
    }

    public void setLikes(List<InfoFlowPaiEntity.Like> likes) {
        this.likes = likes;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public int getModule_from() {
        return module_from;
    }

    public void setModule_from(int module_from) {
        this.module_from = module_from;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public List<InfoFlowPaiEntity.Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<InfoFlowPaiEntity.Reply> replies) {
        this.replies = replies;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getTo_type() {
        return to_type;
    }

    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * The element type of the likes list, holding only avatar and user_id. An unset user_id reads
     * 0, so 0 cannot be told apart from a missing value.
     */
    public static class Like implements Serializable {
        private String avatar;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * The element type of the replies list. user_id with nickname and reply_user_id with
     * reply_nickname are two separate pairs, and nothing here keeps each id matching its name.
     * reward_type is an int with no fixed range.
     */
    public static class Reply implements Serializable {
        private String content;
        private int id;
        private String nickname;
        private String reply_nickname;
        private int reply_user_id;
        private int reward_type;
        private int user_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
