/*
 * Holds one post with its author, text, counters, int flags, attachments, share data, the gift,
 * reward and red-package blocks, liked users, topics and a page of replies. Every field is public
 * and mirrored by a getter and setter, so reads and writes through either route hit the same
 * value. The only naming rule beyond plain field names is the fastjson annotation that binds the
 * JSON key package to the redpackage field.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelmevex.app104275.entity.common.CommonAttachEntity;
import com.pelmevex.app104275.entity.common.CommonUserEntity;
import com.pelmevex.app104275.entity.pai.TopicEntity;

import java.util.List;

public class PaiNewDetailEntity {

    public String direct;
    public int id;
    public CommonUserEntity author;
    /**
     * Kept as int, like is_liked and is_collected below, so a value that was never set reads as 0
     * rather than null.
     */
    public int video_allow_download;
    public String content;
    public int like_num;
    public String address;
    public int is_liked;
    public int is_collected;
    public PaiShareEntity share;
    public int reply_num;
    public int from;
    public List<CommonAttachEntity> attaches;
    /**
     * package is a reserved word in Java and cannot name a field, so this annotation has fastjson
     * read and write the redpackage field under the JSON key package.
     */
    @JSONField(name = "package")
    public PaiRedPackageEntity redpackage;
    public PaiGiftEntity gift_data;
    public PaiRewardEntity reward_data;
    public List<CommonUserEntity> liked_users;
    /**
     * The element type is the nested DataEntity of TopicEntity, so changes to that class's layout
     * reach this list too.
     */
    public List<TopicEntity.DataEntity> topics;
    /**
     * A list of the same type as redpackage, held in its own field; the two are independent, and
     * setting one leaves the other untouched.
     */
    public List<PaiRedPackageEntity> envelope;
    /**
     * One page of the post's comments (side/view answers the first page with the post; screens).
     */
    public List<PaiReplyEntity> replies;

    /**
     * Returns the stored list itself, so changes made through it show in this entity; it is null
     * when no replies were set.
     */
    public List<PaiReplyEntity> getReplies() {
        return replies;
    }

    public void setReplies(List<PaiReplyEntity> replies) {
        this.replies = replies;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public int getVideo_allow_download() {
        return video_allow_download;
    }

    public void setVideo_allow_download(int video_allow_download) {
        this.video_allow_download = video_allow_download;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public PaiShareEntity getShare() {
        return share;
    }

    public void setShare(PaiShareEntity share) {
        this.share = share;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    /**
     * Bean accessor for the redpackage field; the property is named redpackage here even though
     * its JSON key is package.
     */
    public PaiRedPackageEntity getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(PaiRedPackageEntity redpackage) {
        this.redpackage = redpackage;
    }

    public PaiGiftEntity getGift_data() {
        return gift_data;
    }

    public void setGift_data(PaiGiftEntity gift_data) {
        this.gift_data = gift_data;
    }

    public PaiRewardEntity getReward_data() {
        return reward_data;
    }

    public void setReward_data(PaiRewardEntity reward_data) {
        this.reward_data = reward_data;
    }

    public List<CommonUserEntity> getLiked_users() {
        return liked_users;
    }

    public void setLiked_users(List<CommonUserEntity> liked_users) {
        this.liked_users = liked_users;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

    public List<PaiRedPackageEntity> getEnvelope() {
        return envelope;
    }

    public void setEnvelope(List<PaiRedPackageEntity> envelope) {
        this.envelope = envelope;
    }

}
