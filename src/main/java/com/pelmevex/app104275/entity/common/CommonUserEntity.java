/*
 * Holds one user's public profile: uid, name, avatar, signature, gender, VIP and follow flags,
 * badges and a UserTagEntity. It is Serializable. Equality depends on uid alone and hashCode
 * returns uid, so hash-based collections and List.contains treat two instances with the same uid
 * as the same user.
 */
package com.pelmevex.app104275.entity.common;

import com.pelmevex.app104275.entity.my.UserTagEntity;

import java.io.Serializable;
import java.util.List;

public class CommonUserEntity implements Serializable {

    public int is_vip;
    public int uid;
    public String direct;
    public String avatar;
    public UserTagEntity tags;
    public String username;
    public int gender;
    public int is_followed;
    public String signature;
    public List<String> badges;

    public String getAvatar() {
        return avatar;
    }

    public List<String> getBadges() {
        return badges;
    }

    public String getDirect() {
        return direct;
    }

    public int getGender() {
        return gender;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getSignature() {
        return signature;
    }

    public UserTagEntity getTags() {
        return tags;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for any CommonUserEntity with the same uid, even when every other field
        // differs. Otherwise the Object identity check decides, which gives false. Two instances
        // never given a uid both hold 0 and so compare equal.
        if (obj instanceof CommonUserEntity && ((CommonUserEntity) obj).getUid() == this.getUid()){
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal uids give equal hashes, so two copies with uid 42 both
        // hash to 42. Changing uid with setUid while an instance sits in a HashSet or serves as a
        // HashMap key leaves it in the wrong bucket.
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
